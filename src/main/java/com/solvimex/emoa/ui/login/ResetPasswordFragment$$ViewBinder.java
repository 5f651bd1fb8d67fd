/*
 * Connects ResetPasswordFragment's fields and click handlers to views in its inflated layout, and
 * later undoes that. bind looks up each view by id and casts it into the matching fragment field.
 * It also installs debouncing click listeners that call the fragment's showpassword, resend,
 * showPasswordRule and reset methods. The clicked views are kept in a ViewBindings object, which
 * bind returns as the Unbinder. Its unbind clears the fields and listeners, and it may run only
 * once.
 */
package com.solvimex.emoa.ui.login;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class ResetPasswordFragment$$ViewBinder<T extends ResetPasswordFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so that each clickable view can be recorded as soon as it is
    // found.
    ViewBindings<T> viewBinding = createBindings(target);
    // findRequiredView fails when the id is missing, and the quoted description names the field in
    // that error.
    target.mTvSendInfo = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_send_info, "field 'mTvSendInfo'"), R.id.tv_send_info, "field 'mTvSendInfo'");
    target.mEtLoginPassword = (AppCompatEditText) finder.castView(finder.findRequiredView(source, R.id.et_login_password, "field 'mEtLoginPassword'"), R.id.et_login_password, "field 'mEtLoginPassword'");
    target.mVcCode = (EditText) finder.castView(finder.findRequiredView(source, R.id.vc_code, "field 'mVcCode'"), R.id.vc_code, "field 'mVcCode'");
    View view;
    // A view that carries both a field and a handler is looked up once and reused for the cast,
    // the record and the listener.
    view = finder.findRequiredView(source, R.id.iv_show_password, "field 'mIvShowPassword' and method 'showpassword'");
    target.mIvShowPassword = (ImageView) finder.castView(view, R.id.iv_show_password, "field 'mIvShowPassword'");
    viewBinding.showPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showpassword();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'resend'");
    target.tvResend = (TextView) finder.castView(view, R.id.tv_resend, "field 'tvResend'");
    viewBinding.resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.resend();
      }
    });
    // The password-rule and submit views have only handlers, so no fragment field is set for them.
    view = finder.findRequiredView(source, R.id.tv_password_rule, "method 'showPasswordRule'");
    viewBinding.passwordRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showPasswordRule();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'reset'");
    viewBinding.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.reset();
      }
    });
    return viewBinding;
  }

  protected ViewBindings<T> createBindings(T target) {
    return new ViewBindings<T>(target);
  }

  /**
   * Keeps the target and the clickable views, so unbinding can detach the listeners as well as
   * clear the fragment's references.
   */
  protected static class ViewBindings<T extends ResetPasswordFragment> implements Unbinder {
    private T target;

    View showPasswordView;

    View resendView;

    View passwordRuleView;

    View loginView;

    protected ViewBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared, so a second unbind throws instead of
      // touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    /**
     * Nulls every bound field and removes the four click listeners, so these views no longer call
     * into the fragment.
     */
    protected void unbindFields(T target) {
      target.mTvSendInfo = null;
      target.mEtLoginPassword = null;
      target.mVcCode = null;
      showPasswordView.setOnClickListener(null);
      target.mIvShowPassword = null;
      resendView.setOnClickListener(null);
      target.tvResend = null;
      passwordRuleView.setOnClickListener(null);
      loginView.setOnClickListener(null);
    }
  }
}
