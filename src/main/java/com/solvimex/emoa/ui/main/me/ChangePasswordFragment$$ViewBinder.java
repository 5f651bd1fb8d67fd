/*
 * Binds ChangePasswordFragment's views in the style of ButterKnife. bind looks up each required
 * view in source, casts it into the matching fragment field, and attaches debounced click
 * listeners that call the fragment's handlers. The returned ViewBindings keeps every view that has
 * a listener, so unbind can detach the listeners and null the fields.
 */
package com.solvimex.emoa.ui.main.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class ChangePasswordFragment$$ViewBinder<T extends ChangePasswordFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    ViewBindings<T> viewBinding = createBindings(target);
    View view;
    target.mTvSendInfo = finder.castView(finder.findRequiredView(source, R.id.tv_send_info, "field 'mTvSendInfo'"), R.id.tv_send_info, "field 'mTvSendInfo'");
    target.mEtLoginPassword = finder.castView(finder.findRequiredView(source, R.id.et_login_password, "field 'mEtLoginPassword'"), R.id.et_login_password, "field 'mEtLoginPassword'");
    target.mVcCode = finder.castView(finder.findRequiredView(source, R.id.vc_code, "field 'mVcCode'"), R.id.vc_code, "field 'mVcCode'");
    // One lookup serves both the field and the click handler. The view is also kept in viewBinding
    // so unbind can remove its listener later.
    view = finder.findRequiredView(source, R.id.iv_show_password, "field 'mIvShowPassword' and method 'showpassword'");
    target.mIvShowPassword = finder.castView(view, R.id.iv_show_password, "field 'mIvShowPassword'");
    viewBinding.showPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showpassword();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'resend'");
    target.tvResend = finder.castView(view, R.id.tv_resend, "field 'tvResend'");
    viewBinding.resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resend();
      }
    });
    // The rule link and the submit button get only listeners, no field. Their views are stored
    // purely for unbinding.
    view = finder.findRequiredView(source, R.id.tv_password_rule, "method 'showPasswordRule'");
    viewBinding.rulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showPasswordRule();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'reset'");
    viewBinding.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reset();
      }
    });
    return viewBinding;
  }

  /**
   * Overridable factory for the holder that unbind works through.
   */
  protected ViewBindings<T> createBindings(T target) {
    return new ViewBindings<T>(target);
  }

  /** Clears the bound views and click listeners of the target fragment. */
  protected static class ViewBindings<T extends ChangePasswordFragment> implements Unbinder {
    private T target;

    View showPasswordView;

    View resendView;

    View rulesView;

    View loginView;

    protected ViewBindings(T target) {
      this.target = target;
    }

    /**
     * Binding is single-use: target is nulled after clearing, so a second unbind throws instead of
     * touching a released fragment.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Removes the listeners from the stored views and nulls every field that bind assigned.
     */
    protected void unbindViews(T target) {
      target.mTvSendInfo = null;
      target.mEtLoginPassword = null;
      target.mVcCode = null;

      showPasswordView.setOnClickListener(null);
      target.mIvShowPassword = null;

      resendView.setOnClickListener(null);
      target.tvResend = null;

      rulesView.setOnClickListener(null);

      loginView.setOnClickListener(null);
    }
  }
}
