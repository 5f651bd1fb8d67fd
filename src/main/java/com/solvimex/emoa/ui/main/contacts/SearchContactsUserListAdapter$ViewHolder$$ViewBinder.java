/*
 * Binds the name, mobile, job and photo views of a SearchContactsUserListAdapter.ViewHolder and
 * releases them again. bind finds each view by id in the source, casts it to the field's type and
 * stores it. It then returns a Binding that remembers the target. unbind nulls all four fields and
 * forgets the target, so each bind allows exactly one unbind.
 */
package com.solvimex.emoa.ui.main.contacts;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class SearchContactsUserListAdapter$ViewHolder$$ViewBinder<T extends SearchContactsUserListAdapter.ViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        SearchContactsUserListAdapter$ViewHolder$$ViewBinder.Binding<T> viewBinding = this.createBinding(target);
        // All four ids must be present in the row layout; otherwise findRequiredView raises an
        // error naming the missing field.
        target.name = finder.castView(finder.findRequiredView(source, R.id.item_contact_child_name, "field 'name'"), R.id.item_contact_child_name, "field 'name'");
        target.mobile = finder.castView(finder.findRequiredView(source, R.id.item_contact_child_mobile, "field 'mobile'"), R.id.item_contact_child_mobile, "field 'mobile'");
        target.job = finder.castView(finder.findRequiredView(source, R.id.item_contact_child_job, "field 'job'"), R.id.item_contact_child_job, "field 'job'");
        target.imageView = finder.castView(finder.findRequiredView(source, R.id.item_contact_child_iv, "field 'imageView'"), R.id.item_contact_child_iv, "field 'imageView'");
        return viewBinding;
    }

    protected SearchContactsUserListAdapter$ViewHolder$$ViewBinder.Binding<T> createBinding(T target) {
        return new SearchContactsUserListAdapter$ViewHolder$$ViewBinder.Binding(target);
    }

    protected static class Binding<T extends SearchContactsUserListAdapter.ViewHolder> implements Unbinder {

        private T target;

        protected Binding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is null only after an earlier unbind, so repeating the call throws
            // IllegalStateException.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindFields(this.target);
                this.target = null;
            }
        }

        protected void unbindFields(T target) {
            target.name = null;
            target.mobile = null;
            target.job = null;
            target.imageView = null;
        }
    }
}
