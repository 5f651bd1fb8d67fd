/*
 * Binds and releases ContactsFragment's single view field for ButterKnife. bind looks up the
 * required contacts_frameLayout view in source, casts it to FrameLayout and stores it in the
 * fragment, then returns a holder that remembers the fragment. Calling unbind on that holder nulls
 * the field and forgets the fragment, so a second unbind throws IllegalStateException.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class ContactsFragment$$ViewBinder<T extends ContactsFragment>
    implements ViewBinder<T>
{
    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source)
    {
        // The holder captures the target before the lookup; if the view is missing, the lookup
        // throws and no holder is returned.
        FragmentBindingHolder<T> holder = createHolder(target);
        View view;
        view = finder.findRequiredView(source, R.id.contacts_frameLayout, "field 'frameLayout'");
        target.frameLayout = (FrameLayout)finder.castView(view, R.id.contacts_frameLayout, "field 'frameLayout'");
        return holder;
    }
    
    protected com.solvimex.emoa.ui.main.contacts.ContactsFragment$$ViewBinder.FragmentBindingHolder<T> createHolder(T target)
    {
        return new com.solvimex.emoa.ui.main.contacts.ContactsFragment$$ViewBinder.FragmentBindingHolder<T>(target);
    }
    
    protected static class FragmentBindingHolder<T extends com.solvimex.emoa.ui.main.contacts.ContactsFragment>
        implements Unbinder
    {
        private T target;
        
        protected FragmentBindingHolder(T target)
        {
            this.target = target;
        }
        
        @Override
        public final void unbind()
        {
            T target = this.target;
            // A null target means clearBindings already ran, so this guard allows only one unbind
            // per bind.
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
            target.frameLayout = null;
        }
    }
}
