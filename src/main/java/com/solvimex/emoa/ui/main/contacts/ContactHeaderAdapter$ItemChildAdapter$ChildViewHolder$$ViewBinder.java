/*
 * Fills the four view fields of a contact child row holder from its item view, and returns an
 * object that later sets them back to null. bind looks up each required view by its id, casts it
 * and assigns it to the target. The returned ChildBindingHolder keeps the target only until unbind
 * runs, and a second unbind throws.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class ContactHeaderAdapter$ItemChildAdapter$ChildViewHolder$$ViewBinder<T extends ContactHeaderAdapter.ItemChildAdapter.ChildViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is made first so it exists to be returned once all four fields are set;
    // subclasses can supply their own through createUnbinder.
    ChildBindingHolder<T> viewBindingHolder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from the row layout; the quoted text names the
    // field for that failure message.
    view = finder.findRequiredView(source, R.id.item_contact_child_name, "field 'name'");
    target.name = finder.castView(view, R.id.item_contact_child_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_contact_child_mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.item_contact_child_mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.item_contact_child_job, "field 'job'");
    target.job = finder.castView(view, R.id.item_contact_child_job, "field 'job'");
    view = finder.findRequiredView(source, R.id.item_contact_child_iv, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.item_contact_child_iv, "field 'imageView'");
    return viewBindingHolder;
  }

  protected ChildBindingHolder<T> createUnbinder(T target) {
    return new ChildBindingHolder<>(target);
  }

  protected static class ChildBindingHolder<T extends ContactHeaderAdapter.ItemChildAdapter.ChildViewHolder> implements Unbinder {
    private T target;

    protected ChildBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call throws instead of silently
      // doing nothing.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      this.target = null;
    }

    /**
     * Clears exactly the four fields set in bind; the holder object itself is left untouched.
     */
    protected void clearFields(T target) {
      target.name = null;
      target.mobile = null;
      target.job = null;
      target.imageView = null;
    }
  }
}
