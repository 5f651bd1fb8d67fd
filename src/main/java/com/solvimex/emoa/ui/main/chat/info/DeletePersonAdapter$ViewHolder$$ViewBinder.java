/*
 * Binds the six row views of a DeletePersonAdapter.ViewHolder and returns an Unbinder that
 * releases them. bind looks up each id in the source as a required view, casts it to the field's
 * type, and assigns it. The Unbinder holds the holder until unbind nulls every field and drops the
 * holder, after which another unbind throws.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class DeletePersonAdapter$ViewHolder$$ViewBinder<T extends DeletePersonAdapter.ViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first, so it exists before any field of the target is set.
        DeletePersonViewHolderUnbinder<T> unbinder = createUnbinder(target);
        // Each of the six lookups is required, so every id must be present in the row layout that
        // the adapter inflates.
        target.mTvLetter = finder.castView((View) finder.findRequiredView(source, R.id.tv_letter, "field 'mTvLetter'"), R.id.tv_letter, "field 'mTvLetter'");
        target.mIvSelect = finder.castView((View) finder.findRequiredView(source, R.id.iv_select, "field 'mIvSelect'"), R.id.iv_select, "field 'mIvSelect'");
        // The cast targets the field's declared type, so this id must be a CircularImageView in
        // the layout.
        target.mTvCircleName = finder.castView((View) finder.findRequiredView(source, R.id.tv_circle_name, "field 'mTvCircleName'"), R.id.tv_circle_name, "field 'mTvCircleName'");
        target.mTvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
        target.mTvPhone = finder.castView((View) finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'"), R.id.tv_phone, "field 'mTvPhone'");
        target.mTvDept = finder.castView((View) finder.findRequiredView(source, R.id.tv_dept, "field 'mTvDept'"), R.id.tv_dept, "field 'mTvDept'");
        return unbinder;
    }

    /**
     * A protected factory lets a subclass binder supply an unbinder that clears additional fields.
     */
    protected DeletePersonViewHolderUnbinder<T> createUnbinder(T target) {
        return new DeletePersonViewHolderUnbinder<>(target);
    }

    protected static class DeletePersonViewHolderUnbinder<T extends DeletePersonAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected DeletePersonViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means the bindings were already cleared, so a repeated unbind fails
            // loudly.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(target);
            // Clearing the reference both releases the holder and arms the guard above.
            this.target = null;
        }

        /**
         * Each field set in bind is nulled here, so adding a binding means adding a matching line.
         */
        protected void clearViews(T target) {
            target.mTvLetter = null;
            target.mIvSelect = null;
            target.mTvCircleName = null;
            target.mTvName = null;
            target.mTvPhone = null;
            target.mTvDept = null;
        }
    }
}
