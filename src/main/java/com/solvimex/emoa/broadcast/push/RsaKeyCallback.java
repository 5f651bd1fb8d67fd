/*
 * First network step of automatic login. On code 0 it takes the server's RSA public key, encrypts
 * the saved credentials with it and sends the password login, handing the key to
 * LoginResultCallback. An error, a non-zero code or a failure while encrypting closes the loading
 * dialog and opens the login screen with the target URL.
 */
package com.solvimex.emoa.broadcast.push;

import app.http.service.ApiCallback;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.LoginHistory;
import com.solvimex.emoa.data.repository.LoginModel;
import com.solvimex.emoa.data.vo.RsaPublicKeyResponse;
import com.solvimex.emoa.utils.crypto.RsaUtils;

/**
 * 根据服务端返回的key，进行加密登录
 */
class RsaKeyCallback extends ApiCallback<HttpResult<RsaPublicKeyResponse>> {
    final NotificationProxyActivity activity;
    final String url;

    RsaKeyCallback(NotificationProxyActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.loadingDialog.dismiss();
        activity.openLogin(url);
    }

    @Override
    public void onNext(HttpResult<RsaPublicKeyResponse> result) {
        if (result.getCode() == 0) {
            String key = result.getResult().getRsaPublicKey();
            // The key is stored in AppConfig.lastSyncTime as well as passed to
            // LoginResultCallback.
            AppConfig.lastSyncTime = key;
            String username;
            String password;

            try {
                // A null history throws NullPointerException on the next line, and the catch turns
                // that into the login screen.
                LoginHistory loginHistory = LoginModel.getsInstance().getLoginHistory();
                // Unit and account are joined with a colon before encryption, so unit A01 and
                // account user1 give A01:user1.
                username = RsaUtils.encrypt(key, loginHistory.getUnit() + ":" + loginHistory.getAccount());
                password = RsaUtils.encrypt(key, loginHistory.getPassword());
                activity.apiClient.execute(activity.loginApi.login(username, password, AppConfig.serverHost, true, "", AppConfig.debugMode), new LoginResultCallback(this, key));
            } catch (Exception e) {
                // 加密登录失败
                e.printStackTrace();
                activity.loadingDialog.dismiss();
                activity.openLogin(url);
            }
        } else {
            activity.loadingDialog.dismiss();
            activity.openLogin(url);
        }
    }
}
