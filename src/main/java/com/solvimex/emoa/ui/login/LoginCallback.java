/*
 * Handles the response of the account login request that RsaKeyCallback sends once the RSA key has
 * arrived. It reads the mode, credentials and flags of that request back through the outer field.
 * On success it stores the token in preferences and AppConfig, decodes the user profile from the
 * token, and saves or removes login history depending on the mode. It then restarts the to-do
 * count timer and hands control to the view's handleLoginCheck. On failure it uses the presenter's
 * lastAccount and accountChangeCount, which persist across attempts, to decide whether the image
 * captcha must be loaded.
 */
package com.solvimex.emoa.ui.login;

import android.annotation.SuppressLint;
import android.preference.PreferenceManager;
import android.util.Base64;

import app.http.service.ApiCallback;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.repository.LoginModel;
import com.solvimex.emoa.data.vo.UserInfo;
import com.solvimex.emoa.utils.crypto.RsaUtils;
import com.solvimex.emoa.utils.SpUtils;
import com.solvimex.emoa.utils.SharedPrefsUtils;
import com.solvimex.emoa.widget.TodoCountTask;
import com.google.gson.Gson;

import android.content.SharedPreferences;

import java.util.Timer;

class LoginCallback extends ApiCallback<HttpResult<String>> {
    /**
     * Gives access to the presenter, the mode, the submitted account, password and org code, and
     * the save/auto-login flags.
     */
    final RsaKeyCallback outer;

