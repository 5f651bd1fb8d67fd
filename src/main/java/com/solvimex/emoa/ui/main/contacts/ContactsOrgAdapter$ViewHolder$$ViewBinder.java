/*
 * Binds the six views of a ContactsOrgAdapter.ViewHolder from a row view. Five are looked up by id
 * and cast to ImageView or TextView, and view_divider is stored as a plain View with no cast. The
 * returned holder remembers the ViewHolder until unbind, which nulls all six fields through
 * clearViews and then drops the reference. A second unbind therefore throws IllegalStateException.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class ContactsOrgAdapter$ViewHolder$$ViewBinder<T extends ContactsOrgAdapter.ViewHolder>
    implements ViewBinder<T>
{
    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source)
    {
        OrgViewHolderBindingHolder<T> holder = createHolder(target);
        View view;
        // Each lookup is required, so a row layout lacking any of these ids stops the bind at that
        // point. Fields assigned before the failure keep their values.
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
        target.ivIcon = (ImageView)finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
        view = finder.findRequiredView(source, R.id.tv_org_name, "field 'tvOrgName'");
        target.tvOrgName = (TextView)finder.castView(view, R.id.tv_org_name, "field 'tvOrgName'");
        view = finder.findRequiredView(source, R.id.tv_current_dept, "field 'tvCurrentDept'");
        target.tvCurrentDept = (TextView)finder.castView(view, R.id.tv_current_dept, "field 'tvCurrentDept'");
        view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
        target.ivSelect = (ImageView)finder.castView(view, R.id.iv_select, "field 'ivSelect'");
        view = finder.findRequiredView(source, R.id.iv_current_icon, "field 'ivCurrentIcon'");
        target.ivCurrentIcon = (ImageView)finder.castView(view, R.id.iv_current_icon, "field 'ivCurrentIcon'");
        // There is no castView call here: the field's type is View, so any view with this id is
        // accepted.
        view = finder.findRequiredView(source, R.id.view_divider, "field 'view_divider'");
        target.view_divider = view;
        return holder;
    }
    
    protected com.solvimex.emoa.ui.main.contacts.ContactsOrgAdapter$ViewHolder$$ViewBinder.OrgViewHolderBindingHolder<T> createHolder(T target)
    {
        return new com.solvimex.emoa.ui.main.contacts.ContactsOrgAdapter$ViewHolder$$ViewBinder.OrgViewHolderBindingHolder<T>(target);
    }
    
    protected static class OrgViewHolderBindingHolder<T extends com.solvimex.emoa.ui.main.contacts.ContactsOrgAdapter.ViewHolder>
        implements Unbinder
    {
        private T target;
        
        protected OrgViewHolderBindingHolder(T target)
        {
            this.target = target;
        }
        
        @Override
        public final void unbind()
        {
            T target = this.target;
            if (target == null)
            {
                throw new IllegalStateException("Bindings already cleared.");
            }
            else
            {
                this.clearViews(target);
                this.target = null;
                return;
            }
        }
        
        /**
         * This must list the same fields that bind sets; a field left out here keeps its view
         * after unbind.
         */
        protected void clearViews(T target)
        {
            target.ivIcon = null;
            target.tvOrgName = null;
            target.tvCurrentDept = null;
            target.ivSelect = null;
            target.ivCurrentIcon = null;
            target.view_divider = null;
        }
    }
}
