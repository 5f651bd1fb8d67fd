/*
 * Binds the single phone-number text view of a row in the contact detail call list and clears it
 * again. bind finds the required id in the row's view, casts it to TextView and stores it in the
 * holder's tel field. The returned TelUnbinder nulls that field once and throws if unbind is
 * called again.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

@SuppressWarnings("unchecked")
public class ContactsDetailFragment$ContactDetailCallAdapter$ViewHolder$$ViewBinder<T extends ContactsDetailFragment.ContactDetailCallAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
      TelUnbinder<T> unbinder = createUnbinder(target);
      View view;
      view = finder.findRequiredView(source, R.id.item_contact_detail_tel, "field 'tel'");
      target.tel = finder.castView(view, R.id.item_contact_detail_tel, "field 'tel'");
      return unbinder;
  }

  protected TelUnbinder<T> createUnbinder(T target) {
    return new TelUnbinder<>(target);
  }

  protected static class TelUnbinder<T extends ContactsDetailFragment.ContactDetailCallAdapter.ViewHolder> implements Unbinder {
    private T holder;

    protected TelUnbinder(T holder) {
      this.holder = holder;
    }

    @Override
    public final void unbind() {
      T holder = this.holder;
      // The holder reference is nulled after clearing, so this check rejects a second unbind.
      if (holder == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(holder);
      this.holder = null;
    }

    protected void clearFields(T holder) {
      holder.tel = null;
    }
  }
}
