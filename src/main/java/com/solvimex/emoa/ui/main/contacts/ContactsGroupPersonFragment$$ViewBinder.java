/*
 * Binds ContactsGroupPersonFragment's mGridView to the required gv_tg_photo view in source, cast
 * to GridView, and hands back a holder for releasing it. Unbind runs clearBindings to null the
 * field, then forgets the fragment. The null reference is the marker that makes a repeated unbind
 * throw IllegalStateException.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class ContactsGroupPersonFragment$$ViewBinder<T extends ContactsGroupPersonFragment>
    implements ViewBinder<T>
{
    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source)
    {
        // The holder captures the target before the lookup; if the view is missing, the lookup
        // throws and no holder is returned.
        GroupPersonFragmentBindingHolder<T> holder = createHolder(target);
        View view;
        view = finder.findRequiredView(source, R.id.gv_tg_photo, "field 'mGridView'");
        target.mGridView = (GridView)finder.castView(view, R.id.gv_tg_photo, "field 'mGridView'");
        return holder;
    }
    
    protected com.solvimex.emoa.ui.main.contacts.ContactsGroupPersonFragment$$ViewBinder.GroupPersonFragmentBindingHolder<T> createHolder(T target)
    {
        return new com.solvimex.emoa.ui.main.contacts.ContactsGroupPersonFragment$$ViewBinder.GroupPersonFragmentBindingHolder<T>(target);
    }
    
    protected static class GroupPersonFragmentBindingHolder<T extends com.solvimex.emoa.ui.main.contacts.ContactsGroupPersonFragment>
        implements Unbinder
    {
        private T target;
        
        protected GroupPersonFragmentBindingHolder(T target)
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
                this.clearBindings(target);
                // Dropping the reference here is also what stops the holder from keeping the
                // fragment after unbind.
                this.target = null;
                return;
            }
        }
        
        protected void clearBindings(T target)
        {
            target.mGridView = null;
        }
    }
}
