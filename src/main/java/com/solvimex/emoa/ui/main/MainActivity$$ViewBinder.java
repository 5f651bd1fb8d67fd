/*
 * Fills MainActivity's view fields from the layout by resource id and wires the scan icon's click
 * to onViewClicked. bind returns a ViewUnbinder that later nulls those same fields and removes the
 * scan listener. A missing or wrongly typed view makes bind fail, and unbind may run only once per
 * binding.
 */
package com.solvimex.emoa.ui.main;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.solvimex.emoa.widget.NoScrollViewPager;
import com.solvimex.emoa.zjyd.R;

/**
 * Generic over MainActivity subclasses, so the same binder fills the inherited fields of any of
 * them.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  /**
   * bind calls this first, so the scan view can be recorded on the unbinder before its click
   * listener is attached.
   */
  protected ViewUnbinder<T> createUnbinder(T activity) {
    return new ViewUnbinder<>(activity);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is absent from source, and castView checks the view's
    // type; the quoted text only names the field in those error messages.
    target.mIvMainTitle = finder.castView(finder.findRequiredView(source, R.id.iv_main_title, "field 'mIvMainTitle'"), R.id.iv_main_title, "field 'mIvMainTitle'");
    target.mTvMainTitle = finder.castView(finder.findRequiredView(source, R.id.tv_main_title, "field 'mTvMainTitle'"), R.id.tv_main_title, "field 'mTvMainTitle'");
    target.mToolbar = finder.castView(finder.findRequiredView(source, cn.norvavio.moffice.demo.R.id.toolbar, "field 'mToolbar'"), cn.norvavio.moffice.demo.R.id.toolbar, "field 'mToolbar'");
    target.mVpMain = finder.castView(finder.findRequiredView(source, R.id.vp_main, "field 'mVpMain'"), R.id.vp_main, "field 'mVpMain'");
    target.mTblyBottom = finder.castView(finder.findRequiredView(source, R.id.tbly_bottom, "field 'mTblyBottom'"), R.id.tbly_bottom, "field 'mTblyBottom'");
    target.mRlToolbar = finder.castView(finder.findRequiredView(source, R.id.rl_toolbar, "field 'mRlToolbar'"), R.id.rl_toolbar, "field 'mRlToolbar'");
    View view;
    // The found view is kept in a local so that one instance is cast into ivScan, remembered by
    // the unbinder and given the click listener.
    view = finder.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
    target.ivScan = finder.castView(view, R.id.iv_scan, "field 'ivScan'");
    unbinder.scanView = view;
    // The debouncing listener drops repeated taps that arrive before it re-enables, then forwards
    // the click to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_left_text = finder.castView(finder.findRequiredView(source, R.id.tv_left_text, "field 'tv_left_text'"), R.id.tv_left_text, "field 'tv_left_text'");
    target.tv_right_text = finder.castView(finder.findRequiredView(source, R.id.tv_right_text, "field 'tv_right_text'"), R.id.tv_right_text, "field 'tv_right_text'");
    target.iv_left_image = finder.castView(finder.findRequiredView(source, R.id.iv_left_image, "field 'iv_left_image'"), R.id.iv_left_image, "field 'iv_left_image'");
    target.iv_center_image = finder.castView(finder.findRequiredView(source, R.id.iv_center_image, "field 'iv_center_image'"), R.id.iv_center_image, "field 'iv_center_image'");
    target.iv_right_image = finder.castView(finder.findRequiredView(source, R.id.iv_right_image, "field 'iv_right_image'"), R.id.iv_right_image, "field 'iv_right_image'");
    target.iv_second_right_image = finder.castView(finder.findRequiredView(source, R.id.iv_second_right_image, "field 'iv_second_right_image'"), R.id.iv_second_right_image, "field 'iv_second_right_image'");
    return unbinder;
  }

  /**
   * Holds the bound activity until unbind, plus the scan view whose listener it must remove.
   */
  protected static class ViewUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    /**
     * Kept here because target.ivScan is nulled during clearing, yet the listener still has to be
     * removed from that view.
     */
    View scanView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call fails instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mIvMainTitle = null;
      target.mTvMainTitle = null;
      target.mToolbar = null;
      target.mVpMain = null;
      target.mTblyBottom = null;
      target.mRlToolbar = null;
      // The listener is removed through the stored view, which stays reachable even after the
      // activity's field is cleared.
      scanView.setOnClickListener(null);
      target.ivScan = null;
      target.tv_left_text = null;
      target.tv_right_text = null;
      target.iv_left_image = null;
      target.iv_center_image = null;
      target.iv_right_image = null;
      target.iv_second_right_image = null;
    }
  }
}
