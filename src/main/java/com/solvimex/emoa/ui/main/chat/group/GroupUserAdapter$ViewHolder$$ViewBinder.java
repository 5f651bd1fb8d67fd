/*
 * Binds a GroupUserAdapter.ViewHolder's image and text fields to the item_image and item_text
 * views inside the given source, and returns an unbinder that later sets those fields back to
 * null. bind looks up each view as required and casts it to its field's type, so a layout lacking
 * either id fails at bind time. The unbinder may be used once: it clears its held target, and a
 * second unbind throws.
 */
package com.solvimex.emoa.ui.main.chat.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class GroupUserAdapter$ViewHolder$$ViewBinder<T extends GroupUserAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder takes the target first, so the same holder it clears later is the one being
    // filled here.
    ViewHolderUnbinder<T> viewHolderUnbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_image, "field 'mItemImage'");
    target.mItemImage = finder.castView(view, R.id.item_image, "field 'mItemImage'");
    view = finder.findRequiredView(source, R.id.item_text, "field 'mItemText'");
    target.mItemText = finder.castView(view, R.id.item_text, "field 'mItemText'");
    return viewHolderUnbinder;
  }
  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends GroupUserAdapter.ViewHolder> implements Unbinder {
    private T holder;

    protected ViewHolderUnbinder(T target) {
      this.holder = target;
    }

    @Override
    public final void unbind() {
      T target = this.holder;
      // holder is set to null after the first unbind, so this check makes a repeat call fail
      // instead of running clearViews again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);

      this.holder = null;
    }

    protected void clearViews(T target) {
      target.mItemImage = null;
      target.mItemText = null;
    }
  }
}
