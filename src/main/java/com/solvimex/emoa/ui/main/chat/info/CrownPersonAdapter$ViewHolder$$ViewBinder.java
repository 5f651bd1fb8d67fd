/*
 * Binds the two views of a CrownPersonAdapter.ViewHolder and returns an Unbinder that releases
 * them later. bind looks up each id in the source as a required view, casts it, and stores it in
 * the holder's field. The Unbinder keeps the holder until unbind nulls both fields and drops the
 * holder, so a second unbind throws.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class CrownPersonAdapter$ViewHolder$$ViewBinder<T extends CrownPersonAdapter.ViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before the lookups and is returned whether or not later fields
        // matter, so the caller always gets one object to clear both fields.
        CrownPersonViewHolderUnbinder<T> unbinder = createUnbinder(target);
        // The string names the field and is only used to describe the view in the lookup or cast
        // error.
        target.mItemImage = finder.castView((View) finder.findRequiredView(source, R.id.item_image, "field 'mItemImage'"), R.id.item_image, "field 'mItemImage'");
        target.mItemText = finder.castView((View) finder.findRequiredView(source, R.id.item_text, "field 'mItemText'"), R.id.item_text, "field 'mItemText'");
        return unbinder;
    }

    /**
     * A protected factory lets a subclass binder return its own unbinder subclass that also clears
     * extra fields.
     */
    protected CrownPersonViewHolderUnbinder<T> createUnbinder(T target) {
        return new CrownPersonViewHolderUnbinder<>(target);
    }

    protected static class CrownPersonViewHolderUnbinder<T extends CrownPersonAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected CrownPersonViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, and a second call is rejected rather than
            // ignored.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(target);
            // Dropping the reference releases the holder and arms the guard above.
            this.target = null;
        }

        protected void clearViews(T target) {
            target.mItemImage = null;
            target.mItemText = null;
        }
    }
}
