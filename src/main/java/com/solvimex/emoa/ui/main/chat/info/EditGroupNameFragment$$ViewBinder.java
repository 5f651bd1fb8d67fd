/*
 * Binds EditGroupNameFragment's name field. bind looks up the required et_name view in source,
 * casts it into mEtName and returns an unbinder that later nulls that field.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class EditGroupNameFragment$$ViewBinder<T extends EditGroupNameFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    EditGroupNameFragment$$ViewBinder.UnbinderImpl unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    return unbinder;
  }

  /**
   * Kept as a separate method so a subclass can supply its own UnbinderImpl.
   */
  protected UnbinderImpl<T> createUnbinder(T target) {
    return new UnbinderImpl<>(target);
  }

  protected static class UnbinderImpl<T extends EditGroupNameFragment> implements Unbinder {
    private T target;

    protected UnbinderImpl(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works only once; target is nulled after clearing, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearField(target);
      target = null;
    }

    protected void clearField(T target) {
      target.mEtName = null;
    }
  }
}
