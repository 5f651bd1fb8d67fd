/*
 * Binds ContactsGroupFragment's rvContactsGroup field to the required rv_contactsGroup view in
 * source, cast to RecyclerView, and returns a holder that later clears it. The holder keeps the
 * fragment until unbind, which nulls the field through clearBindings and then drops the fragment.
 * Calling unbind twice therefore throws IllegalStateException.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class ContactsGroupFragment$$ViewBinder<T extends ContactsGroupFragment>
    implements ViewBinder<T>
{
    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source)
    {
        GroupFragmentBindingHolder<T> holder = createHolder(target);
        View view;
        // The description string names the field in the error raised when the view is missing or
        // has the wrong type.
        view = finder.findRequiredView(source, R.id.rv_contactsGroup, "field 'rvContactsGroup'");
        target.rvContactsGroup = (RecyclerView)finder.castView(view, R.id.rv_contactsGroup, "field 'rvContactsGroup'");
        return holder;
    }
    
    protected com.solvimex.emoa.ui.main.contacts.ContactsGroupFragment$$ViewBinder.GroupFragmentBindingHolder<T> createHolder(T target)
    {
        return new com.solvimex.emoa.ui.main.contacts.ContactsGroupFragment$$ViewBinder.GroupFragmentBindingHolder<T>(target);
    }
    
    protected static class GroupFragmentBindingHolder<T extends com.solvimex.emoa.ui.main.contacts.ContactsGroupFragment>
        implements Unbinder
    {
        private T target;
        
        protected GroupFragmentBindingHolder(T target)
        {
            this.target = target;
        }
        
        @Override
        public final void unbind()
        {
            T target = this.target;
            // Null here marks an earlier unbind; clearing the reference after clearBindings is
            // what makes this check work.
            if (target == null)
            {
                throw new IllegalStateException("Bindings already cleared.");
            }
            else
            {
                this.clearBindings(target);
                this.target = null;
                return;
            }
        }
        
        protected void clearBindings(T target)
        {
            target.rvContactsGroup = null;
        }
    }
}
