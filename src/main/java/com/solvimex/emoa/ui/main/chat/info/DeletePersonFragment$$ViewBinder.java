/*
 * Binds the fragment's user list and routes item clicks to onSelect with the tapped position. The
 * Unbinder keeps the list view as well as the fragment. On unbind it first detaches the click
 * listener and then nulls the fragment's list field.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class DeletePersonFragment$$ViewBinder<T extends DeletePersonFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        DeletePersonFragmentUnbinder<T> unbinder = createUnbinder(target);
        // One lookup serves both the field and the click handler, so the description names both.
        View view = (View) finder.findRequiredView(source, R.id.lv_user, "field 'mLvUser' and method 'onSelect'");
        target.mLvUser = finder.castView(view, R.id.lv_user, "field 'mLvUser'");
        // The view is kept in the unbinder because clearViews must detach the listener even after
        // the fragment's field is nulled.
        unbinder.listView = view;
        ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only the position is passed on, and the parent, view and id are dropped.
                target.onSelect(position);
            }
        });
        return unbinder;
    }

    /**
     * A protected factory lets a subclass binder provide an unbinder that clears more state.
     */
    protected DeletePersonFragmentUnbinder<T> createUnbinder(T target) {
        return new DeletePersonFragmentUnbinder<>(target);
    }

    protected static class DeletePersonFragmentUnbinder<T extends DeletePersonFragment> implements Unbinder {
        private T target;

        View listView;

        protected DeletePersonFragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a repeat call throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(target);
            this.target = null;
        }

        protected void clearViews(T target) {
            ((AdapterView) listView).setOnItemClickListener(null);
            // The listener is removed before the field is cleared, so the list no longer calls
            // back into the fragment.
            target.mLvUser = null;
        }
    }
}
