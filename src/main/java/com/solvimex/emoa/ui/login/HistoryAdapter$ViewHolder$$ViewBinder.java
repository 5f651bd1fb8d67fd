/*
 * Butter Knife view binder for the history list row holder. bind finds the text view and the
 * delete icon in the given source, casts them and stores them on the holder, then returns an
 * unbinder that clears those two fields. Unbinding works once; a second call throws because the
 * target reference has already been dropped.
 */
package com.solvimex.emoa.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.norvavio.moffice.demo.R;

public class HistoryAdapter$ViewHolder$$ViewBinder<T extends HistoryAdapter$ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before the lookups; if a required view is missing, the finder
        // ends bind with an exception and the unbinder is never returned.
        ViewHolderUnbinder<T> viewHolderUnbinder = createUnbinder(target);
        target.tvText = (TextView) finder
                .castView((View) finder.findRequiredView(source, R.id.tv_text, "field 'tvText'"), R.id.tv_text, "field 'tvText'");
        target.ivDelete = (ImageView) finder
                .castView((View) finder.findRequiredView(source, com.solvimex.emoa.zjyd.R.id.iv_delete, "field 'ivDelete'"),
                        com.solvimex.emoa.zjyd.R.id.iv_delete, "field 'ivDelete'");
        return viewHolderUnbinder;
    }

    protected ViewHolderUnbinder<T> createUnbinder(T target) {
        return new ViewHolderUnbinder<>(target);
    }

    protected static class ViewHolderUnbinder<T extends HistoryAdapter$ViewHolder> implements Unbinder {
        private T target;

        protected ViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target != null) {
                clearFields(this.target);
                // Dropping the reference marks the binding as released, which is what sends a
                // repeated unbind to the exception below.
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }

        protected void clearFields(T target) {
            target.tvText = null;
            target.ivDelete = null;
        }
    }
}
