/*
 * Binds the title TextView of a MenuAdapter$ViewHolder from a source view, and returns an Unbinder
 * that clears it again. bind requires tv_title, so a missing view makes the bind fail. The view is
 * cast into mTvTitle, and the returned ViewHolderBinding keeps the holder so that unbind can null
 * the field once.
 */
package com.solvimex.emoa.ui.main.chat.list;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class MenuAdapter$ViewHolder$$ViewBinder<T extends MenuAdapter$ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderBinding<T> unbinder = createBinding(target);
    target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
    return unbinder;
  }

  protected ViewHolderBinding<T> createBinding(T target) {
    return new ViewHolderBinding<T>(target);
  }

  protected static class ViewHolderBinding<T extends MenuAdapter$ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds the target already cleared and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.mTvTitle = null;
    }
  }
}
