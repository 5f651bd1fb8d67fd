/*
 * Binds and unbinds the four TextViews of one search-result row. bind() looks up each view by its
 * id in the source, casts it and stores it on the holder, then returns an unbinder. That
 * unbinder's unbind() sets the same four fields back to null and may run only once per bind.
 */
package com.solvimex.emoa.ui.main.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class SearchAdapter$ViewHolder$$ViewBinder<T extends SearchAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView requires the view to be present in the row layout, and the quoted field
    // name identifies it in the error if it is not.
    target.title = finder.castView((View)finder.findRequiredView(source, R.id.search_title, "field 'title'"), R.id.search_title, "field 'title'");
    target.content = finder.castView((View)finder.findRequiredView(source, R.id.search_content, "field 'content'"), R.id.search_content, "field 'content'");
    target.type = finder.castView((View)finder.findRequiredView(source, R.id.search_type, "field 'type'"), R.id.search_type, "field 'type'");
    target.time = finder.castView((View)finder.findRequiredView(source, R.id.search_time, "field 'time'"), R.id.search_time, "field 'time'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply an unbinder that clears extra fields.
   */
  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends SearchAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.title = null;
      target.content = null;
      target.type = null;
      target.time = null;
    }
  }
}
