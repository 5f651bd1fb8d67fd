/*
 * Binds the views of an UpdateTipDialogFragment. bind finds each required view by id, casts it
 * into the matching field, and sends clicks on the update and next-time views to onViewClicked
 * with the clicked view. Those two views are kept in the returned unbinder, which clears their
 * listeners and nulls all four fields.
 */
package com.solvimex.emoa.ui.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class UpdateTipDialogFragment$$ViewBinder<T extends UpdateTipDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    UpdateTipViewUnbinder<T> unbinder = createUnbinder(target);
    View view= finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
    target.mTvVersion = (TextView) finder.castView(view, R.id.tv_version, "field 'mTvVersion'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'");
    target.mTvTips = (TextView) finder.castView(view, R.id.tv_tips, "field 'mTvTips'");
    // The update and next-time views share onViewClicked, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btn_update, "field 'mBtnUpdate' and method 'onViewClicked'");
    target.mBtnUpdate = (TextView) finder.castView(view, R.id.btn_update, "field 'mBtnUpdate'");
    // Stored so unbindFields can detach this listener; view4 below is kept the same way.
    unbinder.view3=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next_time, "field 'mTvNextTime' and method 'onViewClicked'");
    target.mTvNextTime = (TextView) finder.castView(view, R.id.tv_next_time, "field 'mTvNextTime'");
    unbinder.view4=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected UpdateTipViewUnbinder<T> createUnbinder(T target) {
    return new UpdateTipViewUnbinder<T>(target);
  }

  protected static class UpdateTipViewUnbinder<T extends UpdateTipDialogFragment> implements Unbinder {
    private T target;
    View view3,view4;

    protected UpdateTipViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Calling unbind twice throws, because target is nulled after the first call; the fragment
      // calls it once, from onDestroyView.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    /**
     * Listeners are removed before the fields are nulled, so the views no longer call back into
     * the fragment.
     */
    protected void unbindFields(T target) {
      target.mTvVersion = null;
      target.mTvTips = null;
      view3.setOnClickListener(null);
      target.mBtnUpdate = null;
      view4.setOnClickListener(null);
      target.mTvNextTime = null;
    }
  }
}
