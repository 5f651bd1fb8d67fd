/*
 * Runs the first step of the account login: it receives the RSA public key, encrypts the
 * credentials and optional captcha with it, and sends the login request that LoginCallback
 * handles. Every argument of submitLogin is held as a final field because LoginCallback reads them
 * back through its outer reference. The key is stored on the presenter so LoginCallback can
 * decrypt the returned token.
 */
package com.solvimex.emoa.ui.login;

import android.annotation.SuppressLint;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.http.service.ApiCallback;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.vo.RsaPublicKeyResponse;
import com.solvimex.emoa.utils.crypto.RsaUtils;

class RsaKeyCallback extends ApiCallback<HttpResult<RsaPublicKeyResponse>> {
    final LoginPresenterImpl presenter;
    final int mode;
    final String orgCode, account, password, captcha;
    final boolean savePassword, autoLogin;

    RsaKeyCallback(LoginPresenterImpl presenter, int mode, String orgCode, String account,
                   String password, String captcha, boolean savePassword, boolean autoLogin) {
        this.presenter = presenter;
        this.mode = mode;
        this.orgCode = orgCode;
        this.account = account;
        this.password = password;
        this.captcha = captcha;
        this.savePassword = savePassword;
        this.autoLogin = autoLogin;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        presenter.view.cancelLoading();
        presenter.view.showMessage("登录失败");
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onNext(HttpResult<RsaPublicKeyResponse> result) {
        if (result.getCode() != 0) {
            presenter.view.cancelLoading();
            presenter.view.showMessage("登录失败");
            return;
        }
        // The presenter keeps the key for LoginCallback's token decryption, and it is also copied
        // into AppConfig.lastSyncTime.
        presenter.rsaPublicKey = result.getResult().getRsaPublicKey();
        AppConfig.lastSyncTime = presenter.rsaPublicKey;
        try {
            // The local password shadows the field, so the plaintext is read as this.password.
            String app, password, authId = "";
            // Mode 0 encrypts org code and account joined by a colon and clears any stored SMS
            // key; org A1 with user bob becomes A1:bob. Other modes encrypt the account alone.
            if (mode == 0) {
                PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().putString("SMS_KEY", "").commit();
                app = RsaUtils.encrypt(presenter.rsaPublicKey, orgCode + ":" + account);
                password = RsaUtils.encrypt(presenter.rsaPublicKey, this.password);
            } else {
                app = RsaUtils.encrypt(presenter.rsaPublicKey, account);
                password = RsaUtils.encrypt(presenter.rsaPublicKey, this.password);
            }
            // authId stays empty without a captcha. AppConfig.isLoggedIn records whether one was
            // sent, and LoginCallback resets it.
            if (TextUtils.isEmpty(captcha)) {//判断是否填写验证码
                AppConfig.isLoggedIn = false;
            } else {
                authId = RsaUtils.encrypt(presenter.rsaPublicKey, captcha);
                AppConfig.isLoggedIn = true;
            }
            presenter.httpClient.execute(presenter.apiService.login(app, password, AppConfig.serverHost,
                    true, authId, AppConfig.debugMode), new LoginCallback(this));

        } catch (Exception e) {
            // Encryption or request setup errors end the attempt with the same failure message as
            // a bad key response.
            e.printStackTrace();
            presenter.view.cancelLoading();
            presenter.view.showMessage("登录失败");
        }
    }
}
