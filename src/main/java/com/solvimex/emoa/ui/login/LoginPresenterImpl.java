/*
 * Presenter for the login screen, standing between LoginView and the HTTP API. Account login runs
 * as a chain of asynchronous requests: submitLogin fetches an RSA key through RsaKeyCallback,
 * which encrypts the credentials and sends the login, and LoginCallback handles the response.
 * login runs a separate SSO flow that fetches the key, calls ssoLogin and handles the result
 * inline. The package-private fields are read and written by those callback classes; the other
 * methods load organisation codes and history, toggle the captcha and request an SMS password.
 */
package com.solvimex.emoa.ui.login;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import bridge.callback.BridgeBase;
import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.LoginHistory;
import com.solvimex.emoa.data.repository.LoginModel;
import com.solvimex.emoa.data.vo.PrivacyCodeResponse;
import com.solvimex.emoa.data.vo.RsaPublicKeyResponse;
import com.solvimex.emoa.data.vo.SMSResponse;
import com.solvimex.emoa.data.vo.Staff;
import com.solvimex.emoa.data.vo.UserInfo;
import com.solvimex.emoa.utils.crypto.RsaUtils;
import com.solvimex.emoa.utils.SharedPrefsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginPresenterImpl extends BridgeBase implements LoginListener {

    /**
     * Package-private so RsaKeyCallback and LoginCallback can drive the view directly.
     */
    LoginView view;
    private LoginModel loginModel;
    RetrofitClient httpClient;
    ApiService apiService;

    /**
     * Replaced by each key fetch; the later steps of the same attempt encrypt and decrypt with it.
     */
    String rsaPublicKey = "";

    String lastAccount = ""; //上次登录账号
    /**
     * LoginCallback sets it to 1 when a failed attempt uses an account other than lastAccount;
     * while it is 0, a failure with the captcha visible keeps the captcha shown.
     */
    int accountChangeCount = 0; //账号变更标记

    /**
     * Registers itself with the view and builds the API service from the injected client, so the
     * view can call into it right after construction.
     */
    public LoginPresenterImpl(LoginView view) {
        this.view = view;
        loginModel = LoginModel.getsInstance();
        this.view.setPresenter(this);
        httpClient = Injection.provideHttpClient();
        apiService = httpClient.createService(ApiService.class);
    }

    @Override
    public void login(final String account, final String password, final boolean autoLogin) {

        // In the SSO flow the key is used only to decrypt an encrypted token; account and password
        // go to ssoLogin as given.
        httpClient.execute(apiService.getRsaPublicKey(), new ApiCallback<HttpResult<RsaPublicKeyResponse>>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.dismissLoading();
                view.showMessage("登录失败");
            }

            @Override
            public void onNext(HttpResult<RsaPublicKeyResponse> result) {
                if (result.getCode() == 0) {
                    rsaPublicKey = result.getResult().getRsaPublicKey();
                    // Also copied to AppConfig.lastSyncTime, as RsaKeyCallback does.
                    AppConfig.lastSyncTime = rsaPublicKey;
                    httpClient.execute(apiService.ssoLogin(account, password, AppConfig.updateAvailable), new ApiCallback<HttpResult<Map<String, Object>>>() {

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            view.dismissLoading();
                            view.showMessage("登录失败");
                        }

                        @SuppressLint("CommitPrefEdits")
                        @Override
                        public void onNext(HttpResult<Map<String, Object>> resultSso) {
                            if (resultSso.getCode() == 0) {
                                Map<String, Object> map = resultSso.getResult();
                                // The result is a loosely typed map, so each field is read by key
                                // and cast; a missing H5APP_BASE_URL produces the text null before
                                // mindex.html.
                                AppConfig.loginPassword = map.get("H5APP_BASE_URL") + "mindex.html";
                                String token = (String) map.get("ECWEB-JWTSSO-TOKEN");
                                AppConfig.currentUserId = token;
                                AppConfig.appVersion = "ECWEB-JWTSSO-TOKEN=" + token;
                                // The secondary token is optional; currentUserName is emptied
                                // first so a value from an earlier session does not survive when
                                // the token is absent.
                                String extraToken = (String) map.get("ECWEB-JWTSSO-TOKEN-zjyoa");
                                AppConfig.currentUserName = "";
                                if (extraToken != null && !"".equals(extraToken)) {
                                    AppConfig.currentUserName = "ECWEB-JWTSSO-TOKEN-zjyoa=" + map.get("ECWEB-JWTSSO-TOKEN-zjyoa");
                                }
                                PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().
                                        putString("PREF_COOKIES", "ECWEB-JWTSSO-TOKEN=" + token).commit();
                                PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().
                                        putString("SMS_KEY", "").commit();
                                PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().
                                        putString("Login_type", "yjLogin").commit();

                                // Same decoding as in LoginCallback: a token containing &enjwt
                                // loses its last six characters and is RSA-decrypted. The second
                                // dot-separated segment is then URL-safe Base64 decoded into
                                // UserInfo.
                                if (token.indexOf("&enjwt") > -1) {
                                    String ssoToken = token.substring(0, token.length() - 6);
                                    token = RsaUtils.decrypt(rsaPublicKey, ssoToken);
                                }
                                String loginInfoEncode = token.split("\\.")[1].replace("/-/g", "+").replace("/_/g", "/");
                                String content = new String(Base64.decode(loginInfoEncode.getBytes(), Base64.URL_SAFE));

                                Gson gson = new Gson();
                                AppConfig.userInfo = gson.fromJson(content, UserInfo.class);
                                AppConfig.deviceId = AppConfig.userInfo.getOrgCode();

                                // STAFF_INFO_LIST arrives as generic maps, so it is serialized
                                // back to JSON, stored under KEY_STAFF_LIST and re-parsed into
                                // typed Staff objects.
                                if (map.get("STAFF_INFO_LIST") != null) {
                                    String jsonStr = gson.toJson(map.get("STAFF_INFO_LIST"));
                                    SharedPrefsUtils.putString(AppConfig.getApplication(), SharedPrefsUtils.KEY_STAFF_LIST, jsonStr);
                                    List<Staff> staffs = (gson.fromJson(jsonStr, new TypeToken<List<Staff>>() {
                                    }.getType()));
                                    if (staffs != null) {
                                        AppConfig.userInfo.setStaffList(staffs);
                                    }
                                }
                                // Organisation entries are converted by hand, and String.valueOf
                                // turns a missing field into the text null. An absent list still
                                // yields an empty org list.
                                List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("PERSON_ORGAN_LIST");
                                List<UserInfo.OrgCompany> orgCompanyList = new ArrayList<>();
                                if (list != null) {
                                    for (Map<String, Object> map1 : list) {
                                        UserInfo.OrgCompany companyTmp = new UserInfo.OrgCompany();
                                        companyTmp.setCode(String.valueOf(map1.get("code")));
                                        companyTmp.setName(String.valueOf(map1.get("name")));
                                        companyTmp.setRootOrgId(String.valueOf(map1.get("rootOrgId")));
                                        orgCompanyList.add(companyTmp);
                                    }
                                }
                                AppConfig.userInfo.setOrganList(orgCompanyList);
                                // Unlike LoginCallback, this loop stops at the first organisation
                                // whose code matches the user's org code.
                                if (AppConfig.userInfo.getOrganList() != null && AppConfig.userInfo.getOrganList().size() != 0) {
                                    for (UserInfo.OrgCompany company : AppConfig.userInfo.getOrganList()) {
                                        if (company.getCode().equals(AppConfig.deviceId)) {
                                            AppConfig.deviceName = company.getRootOrgId();
                                            break;
                                        }
                                    }
                                }
                                // SSO stores 2 here, a value the account flow never stores because
                                // it maps mode 2 to 0.
                                AppConfig.loginAttempts = 2;
                                SharedPreferences.Editor out = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit();
                                out.putString("APP_CODE", AppConfig.userInfo.getOrgCode());
                                // Password saving is off for SSO, and IS_LOGIN_SSO records which
                                // flow produced these settings.
                                out.putBoolean("SAVE_PASSWORD", false);
                                out.putString("SAVE_COMPANY", AppConfig.userInfo.getOrgName());
                                out.putBoolean("AUTO_LOGIN", autoLogin);
                                out.putBoolean("IS_LOGIN_SSO", true);
                                out.putBoolean("FIRST", false);
                                out.commit();
                                // Multi-terminal handling is not applied to SSO logins, so false
                                // is passed.
                                view.handleLoginCheck(resultSso.getMultiTerminalLoginPrompt(), false);
                                view.showMessage("登录成功");
                            } else {
                                // Each failure path in this flow dismisses the loading state and
                                // shows the server message or a fixed failure text.
                                view.dismissLoading();
                                view.showMessage(resultSso.getMsg());
                            }
                        }
                    });
                } else {
                    view.dismissLoading();
                    view.showMessage(result.getMsg());
                }
            }
        });
    }

    @Override
    public void fetchOrgCodeNames() {
        // On a network error the view receives null; a non-zero result code calls nothing on the
        // view.
        httpClient.execute(apiService.searchPrivacyOrgCode(), new ApiCallback<HttpResult<PrivacyCodeResponse>>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onCompaniesLoaded(null);
            }

            @Override
            public void onNext(HttpResult<PrivacyCodeResponse> result) {
                if (result.getCode() == 0) {
                    view.onCompaniesLoaded(result.getResult().getOrgCodeNames());
                }
            }
        });
    }

    /**
     * Only starts the chain: RsaKeyCallback keeps all the arguments, encrypts them when the key
     * arrives and passes the login response to LoginCallback. An empty captcha means no auth id is
     * sent.
     */
    @Override
    public void submitLogin(String account, String password, String orgCode, final boolean savePassword, final boolean autoLogin, final int mode, String captcha) {
        //通过rsa得到密钥

        httpClient.execute(apiService.getRsaPublicKey(), new RsaKeyCallback(this, mode, orgCode, account, password, captcha, savePassword, autoLogin));

    }

    @Override
    public void loadLoginHistory() {
        // Reads the stored history synchronously from the model and passes it straight to the
        // view.
        LoginHistory loginHistory = loginModel.getLoginHistory();
        view.fillHistory(loginHistory);
    }

    @Override
    public void checkAccountChanged(String account) {
        // Typing another account hides the captcha; returning to the account that last triggered
        // it loads a fresh image.
        if (!account.equals(lastAccount)) {
            view.hideCodeLayout();
        } else {
            view.loadImageCode();
        }
    }

    @Override
    public void sendSms(String account) {
        // ProgressCallback receives the view and a progress text, and only onNext is overridden
        // here.
        httpClient.execute(apiService.sendSmsPassword(account, "plat"),
                new ProgressCallback<HttpResult<SMSResponse>>(view, "正在发送...") {
                    @Override
                    public void onNext(HttpResult<SMSResponse> result) {
                        String info = "发送短信成功：" + result.getH5_Url();
                        if (result.getCode() == 0) {
                            view.showMessage("发送短信成功");
                            // The SMS session key and remaining count are saved together in one
                            // commit. Successful logins later overwrite SMS_KEY with an empty
                            // string.
                            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().
                                    putString("SMS_KEY", result.getResult().getDYNAMIC_PASSWORD_SESSION_KEK()).
                                    putInt("remainder", result.getResult().getRemainder()).
                                    commit();
                        } else {
                            view.showMessage(result.getMsg());
                        }
                        // The countdown resumes whether sending succeeded or the server returned
                        // an error.
                        view.resumeCodeCountdown();
                    }
                });
    }

}
