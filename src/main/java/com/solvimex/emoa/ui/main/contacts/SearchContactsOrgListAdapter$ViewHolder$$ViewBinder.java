/*
 * Fills the name and hint text views of a SearchContactsOrgListAdapter.ViewHolder from its item
 * view and clears them again on unbind. bind casts each found view to its field's type and returns
 * a Binding that holds the target. unbind nulls both fields and then drops the target, so it can
 * run once per bind.
 */
package com.solvimex.emoa.ui.main.contacts;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class SearchContactsOrgListAdapter$ViewHolder$$ViewBinder<T extends SearchContactsOrgListAdapter.ViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        SearchContactsOrgListAdapter$ViewHolder$$ViewBinder.Binding<T> viewBinding = this.createBinding(target);
        // Both ids must exist in the item layout, because findRequiredView rejects a missing view
        // with a message naming the field.
        target.name = finder.castView(finder.findRequiredView(source, R.id.item_contact_header_tv, "field 'name'"), R.id.item_contact_header_tv, "field 'name'");
        target.hint = finder.castView(finder.findRequiredView(source, R.id.item_contact_hint_tv, "field \'hint\'"), R.id.item_contact_hint_tv, "field \'hint\'");
        return viewBinding;
    }

    protected SearchContactsOrgListAdapter$ViewHolder$$ViewBinder.Binding<T> createBinding(T target) {
        return new SearchContactsOrgListAdapter$ViewHolder$$ViewBinder.Binding(target);
    }

    protected static class Binding<T extends SearchContactsOrgListAdapter.ViewHolder> implements Unbinder {

        private T target;

        protected Binding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Calling unbind twice throws IllegalStateException, because the first call set target
            // to null.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindFields(this.target);
                this.target = null;
            }
        }

        protected void unbindFields(T target) {
            target.name = null;
            target.hint = null;
        }
    }
}
