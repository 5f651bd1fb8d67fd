/*
 * Binds the four views of the organisation list fragment and returns an unbinder that clears them.
 * Each lookup fails with an exception naming the field if the id is missing or the view has the
 * wrong type. No click listeners are set here, so unbinding only nulls fields; the search bar
 * click is wired by the fragment itself.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class ContactsOrgListFragment$$ViewBinder<T extends ContactsOrgListFragment> implements ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ContactsOrgListFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.contact_org_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.contact_org_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'noResult'");
    target.noResult = finder.castView(view, R.id.tv_no_result, "field 'noResult'");
    view = finder.findRequiredView(source, R.id.water_mark_view, "field 'waterMarkView'");
    target.waterMarkView = finder.castView(view, R.id.water_mark_view, "field 'waterMarkView'");
    return unbinder;
  }

  protected ContactsOrgListFragmentUnbinder<T> createUnbinder(T target) {
    return new ContactsOrgListFragmentUnbinder<T>(target);
  }

  protected static class ContactsOrgListFragmentUnbinder<T extends ContactsOrgListFragment> implements Unbinder {
    private T target;

    protected ContactsOrgListFragmentUnbinder(T target) {
      this.target = target;
    }

    /**
     * The target is forgotten after clearing, so a second unbind throws IllegalStateException.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.etSearch = null;
      target.recyclerView = null;
      target.noResult = null;
      target.waterMarkView = null;
    }
  }
}
