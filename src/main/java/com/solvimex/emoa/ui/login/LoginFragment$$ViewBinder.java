/*
 * Connects LoginFragment's fields and click handlers to the views of an inflated layout, and later
 * undoes that wiring. bind looks up each view by id on the source, casts it to the field's type
 * and stores it in the target. For a view that also has a click handler, bind keeps the view in a
 * ViewBindingHolder and installs a listener that forwards to the fragment method. The holder that
 * bind returns is the Unbinder the fragment keeps. Calling its unbind once clears every field and
 * listener that bind set, and a second call throws.
 */
package com.solvimex.emoa.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

/**
 * Every view looked up here is required, so a layout missing any of these ids makes bind fail
 * before the fragment can work with a half-filled set of fields.
 */
public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so each clickable view can be recorded in it as it is bound;
    // unbindViews later needs those views to remove the listeners, and two of them have no field
    // on the target at all.
    ViewBindingHolder viewBinding = createBindings(target);
    // findRequiredView fails with the given description if the id is absent, and castView then
    // checks the view against the field's type, reporting the same description on a mismatch.
    target.mEtLoginUserName = finder.castView( finder.findRequiredView(source, R.id.et_login_user_name,"field 'mEtLoginUserName'"), R.id.et_login_user_name, "field 'mEtLoginUserName'");
    target.mEtLoginPassword = finder.castView( finder.findRequiredView(source, R.id.et_login_password,"field 'mEtLoginPassword'"), R.id.et_login_password, "field 'mEtLoginPassword'");
    View view;
    // For a clickable view, the looked-up View is held in view so that the same instance gets the
    // field, the holder slot and the listener.
    view = finder.findRequiredView(source, R.id.et_login_user_unit, "field 'tv_selectCCompanty' and method 'onViewClicked'");
    target.tv_selectCCompanty = finder.castView(view, R.id.et_login_user_unit, "field 'tv_selectCCompanty'");
    viewBinding.companyView = view;
    // After a click, DebouncingOnClickListener drops further clicks on this or any other debounced
    // view until the main thread has run the re-enable it posts. The anonymous class captures
    // target, which is why that parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.layoutCompany = finder.castView( finder.findRequiredView(source, R.id.layout_company,"field 'layoutCompany'"), R.id.layout_company, "field 'layoutCompany'");
    target.layoutCompanyLine = finder.findRequiredView(source, R.id.layout_company_line,"field 'layoutCompanyLine'");
    target.ivLogo = finder.castView( finder.findRequiredView(source, R.id.iv_logo,"field 'ivLogo'"), R.id.iv_logo, "field 'ivLogo'");
    target.tvSelect = finder.castView( finder.findRequiredView(source, R.id.tv_select,"field 'tvSelect'"), R.id.tv_select, "field 'tvSelect'");
    view = finder.findRequiredView(source, R.id.login_check_auto_login, "field 'cbAutoLogin' and method 'onAutoClick'");
    target.cbAutoLogin = finder.castView(view, R.id.login_check_auto_login, "field 'cbAutoLogin'");
    viewBinding.autoLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onAutoClick();
      }
    });
    target.cbPassword = finder.castView( finder.findRequiredView(source, R.id.cb_password,"field 'cbPassword'"), R.id.cb_password, "field 'cbPassword'");
    target.mTvLoginName = finder.castView( finder.findRequiredView(source, R.id.tv_login_name,"field 'mTvLoginName'"), R.id.tv_login_name, "field 'mTvLoginName'");
    view = finder.findRequiredView(source, R.id.tv_change_login_type, "field 'tvChangeLoginType' and method 'changeType'");
    target.tvChangeLoginType = finder.castView(view, R.id.tv_change_login_type, "field 'tvChangeLoginType'");
    viewBinding.changeTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.changeType();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'getCode'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    viewBinding.getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'forgetPassword'");
    target.tvForgetPassword = finder.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'");
    viewBinding.forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.forgetPassword();
      }
    });
    target.tv_version = finder.castView( finder.findRequiredView(source, R.id.tv_login_code,"field 'tv_version'"), R.id.tv_login_code, "field 'tv_version'");
    // clear_account, look_password and tv_select_agree_url all forward to onClearClick with the
    // clicked view, which picks its action from the view id.
    view = finder.findRequiredView(source, R.id.et_login_clear_account, "field 'clear_account' and method 'onClearClick'");
    target.clear_account = finder.castView(view, R.id.et_login_clear_account, "field 'clear_account'");
    viewBinding.clearAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClearClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_login_look_password, "field 'look_password' and method 'onClearClick'");
    target.look_password = finder.castView(view, R.id.et_login_look_password, "field 'look_password'");
    viewBinding.lookPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClearClick(v);
      }
    });
    target.clear_code = finder.castView( finder.findRequiredView(source, R.id.et_image_code_clear,"field 'clear_code'"), R.id.et_image_code_clear, "field 'clear_code'");
    target.mEtImageCode = finder.castView( finder.findRequiredView(source, R.id.et_image_code,"field 'mEtImageCode'"), R.id.et_image_code, "field 'mEtImageCode'");
    view = finder.findRequiredView(source, R.id.image_code, "field 'imageCode', method 'OnClickImageCode', and method 'upDataImage'");
    target.imageCode = finder.castView(view, R.id.image_code, "field 'imageCode'");
    viewBinding.imageCodeView = view;
    // One click on the image code view runs OnClickImageCode and then upDataImage, in that order,
    // and both load into the same imageCode view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.OnClickImageCode();
        target.upDataImage();
      }
    });
    target.codeLayout = finder.castView( finder.findRequiredView(source, R.id.image_code_layout,"field 'codeLayout'"), R.id.image_code_layout, "field 'codeLayout'");
    target.imageLine = finder.findRequiredView(source, R.id.layout_image_line,"field 'imageLine'");
    target.agreeMobile = finder.castView( finder.findRequiredView(source, R.id.tv_select_agree,"field 'agreeMobile'"), R.id.tv_select_agree, "field 'agreeMobile'");
    view = finder.findRequiredView(source, R.id.btn_sso_login, "field 'sso_login' and method 'ssoLogin'");
    target.sso_login = finder.castView(view, R.id.btn_sso_login, "field 'sso_login'");
    viewBinding.ssoLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.ssoLogin();
      }
    });
    target.ivShow = finder.castView( finder.findRequiredView(source, R.id.ivShow,"field 'ivShow'"), R.id.ivShow, "field 'ivShow'");
    target.layoutLoginTop = finder.castView( finder.findRequiredView(source, R.id.layout_login_top,"field 'layoutLoginTop'"), R.id.layout_login_top, "field 'layoutLoginTop'");
    target.LayoutUser = finder.castView( finder.findRequiredView(source, R.id.layout_user,"field 'LayoutUser'"), R.id.layout_user, "field 'LayoutUser'");
    target.layoutBottom = finder.castView( finder.findRequiredView(source, R.id.layout_login_bottom,"field 'layoutBottom'"), R.id.layout_login_bottom, "field 'layoutBottom'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'loginBtn' and method 'onHandleLogin'");
    target.loginBtn = finder.castView(view, R.id.btn_login, "field 'loginBtn'");
    viewBinding.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onHandleLogin();
      }
    });
    // tv_select_agree_url and tv_private get a click listener but no field, so afterwards they can
    // be reached only through the holder slots.
    view = finder.findRequiredView(source, R.id.tv_select_agree_url, "method 'onClearClick'");
    viewBinding.agreeUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClearClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_private, "method 'toPrivate'");
    viewBinding.privateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.toPrivate();
      }
    });
    // The holder is returned as the Unbinder; the fragment must keep it and call unbind exactly
    // once.
    return viewBinding;
  }

  /**
   * Overridable hook that supplies the holder; a subclass can return its own ViewBindingHolder
   * subclass with a longer unbindViews.
   */
  protected ViewBindingHolder<T> createBindings(T target) {
    return new ViewBindingHolder<T>(target);
  }

  /**
   * Holds the target and the click-bound views so unbind can reverse bind; the target reference
   * also serves as the guard against a second unbind.
   */
  protected static class ViewBindingHolder<T extends LoginFragment> implements Unbinder {
    private T target;

    /**
     * Each View slot here is filled by bind for one click-bound id and is read only by
     * unbindViews.
     */
    View companyView;

    View autoLoginView;

    View changeTypeView;

    View getCodeView;

    View forgetPasswordView;

    View clearAccountView;

    View lookPasswordView;

    View imageCodeView;

    View ssoLoginView;

    View loginView;

    View agreeUrlView;

    View privateView;

    protected ViewBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call fails loudly instead of
      // touching the views again.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      // unbindViews has to run before the target is cleared, because it writes into that target's
      // fields.
      unbindViews(target);

      // Dropping the target releases the fragment from this holder and arms the double-unbind
      // check.
      this.target = null;
    }

    /**
     * Assumes bind filled every View slot. It resets to null each field that bind assigned, and it
     * removes each listener so the views no longer reach the fragment through the anonymous
     * listeners.
     */
    protected void unbindViews(T target) {
      target.mEtLoginUserName = null;
      target.mEtLoginPassword = null;
      companyView.setOnClickListener(null);
      target.tv_selectCCompanty = null;
      target.layoutCompany = null;
      target.layoutCompanyLine = null;
      target.ivLogo = null;
      target.tvSelect = null;
      autoLoginView.setOnClickListener(null);
      target.cbAutoLogin = null;
      target.cbPassword = null;
      target.mTvLoginName = null;
      changeTypeView.setOnClickListener(null);
      target.tvChangeLoginType = null;
      getCodeView.setOnClickListener(null);
      target.tvGetCode = null;
      forgetPasswordView.setOnClickListener(null);
      target.tvForgetPassword = null;
      target.tv_version = null;
      clearAccountView.setOnClickListener(null);
      target.clear_account = null;
      lookPasswordView.setOnClickListener(null);
      target.look_password = null;
      target.clear_code = null;
      target.mEtImageCode = null;
      imageCodeView.setOnClickListener(null);
      target.imageCode = null;
      target.codeLayout = null;
      target.imageLine = null;
      target.agreeMobile = null;
      ssoLoginView.setOnClickListener(null);
      target.sso_login = null;
      target.ivShow = null;
      target.layoutLoginTop = null;
      target.LayoutUser = null;
      target.layoutBottom = null;
      loginView.setOnClickListener(null);
      target.loginBtn = null;
      // The two field-less views are unwired here as well, since bind gave them listeners.
      agreeUrlView.setOnClickListener(null);
      privateView.setOnClickListener(null);
    }
  }
}
