/*
 * Binds the three views of an OrgTreeAdapter$ViewHolder and returns a handle that releases them.
 * bind finds each view by id in the source, casts it to the field's type and stores it on the
 * target. The returned Binding keeps the target so that unbind can null the same three fields
 * later. Each bind pairs with exactly one unbind.
 */
package com.solvimex.emoa.ui.main.contacts;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class OrgTreeAdapter$ViewHolder$$ViewBinder<T extends OrgTreeAdapter$ViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        OrgTreeAdapter$ViewHolder$$ViewBinder.Binding<T> viewBinding = this.createBinding(target);
        // findRequiredView fails with an error naming the field if the id is absent from source,
        // so the layout must contain all three ids.
        target.iv_icon  = finder.castView(finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'"),  R.id.iv_icon, "field 'iv_icon'");
        target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        target.tv_desc = finder.castView(finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'"), R.id.tv_desc, "field 'tv_desc'");
        return viewBinding;
    }

    protected OrgTreeAdapter$ViewHolder$$ViewBinder.Binding<T> createBinding(T target) {
        return new OrgTreeAdapter$ViewHolder$$ViewBinder.Binding(target);
    }

    protected static class Binding<T extends OrgTreeAdapter$ViewHolder> implements Unbinder {

        private T target;

        protected Binding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks a binding that was already released, so a second unbind throws
            // instead of passing silently.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindFields(this.target);
                this.target = null;
            }
        }

        protected void unbindFields(T target) {
            target.iv_icon = null;
            target.tv_name = null;
            target.tv_desc = null;
        }
    }
}
