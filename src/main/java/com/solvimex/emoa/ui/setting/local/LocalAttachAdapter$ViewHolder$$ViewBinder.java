/*
 * Binds the six views of one attachment row to a LocalAttachAdapter.ViewHolder and returns an
 * unbinder that sets them back to null. bind looks up each id in the source with findRequiredView,
 * passing a field description for its error text, then casts the view to the field's type. The
 * unbinder holds the target only until unbind runs, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.solvimex.emoa.ui.setting.local;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class LocalAttachAdapter$ViewHolder$$ViewBinder<T extends LocalAttachAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder comes from createBinding, which is protected, so a subclass may return its own
    // unbinder type.
    ViewHolderUnbinder<T> unbinder = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_attach, "field 'ivAttach'");
    target.ivAttach = finder.castView(view, R.id.iv_attach, "field 'ivAttach'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_remove, "field 'ivRemove'");
    target.ivRemove = finder.castView(view, R.id.iv_remove, "field 'ivRemove'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.ll_item_attach, "field 'llItemAttach'");
    target.llItemAttach = finder.castView(view, R.id.ll_item_attach, "field 'llItemAttach'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createBinding(T target) {
    return new ViewHolderUnbinder<>(target);
  }

  protected static class ViewHolderUnbinder<T extends LocalAttachAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind assigns; a field added to one list must be added to the
     * other.
     */
    protected void clearFields(T target) {
      target.ivAttach = null;
      target.tvTitle = null;
      target.ivRemove = null;
      target.tvTime = null;
      target.tvStatus = null;
      target.llItemAttach = null;
    }
  }
}
