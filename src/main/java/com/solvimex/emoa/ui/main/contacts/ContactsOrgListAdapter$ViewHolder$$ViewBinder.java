/*
 * Binds the name TextView of a ContactsOrgListAdapter row and returns an unbinder that clears it.
 * bind fails with an exception if the layout lacks item_contact_header_tv or it is not a TextView.
 * unbind nulls the field and forgets the holder, so a second call throws IllegalStateException.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class ContactsOrgListAdapter$ViewHolder$$ViewBinder<T extends ContactsOrgListAdapter.ViewHolder> implements ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_contact_header_tv, "field 'name'");
    target.name = finder.castView(view, R.id.item_contact_header_tv, "field 'name'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends ContactsOrgListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.name = null;
    }
  }
}
