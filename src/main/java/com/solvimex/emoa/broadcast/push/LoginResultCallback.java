/*
 * Handles the password-login reply during automatic login. On code 0 it fills AppConfig and the
 * default SharedPreferences, decodes the user record from the token's second dot-separated
 * segment, and calls fetchTokenAndOpen so the activity can get a JWT and open the page. A non-zero
 * code turns AUTO_LOGIN off. That case and a request error both close the loading dialog and open
 * the login screen with the target URL.
 */
package com.solvimex.emoa.broadcast.push;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import app.http.service.ApiCallback;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.vo.UserInfo;
import com.solvimex.emoa.utils.SpUtils;
import com.solvimex.emoa.utils.crypto.RsaUtils;
import com.google.gson.Gson;

class LoginResultCallback extends ApiCallback<HttpResult<String>> {
    final RsaKeyCallback rsaKeyCallback;
    final String rsaKey;

    LoginResultCallback(RsaKeyCallback rsaKeyCallback, String rsaKey) {
        this.rsaKeyCallback = rsaKeyCallback;
        this.rsaKey = rsaKey;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        rsaKeyCallback.activity.loadingDialog.dismiss();
        rsaKeyCallback.activity.openLogin(rsaKeyCallback.url);
    }

    @Override
    public void onNext(HttpResult<String> result) {
        if (result.getCode() == 0) {
            AppConfig.loginPassword = result.getH5_Url() + "mindex.html";
            AppConfig.currentUserId = result.getResult();
            AppConfig.appVersion = result.getResult() + "";
            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit()
                    .putString("PREF_COOKIES", result.getResult() + "").commit();
            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit()
                    .putString("rsakey", rsaKey).commit();

            // The flag is set only when the list holds the exact string "essearch". Otherwise the
            // stored value stays as it was.
            if (result.getEssearch().size() > 0) {
                if (result.getEssearch().contains("essearch")) {
                    SpUtils.putPref(AppConfig.getApplication(), "is_essearch", true);
                }
            }


            String token = result.getResult();
            if (token.indexOf("") > -1) {
                // Removes the last six characters and then RSA-decrypts the rest with rsaKey. A
                // token shorter than six characters makes substring throw.
                token = token.substring(0, token.length() - 6);
                token = RsaUtils.decrypt(rsaKey, token);
            }

            // Takes the segment between the first and second dot and decodes it with the URL-safe
            // Base64 alphabet. A token without a dot throws ArrayIndexOutOfBoundsException here.
            String body = token.split("\\.")[1]
                    .replace("", "+")
                    .replace("", "/");
            String bodyJson = new String(Base64.decode(body.getBytes(),
                    Base64.URL_SAFE));


            AppConfig.userInfo = new Gson().fromJson(bodyJson, UserInfo.class);
            AppConfig.deviceId = AppConfig.userInfo.getOrgCode();

            AppConfig.userInfo.setOrganList(result.getOrgList());
            if (result.getStaffList() != null) {
                AppConfig.userInfo.setStaffList(result.getStaffList());
            }
            if (AppConfig.userInfo.getOrganList() != null && AppConfig.userInfo.getOrganList().size() != 0) {
                // 内有数据可以取用 
                for (UserInfo.OrgCompany org : AppConfig.userInfo.getOrganList()) {
                    // There is no break, so when several organisations share the code, the last
                    // one sets deviceName. With no match, deviceName keeps its earlier value.
                    if (org.getCode().equals(AppConfig.deviceId)) {
                        AppConfig.deviceName = org.getRootOrgId();
                    }
                }
            }

            if (result.getDoubleLogin() == null) {
                result.setDoubleLogin((short) -1);
            }
            // A value carried in the token wins. The response value, defaulted to -1 above, is
            // used only when the token had none.
            if (AppConfig.userInfo.getDoubleLogin() == null) {
                AppConfig.userInfo.setDoubleLogin(result.getDoubleLogin());
            }

            SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit();
            sp.putString("APP_CODE", AppConfig.userInfo.getOrgCode());
            sp.commit();

            // This must be cleared first, because fetchTokenAndOpen sends a user still marked as
            // auto-logging to the login screen instead of requesting the JWT.
            rsaKeyCallback.activity.autoLogging = false;
            rsaKeyCallback.activity.fetchTokenAndOpen(rsaKeyCallback.url);
        } else {
            // With AUTO_LOGIN off, openTargetUrl goes straight to the login screen for later
            // notifications.
            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().putBoolean("AUTO_LOGIN", false).commit();

            rsaKeyCallback.activity.loadingDialog.dismiss();
            rsaKeyCallback.activity.openLogin(rsaKeyCallback.url);
        }
    }
}
