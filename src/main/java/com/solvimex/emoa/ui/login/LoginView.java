/*
 * Callbacks the login presenter drives on the screen: company names, a saved login history entry,
 * image and SMS code controls, the loading indicator and the login result. isVerifyCodeShown lets
 * the presenter ask whether the image code is showing.
 */
package com.solvimex.emoa.ui.login;

import bridge.callback.ResultCallback;

import com.solvimex.emoa.data.entity.LoginHistory;

import java.util.List;

/**
 * 登录界面，LoginListener 通过它回调。setPresenter 接收 presenter，showMessage 显示提示文字。
 */
public interface LoginView extends ResultCallback<LoginListener> {

    void onCompaniesLoaded(List<String> companies);

    void fillHistory(LoginHistory loginHistory);

    boolean isVerifyCodeShown();

    /**
     * 显示图片验证码
     */
    void loadImageCode();

    void hideCodeLayout();

    /**
     * 短信已发送，开始倒计时
     */
    void resumeCodeCountdown();

    /**
     * 登录失败后调用
     */
    void refreshImageCodeIfShown();

    void cancelLoading();

    void dismissLoading();

    /**
     * 登录成功；message 非空时先提示，hasBindMobile 为 true 时还需短信验证
     */
    void handleLoginCheck(String message, boolean hasBindMobile);
}
