/*
 * Binds the four views of a contact child row onto a ContactsUserListAdapter.ViewHolder and
 * returns an Unbinder that sets those fields back to null. Each id must be present in source and
 * castable to the field's type. The returned unbinder works once; calling unbind again throws
 * because its target reference is cleared.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class ContactsUserListAdapter$ViewHolder$$ViewBinder<T extends ContactsUserListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ContactsUserListViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_contact_child_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.item_contact_child_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_contact_child_mobile, "field 'mobile'");
    target.mobile = (TextView) finder.castView(view, R.id.item_contact_child_mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.item_contact_child_job, "field 'job'");
    target.job = (TextView) finder.castView(view, R.id.item_contact_child_job, "field 'job'");
    view = finder.findRequiredView(source, R.id.item_contact_child_iv, "field 'imageView'");
    // imageView is the field into which onBindViewHolder loads the contact photo.
    target.imageView = (ImageView) finder.castView(view, R.id.item_contact_child_iv, "field 'imageView'");
    return unbinder;
  }

  /**
   * A subclass can override this to clear more fields on unbind.
   */
  protected ContactsUserListViewHolderUnbinder<T> createUnbinder(T target) {
    return new ContactsUserListViewHolderUnbinder<>(target);
  }

  protected static class ContactsUserListViewHolderUnbinder<T extends ContactsUserListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ContactsUserListViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the holder was already unbound.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.name = null;
      target.mobile = null;
      target.job = null;
      target.imageView = null;
    }
  }
}