    LoginCallback(RsaKeyCallback rsaKeyCallback) {
        outer = rsaKeyCallback;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A failed request makes any visible captcha stale, so a fresh image is requested before
        // the loading state is hidden.
        outer.presenter.view.refreshImageCodeIfShown();
        AppConfig.isLoggedIn = false;
        outer.presenter.view.cancelLoading();
        outer.presenter.view.showMessage("登录失败");
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onNext(HttpResult<String> result) {
        // Cleared first whatever the outcome; RsaKeyCallback sets it to true only when a captcha
        // was sent.
        AppConfig.isLoggedIn = false;
        if (result.getCode() == 0) {
            AppConfig.loginPassword = result.getH5_Url() + "mindex.html";
            // Mode 2 is stored as 0, and modes 0 and 1 are stored unchanged.
            AppConfig.loginAttempts = outer.mode == 2 ? 0 : outer.mode;
            AppConfig.currentUserId = result.getResult();
            AppConfig.appVersion = "ECWEB-JWTSSO-TOKEN=" + result.getResult();

            // Each preference gets its own synchronous commit; the cookie holds the same text as
            // AppConfig.appVersion.
            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().
                    putString("PREF_COOKIES", "ECWEB-JWTSSO-TOKEN=" + result.getResult()).commit();

            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().
                    putString("SMS_KEY", "").commit();

            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().
                    putString("Login_type", "accountLogin").commit();

            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().
                    putString("rsakey", outer.presenter.rsaPublicKey).commit();

            String token = result.getResult();
            // A token containing &enjwt is treated as encrypted: its last six characters, the
            // length of that marker, are cut off and the rest is decrypted with the key fetched
            // for this attempt.
            if (token.indexOf("&enjwt") > -1) {
                String ssoToken = token.substring(0, token.length() - 6);
                token = RsaUtils.decrypt(outer.presenter.rsaPublicKey, ssoToken);
            }
            // The second dot-separated segment is the JWT-style payload; it is decoded as URL-safe
            // Base64 and the JSON is mapped onto UserInfo, so a token without a dot throws at the
            // index.
            String loginInfoEncode = token.split("\\.")[1].replace("/-/g", "+").replace("/_/g", "/");
            String content = new String(Base64.decode(loginInfoEncode.getBytes(), Base64.URL_SAFE));
            Gson gson = new Gson();
            AppConfig.userInfo = gson.fromJson(content, UserInfo.class);
            // deviceId takes the user's org code and is matched against the org list below to find
            // deviceName.
            AppConfig.deviceId = AppConfig.userInfo.getOrgCode();

            AppConfig.userInfo.setOrganList(result.getOrgList());

            if (result.getStaffList() != null) {
                AppConfig.userInfo.setStaffList(result.getStaffList());
                SharedPrefsUtils.putString(AppConfig.getApplication(), SharedPrefsUtils.KEY_STAFF_LIST, gson.toJson(result.getStaffList()));
            }

            // Copies rootOrgId from the organisation whose code equals the user's org code; the
            // loop does not break, so with duplicate codes the last match wins.
            if (AppConfig.userInfo.getOrganList() != null && AppConfig.userInfo.getOrganList().size() != 0) {
                for (UserInfo.OrgCompany company : AppConfig.userInfo.getOrganList()) {
                    if (company.getCode().equals(AppConfig.deviceId)) {
                        AppConfig.deviceName = company.getRootOrgId();
                    }
                }
            }
            // Mode 0 saves the login settings and the credentials to history, mode 1 removes this
            // account from history, and mode 2 does neither.
            if (outer.mode == 0) {
                SharedPreferences.Editor out = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit();
                out.putString("APP_CODE", AppConfig.userInfo.getOrgCode());
                out.putBoolean("SAVE_PASSWORD", outer.savePassword);
                out.putString("SAVE_COMPANY", AppConfig.userInfo.getOrgName());
                out.putBoolean("AUTO_LOGIN", outer.autoLogin);
                out.putBoolean("IS_LOGIN_SSO", false);
                out.putBoolean("FIRST", false);
                out.commit();
                SpUtils.putPref(AppConfig.getApplication(), "modify_data_login", true);
                LoginModel.getsInstance().saveLoginHistory(AppConfig.userInfo.getPersonAccount(),
                        outer.password, outer.orgCode);
            } else if (outer.mode == 1) {
                LoginModel.getsInstance().deleteAccount(AppConfig.userInfo.getPersonAccount());
            }
            //是否开启了全文检索：
            if (result.getEssearch().size() > 0 && result.getEssearch().contains("essearch"))
                SpUtils.putPref(AppConfig.getApplication(), "is_essearch", true);

            // A missing doubleLogin flag becomes -1, so the comparison with 1 below never unboxes
            // null; the profile takes this value only when its own is null.
            if (result.getDoubleLogin() == null) {
                result.setDoubleLogin((short) -1);
            }
            if (AppConfig.userInfo.getDoubleLogin() == null) {
                AppConfig.userInfo.setDoubleLogin(result.getDoubleLogin());
            }

            // Only mode 0 can report multi-terminal login, and only when the flag is exactly 1.
            boolean isMultiTerminal = outer.mode == 0 && result.getDoubleLogin() == 1;

            //获取刷新待办数的间隔，存在则启动刷新计时器
            if (outer.mode == 2 || !isMultiTerminal) {
                // The interval is in minutes: "5" gives a period of 5*60*1000 = 300000 ms, with
                // the first run 60 s after scheduling. The old timer is cancelled first so a
                // single schedule runs; a non-numeric value throws inside the try and is ignored,
                // which leaves no timer because the old one is already cancelled.
                if (!"".equals(result.getBadgeNumRefreshInterval())) {
                    try {
                        if (SolvimexApplication.timer != null)
                            try {
                                SolvimexApplication.timer.cancel();
                            } catch (Exception e) {
                            }
                        AppConfig.maxRetryCount = Integer.valueOf(result.getBadgeNumRefreshInterval());
                        SolvimexApplication.timer = new Timer();
                        SolvimexApplication.timer.schedule(TodoCountTask.getInstance(),
                                60000L, AppConfig.maxRetryCount * 60 * 1000);
                    } catch (Exception e) {
                    }
                }
            }
            outer.presenter.view.handleLoginCheck(result.getMultiTerminalLoginPrompt(), isMultiTerminal);
        } else {
            // A failure with a different account marks a change, which turns off the same-account
            // captcha rule below.
            if (!outer.presenter.lastAccount.equals(outer.account)) {
                outer.presenter.accountChangeCount = 1;
            }
            // Five or more errors counted by the server force a captcha. Otherwise a failure keeps
            // it shown only while the account is unchanged and the captcha is already visible;
            // lastAccount records which account triggered it.
            if (result.getErrorTimes() >= 5 ||
                    (outer.presenter.accountChangeCount == 0 && outer.presenter.view.isVerifyCodeShown())) {
                //错误5次后，或验证码已显示时同一账号再次登录失败，显示验证码
                outer.presenter.lastAccount = outer.account;
                outer.presenter.view.loadImageCode();
            }
            outer.presenter.view.showMessage(result.getMsg());
            outer.presenter.view.refreshImageCodeIfShown();
            outer.presenter.view.cancelLoading();
        }
    }
}
