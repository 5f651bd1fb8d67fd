package com.solvimex.emoa.ui.login;

/**
 * 登录逻辑（LoginPresenterImpl 实现），由 LoginView 调用。
 */
public interface LoginListener {

    /**
     * 单点登录：account/password 为 appId 和运营商 token。
     */
    void login(String account, String password, boolean autoLogin);

    void fetchOrgCodeNames();

    /**
     * 账号密码登录（mode 0）或验证码登录（mode 1）；captcha 为空表示未显示图片验证码。
     */
    void submitLogin(String account, String password, String orgCode, boolean savePassword,
                     boolean autoLogin, int mode, String captcha);

    void loadLoginHistory();

    void checkAccountChanged(String account);

    void sendSms(String account);
}
