/*
 * Wires SystemSettingFragment's views and handlers. bind looks up each required view in the
 * source, stores it into the fragment's fields, and attaches listeners that forward checkbox
 * changes to autoLogin or openIndentCall and clicks to autoLoginByImage or onViewClicked. Each
 * view that gets a listener is also kept in a Bindings object, which bind returns as the Unbinder.
 * Calling unbind once clears the fragment's fields and removes those listeners, and a second call
 * throws. bind needs a layout that holds every one of these ids, because each lookup is required.
 */
package com.solvimex.emoa.ui.setting.system;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class SystemSettingFragment$$ViewBinder<T extends com.solvimex.emoa.ui.setting.system.SystemSettingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each view carrying a listener can be recorded as soon as it is wired;
    // subclasses can override createBindings to return their own Bindings.
    Bindings<T> bindings = createBindings(target);
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field or
    // method in that error.
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.tv_version, "field 'mTvVersion'");
    // One view backs both the mCbSelect field and the autoLogin handler, so it is looked up once
    // and the description names both.
    view = finder.findRequiredView(source, R.id.cb_select, "field 'mCbSelect' and method 'autoLogin'");
    target.mCbSelect = finder.castView(view, R.id.cb_select, "field 'mCbSelect'");
    bindings.cbSelectView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is forwarded; the button itself is dropped because autoLogin
        // takes just the boolean.
        target.autoLogin(p1);
      }
    });
    // mIvSelect gets no listener, so it is not kept in Bindings and releaseViews only nulls the
    // field.
    view = finder.findRequiredView(source, R.id.iv_select, "field 'mIvSelect'");
    target.mIvSelect = finder.castView(view, R.id.iv_select, "field 'mIvSelect'");
    view = finder.findRequiredView(source, R.id.cb_call_select, "field 'cbCallSelect' and method 'openIndentCall'");
    target.cbCallSelect = finder.castView(view, R.id.cb_call_select, "field 'cbCallSelect'");
    bindings.cbCallSelectView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.openIndentCall(p1);
      }
    });
    // ln_auto_login is bound only for its click; the fragment has no field for it.
    view = finder.findRequiredView(source, R.id.ln_auto_login, "method 'autoLoginByImage'");
    bindings.lnAutoLoginView = view;
    // The debouncing listener ignores a click that arrives while a previous one is still being
    // handled on the main thread, so rapid taps run autoLoginByImage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autoLoginByImage();
      }
    });
    // This view and the four after it all route to onViewClicked with the clicked view, which then
    // switches on its id.
    view = finder.findRequiredView(source, R.id.tv_clear_cache, "method 'onViewClicked'");
    bindings.tvClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_check_version, "method 'onViewClicked'");
    bindings.tvCheckVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reset_setting, "method 'onViewClicked'");
    bindings.tvResetSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_host_url, "method 'onViewClicked'");
    bindings.tvHostUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_push_url, "method 'onViewClicked'");
    bindings.tvPushUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_login_out, "method 'onViewClicked'");
    bindings.btLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The fragment stores this and calls unbind in onDestroyView.
    return bindings;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  /**
   * Holds the target together with each view that got a listener, so unbind can detach them
   * without looking anything up again.
   */
  protected static class Bindings<T extends com.solvimex.emoa.ui.setting.system.SystemSettingFragment> implements Unbinder {
    private T target;

    View cbSelectView;

    View cbCallSelectView;

    View lnAutoLoginView;

    View tvClearCacheView;

    View tvCheckVersionView;

    View tvResetSettingView;

    View tvHostUrlView;

    View tvPushUrlView;

    View btLoginOutView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after release, so a second unbind throws
      // instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Nulling the fields and listeners stops the views from calling into the fragment. The two
     * casts rely on the checkbox views being CompoundButtons, as bind already assumed.
     */
    protected void releaseViews(T target) {
      target.mTvVersion = null;
      ((CompoundButton) cbSelectView).setOnCheckedChangeListener(null);
      target.mCbSelect = null;
      target.mIvSelect = null;
      ((CompoundButton) cbCallSelectView).setOnCheckedChangeListener(null);
      target.cbCallSelect = null;
      lnAutoLoginView.setOnClickListener(null);
      tvClearCacheView.setOnClickListener(null);
      tvCheckVersionView.setOnClickListener(null);
      tvResetSettingView.setOnClickListener(null);
      tvHostUrlView.setOnClickListener(null);
      tvPushUrlView.setOnClickListener(null);
      btLoginOutView.setOnClickListener(null);
    }
  }
}
