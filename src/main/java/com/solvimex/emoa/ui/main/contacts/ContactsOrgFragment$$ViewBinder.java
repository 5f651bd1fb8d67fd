/*
 * Binds the contacts organisation fragment's views into its fields and wires the company-header
 * click to onCompanyClick. bind looks up each required view by id, casts it to the field's type
 * and stores it on the target, then returns an unbinder that remembers the target and the clicked
 * view. Calling unbind from the fragment's onDestroyView nulls those fields and detaches the click
 * listener.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class ContactsOrgFragment$$ViewBinder<T extends ContactsOrgFragment> implements ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the company layout view can be recorded on it during
    // binding.
    ContactsOrgFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an exception naming the field if the id is missing from the
    // inflated layout, and castView fails the same way if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.lv_tree, "field 'lvTree'");
    target.lvTree = finder.castView(view, R.id.lv_tree, "field 'lvTree'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.ln_parent, "field 'lnParent'");
    target.lnParent = finder.castView(view, R.id.ln_parent, "field 'lnParent'");
    view = finder.findRequiredView(source, R.id.loading_contact, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading_contact, "field 'loading'");
    view = finder.findRequiredView(source, R.id.contact_company_name, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.contact_company_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.water_mark_view, "field 'waterMarkView'");
    target.waterMarkView = finder.castView(view, R.id.water_mark_view, "field 'waterMarkView'");
    view = finder.findRequiredView(source, R.id.water_mark_root, "field 'waterMarkRoot'");
    target.waterMarkRoot = finder.castView(view, R.id.water_mark_root, "field 'waterMarkRoot'");
    view = finder.findRequiredView(source, R.id.contact_company_layout, "method 'onCompanyClick'");
    unbinder.companyLayout = view;
    // The debouncing listener drops repeated clicks that arrive before the next frame, so a quick
    // double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCompanyClick();
      }
    });
    return unbinder;
  }

  protected ContactsOrgFragmentUnbinder<T> createUnbinder(T target) {
    return new ContactsOrgFragmentUnbinder<T>(target);
  }

  protected static class ContactsOrgFragmentUnbinder<T extends ContactsOrgFragment> implements Unbinder {
    private T target;

    View companyLayout;

    protected ContactsOrgFragmentUnbinder(T target) {
      this.target = target;
    }

    /**
     * Only the first call clears anything: target is set to null afterwards, so a second call
     * throws IllegalStateException.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.lvTree = null;
      target.etSearch = null;
      target.lnParent = null;
      target.loading = null;
      target.companyName = null;
      target.waterMarkView = null;
      target.waterMarkRoot = null;

      // The listener is removed because it captures the fragment and would otherwise keep it
      // reachable from the view.
      companyLayout.setOnClickListener(null);
    }
  }
}
