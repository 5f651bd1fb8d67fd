/*
 * Binds the contacts person-list layout's views onto a ContactsPersonListFragment and returns an
 * Unbinder that later undoes the binding. bind looks up each required id in source, casts it into
 * the matching target field, and routes list item clicks to target.onItemClick(position). The
 * unbinder keeps the list view so it can detach that click listener before it nulls the fields.
 * Unbinding works once only; a second call throws.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.widget.SideBar;
import com.solvimex.emoa.zjyd.R;

public class ContactsPersonListFragment$$ViewBinder<T extends ContactsPersonListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    PersonListFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_contacts, "field 'lvContacts' and method 'onItemClick'");
    target.lvContacts = (ListView) finder.castView(view, R.id.lv_contacts, "field 'lvContacts'");
    // The list view is stored on the unbinder so that clearFields can remove this same click
    // listener. Later reassignments of the local view do not touch this field.
    unbinder.view = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the row position is passed on; the parent, row view and id are dropped.
        target.onItemClick(position);
      }
    });
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
    target.sidebar = (SideBar) finder.castView(view, R.id.sidebar, "field 'sidebar'");
    view = finder.findRequiredView(source, R.id.tv_showchar, "field 'tvShowchar'");
    target.tvShowchar = (TextView) finder.castView(view, R.id.tv_showchar, "field 'tvShowchar'");
    view = finder.findRequiredView(source, R.id.ll_title_bar, "field 'llTitleBar'");
    target.llTitleBar = (LinearLayout) finder.castView(view, R.id.ll_title_bar, "field 'llTitleBar'");
    view = finder.findRequiredView(source, R.id.ln_parent, "field 'lnParent'");
    target.lnParent = (LinearLayout) finder.castView(view, R.id.ln_parent, "field 'lnParent'");
    return unbinder;
  }

  /**
   * Subclasses may override this to supply an unbinder that clears extra fields.
   */
  protected PersonListFragmentUnbinder<T> createUnbinder(T target) {
    return new PersonListFragmentUnbinder<>(target);
  }

  protected static class PersonListFragmentUnbinder<T extends ContactsPersonListFragment> implements Unbinder {
    private T target;

    View view;

    protected PersonListFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      ((AdapterView<?>) view).setOnItemClickListener(null);
      target.lvContacts = null;
      target.sidebar = null;
      target.tvShowchar = null;
      target.llTitleBar = null;
      target.lnParent = null;
    }
  }
}
