/*
 * Runs the app's launch screen: it checks the APK signature, warns on rooted devices, picks a push
 * token source by device brand, shows a static image or a banner of cached splash files with a
 * skip countdown, and may start an automatic login. The AUTO_LOGIN and IS_LOGIN_SSO flags in the
 * default shared preferences choose between a single-sign-on token exchange and a login with
 * stored, RSA-encrypted credentials. Both login chains write session data into static AppConfig
 * fields and preferences, clear autoLoginPending on success, and end in toMain. toMain reads the
 * same flags plus autoLoginPending to choose a JWT login, the gesture screen or the login screen.
 */
package com.solvimex.emoa.ui.splash;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.http.client.AuthHelper;
import app.http.client.TokenListener;

import app.http.api.ApiService;

import app.http.service.ApiCallback;
import app.http.service.RetrofitClient;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.broadcast.push.NotificationProxyActivity;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.LoginHistory;
import com.solvimex.emoa.data.repository.LoginModel;
import com.solvimex.emoa.data.vo.RsaPublicKeyResponse;
import com.solvimex.emoa.data.vo.Staff;
import com.solvimex.emoa.data.vo.UserInfo;
import com.solvimex.emoa.ui.login.GestureLoginActivity;
import com.solvimex.emoa.ui.login.JwtBeanToken;
import com.solvimex.emoa.ui.login.LoginActivity;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.utils.DeviceBrandUtils;
import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.utils.RootDetector;
import com.solvimex.emoa.utils.SpUtils;
import com.solvimex.emoa.utils.SharedPrefsUtils;
import com.solvimex.emoa.utils.SignatureVerifier;
import com.solvimex.emoa.utils.ImageLoader2;
import com.solvimex.emoa.utils.NetworkUtils;
import com.solvimex.emoa.utils.crypto.RsaUtils;
import com.solvimex.emoa.widget.dialog.LoadingDialog;
import com.solvimex.emoa.zjyd.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import ren.solid.library.utils.DebugLog;
import ren.solid.library.utils.PushConfig;

import static com.solvimex.emoa.base.config.AppConfig.currentUserId;
import static com.solvimex.emoa.base.config.AppConfig.currentUserName;
import static com.solvimex.emoa.base.config.AppConfig.debugMode;
import static com.solvimex.emoa.base.config.AppConfig.loginPassword;
import static com.solvimex.emoa.base.config.AppConfig.notificationEnabled;
import static com.solvimex.emoa.base.config.AppConfig.serverHost;
import static com.solvimex.emoa.base.config.AppConfig.updateAvailable;
import static com.solvimex.emoa.base.config.AppConfig.userInfo;

public class SplashFragment extends BaseFragment {
    private final static String TAG = SplashFragment.class.getSimpleName();
    /**
     * Static splash image; onStart hides it when the splash directory holds files for the banner.
     */
    @BindView(R.id.iv_splash)
    ImageView mIvSplash;
    @BindView(R.id.bt_skip)
    Button mBtSkip;
    /**
     * Banner that shows the cached splash files, filled through the adapter set in
     * onActivityCreated.
     */
    @BindView(R.id.splash)
    BGABanner mSplash;
    /**
     * Countdown seconds given to each splash image, and the whole countdown when there are no
     * images.
     */
    private static final int DEFAULT_SKIP_SECONDS = 2;
    /**
     * Length of the countdown; onStart sets it to DEFAULT_SKIP_SECONDS times the number of splash
     * files, and it keeps its last value when the directory is later empty.
     */
    private int skipSeconds = DEFAULT_SKIP_SECONDS;
    /**
     * Current countdown; replaced by each startSkipCountdown call and cancelled in onDestroy.
     */
    private Subscription countdownSubscription;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Created in onActivityCreated from httpClient and used by both login chains and by toMain.
     */
    private ApiService apiService;
    private RetrofitClient httpClient;

    /**
     * True from the start of a stored auto-login until one of its success paths finishes; toMain
     * only sends the JWT login request while it is false, and otherwise routes to the gesture or
     * login screen.
     */
    private boolean autoLoginPending = false;

    /**
     * Built in onActivityCreated only when both the SSO and auto-login flags are set, and handed
     * to httpRequest.getTokenImp in that same case.
     */
    TokenListener ssoCallback;
    /**
     * SSO helper, initialised in onActivityCreated with the app id and key from BuildProperties.
     */
    AuthHelper httpRequest;

    /**
     * Shown while an automatic login runs; the failure paths dismiss it, and the JWT callbacks in
     * toMain dismiss it before navigating.
     */
    private LoadingDialog loadingDialog;

    /**
     * Value handed to SignatureVerifier in isChannelValid to check the installed package's
     * signature.
     */
    private String expectedSignature = "A0:68:87:D2:80:C4:B3:CE:21:71:C9:23:5A:E1:00:CE:E3:C3:F0:F8";


    /**
     * hms 获取token
     */
    private void initPushToken() {
        // 创建一个新线程
        new Thread() {
            @Override
            public void run() {
                // Runs on its own thread so the blocking HMS token request stays off the UI
                // thread; the result is published only through the static PushConfig fields.
                try {
                    String mAppId = "";

                    // 输入token标识"HCM"
                    String tokenScope = "HCM";
                    String token = HmsInstanceId.getInstance(getActivity()).getToken(mAppId, tokenScope);
                    String msg = "get token: " + token;
                    // A non-empty token is stored with push type HUAWEI; an empty one leaves
                    // PushConfig untouched and turns on HMS auto-initialisation instead.
                    if (!TextUtils.isEmpty(token)) {

                        PushConfig.pushToken = token;
                        PushConfig.pushType = "HUAWEI";
                    } else {
                        DebugLog.log(TAG, "华为 getToken手动获取失败，使用自动获取setAutoInitEnabled");
                        // 开启push自动初始化
                        HmsMessaging.getInstance(getActivity()).setAutoInitEnabled(true);
                    }

                } catch (ApiException e) {
                    // A failed request takes the same fallback as an empty token; the exception is
                    // only logged.
                    String msg = "get token failed, " + e;
                    DebugLog.log(TAG, msg);
                    // 开启push自动初始化
                    HmsMessaging.getInstance(getActivity()).setAutoInitEnabled(true);

                }
            }
        }.start();
    }

    /**
     * 创建推送消息的通知渠道（Android 8.0 以上）
     */
    private void startNotificationProxy() {
        NotificationProxyActivity.createDefaultChannel(getActivity());
    }

    /**
     * Verifies the signature on each call. On a mismatch it shows a dialog whose button finishes
     * the host activity and returns false so the caller stops its own setup; onActivityCreated and
     * onStart both call it, so a mismatch shows a dialog from each.
     */
    private boolean isChannelValid() {
        boolean isValidChannel = new SignatureVerifier(getActivity(), expectedSignature)
                .verifySignature();
        if (!isValidChannel) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("请到正确的渠道下载APP")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    })
                    .show();
        }
        return isValidChannel;
    }

    /**
     * One-time removal of stored accounts, guarded by the modify_data_login flag. The flag is set
     * only after accounts were actually deleted, so a device with no login history repeats the
     * check on every launch. Any exception is swallowed.
     */
    private void clearLegacyLoginData() {
        try {
            if (!(Boolean) SpUtils.getPref(getActivity(), "modify_data_login", false)) {
                if (LoginModel.getsInstance().getLoginHistory() != null) {
                    LoginModel.getsInstance().deleteAllAccount();
                    SpUtils.putPref(getActivity(), "modify_data_login", true);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static SplashFragment newInstance() {
        Bundle arguments = new Bundle();
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Reads the device's ANDROID_ID through the activity's content resolver; onActivityCreated
     * uses it as the push token on devices that match none of the brand checks.
     */
    public String getAndroidId() {
        ContentResolver contentResolver = getActivity().getContentResolver();
        String id = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID);
        return id;
    }


    /**
     * Counts down from skipSeconds to 0 on the main thread, updating the skip button, and on
     * completion calls toMain only when auto-login is off; with auto-login on, navigation waits
     * for the login callbacks or a skip click.
     */
    public void startSkipCountdown() {
        // Cancelling an earlier run keeps two countdowns from updating the button and calling
        // toMain.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
        // interval emits 0, 1, 2, ... one second apart, starting at once, and take(skipSeconds +
        // 1) stops after the emission that maps to 0. With skipSeconds 2 the button shows 2, 1, 0
        // at about 0, 1 and 2 seconds, then onCompleted runs; with three splash files skipSeconds
        // is 6 and seven values are shown.
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return skipSeconds - aLong;
                    }
                }).take(skipSeconds + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // The flag is read at completion time, not at start, so a failed normal
                        // login that cleared AUTO_LOGIN lets the countdown navigate as well.
                        boolean isAutoLogin = PreferenceManager.getDefaultSharedPreferences(com.solvimex.emoa.base.config.AppConfig.getApplication())
                                .getBoolean("AUTO_LOGIN", false);
                        boolean isLoginSso = PreferenceManager.getDefaultSharedPreferences(com.solvimex.emoa.base.config.AppConfig.getApplication())
                                .getBoolean("IS_LOGIN_SSO", false);
                        if (!isAutoLogin) {
                            toMain();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long time) {
                        // Runs on the main thread because of observeOn, so the button text can be
                        // set directly.
                        mBtSkip.setText("跳过 " + time);
                    }
                });
    }


    /**
     * Does the one-time setup once the activity exists, then starts any stored auto-login. The
     * order matters: httpClient, apiService, httpRequest and loadingDialog must exist before the
     * login chains and toMain use them, and ssoCallback must be built before the auto-login block
     * passes it to getTokenImp.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A signature mismatch stops all further setup, leaving the dialog from isChannelValid as
        // the way out.
        if (!isChannelValid()) {
            return;
        }
        // Rooted devices only get a warning toast; startup continues.
        if (RootDetector.isRooted()) {
            Toast.makeText(getContext(), "ROOT设备继续使用会存在风险", Toast.LENGTH_LONG).show();
        }

        // Only EMUI devices request an HMS token here; MIUI, vivo and Meizu devices leave
        // PushConfig untouched, and any other device uses its ANDROID_ID as the token.
        if (DeviceBrandUtils.isEmui()) {
            //华为
            initPushToken();
        } else if (DeviceBrandUtils.isMiui()) {
            //小米
        } else if (DeviceBrandUtils.isVivo()) {
            //vivo
        } else if (DeviceBrandUtils.isEmui()) {
        } else if (DeviceBrandUtils.isMeizu()) {
            //魅族
        } else {
            PushConfig.pushToken = getAndroidId();
        }
        // Each banner item is a cached splash File stretched to fill the view; loading the bitmap
        // is left to ImageLoader2.
        mSplash.setAdapter(new BGABanner.Adapter<ImageView, File>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable File model, int position) {
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader2.loadFileBitmap(getContext(), model, itemView);
            }
        });

        // 创建推送通知渠道
        startNotificationProxy();

        // The HTTP client and API service are created here, before the login chains below and
        // toMain need them.
        httpClient = Injection.provideHttpClient();
        apiService = httpClient.createService(ApiService.class);
        httpRequest = AuthHelper.getInstance(getContext());
        httpRequest.setDebugMode(false);
        // Initialises the SSO helper with the configured app id and key before any token request
        // is made.
        httpRequest.initSdk(BuildProperties.ssoAppId, BuildProperties.ssoAppKey);
        httpRequest.setTimeout(12 * 1000);

        // Created up front so every later login path can show or dismiss it.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setLoadingText("正在自动登录");

        // Runs before the auto-login check, so login history deleted here is already gone when the
        // normal login reads it.
        clearLegacyLoginData();

        //单点登陆
        boolean isLoginSso = PreferenceManager.getDefaultSharedPreferences(com.solvimex.emoa.base.config.AppConfig.getApplication())
                .getBoolean("IS_LOGIN_SSO", false);
        boolean isAutoLogin = PreferenceManager.getDefaultSharedPreferences(com.solvimex.emoa.base.config.AppConfig.getApplication())
                .getBoolean("AUTO_LOGIN", false);
        // SSO auto-login only prepares the callback in this block; the request itself is started
        // by getTokenImp in the block below, which checks the same two flags.
        if (isLoginSso && isAutoLogin) {
            // Without a network the fragment navigates at once and skips the rest of setup,
            // including the normal auto-login block; autoLoginPending is still false here, so
            // toMain takes its JWT branch.
            if (!NetworkUtils.isNetworkConnected()) {
                Toast.makeText(getContext(), "网络异常！", Toast.LENGTH_LONG).show();
                toMain();
                return;
            }
            loadingDialog.show();
            // Receives the SSO result from AuthHelper. A result with a token starts a chain of two
            // requests, the RSA public key and then ssoLogin with that token; each error path and
            // each non-zero code dismisses the dialog and calls toMain.
            ssoCallback = new TokenListener() {
                // 此处获取到token,然后要发送到后台，后台验证token返回jwt,才能登录平台
                @Override
                public void onTokenResult(final JSONObject jobj) {
                    if (jobj != null) {

                        if (jobj.has("token")) {
                            final String acToken = jobj.optString("token");
                            httpClient.execute(apiService.getRsaPublicKey(), new ApiCallback<HttpResult<RsaPublicKeyResponse>>() {
                                @Override
                                public void onError(Throwable throwable) {
                                    super.onError(throwable);
                                    loadingDialog.dismiss();
                                    toMain();
                                }

                                @Override
                                public void onNext(HttpResult<RsaPublicKeyResponse> model) {
                                    // The public key is kept in AppConfig.lastSyncTime and reused
                                    // below to decrypt a marked JWT.
                                    if (model.getCode() == 0) {
                                        String publicKey = model.getResult().getRsaPublicKey();
                                        com.solvimex.emoa.base.config.AppConfig.lastSyncTime = publicKey;
                                        httpClient.execute(apiService.ssoLogin(BuildProperties.ssoAppId, acToken, updateAvailable), new ApiCallback<HttpResult<Map<String, Object>>>() {
                                            @Override
                                            public void onError(Throwable throwable) {
                                                super.onError(throwable);
                                                toMain();
                                                loadingDialog.dismiss();
                                            }

                                            @Override
                                            public void onNext(HttpResult<Map<String, Object>> model) {
                                                if (model.getCode() == 0) {
                                                    //sso登录成功
                                                    Map<String, Object> result = model.getResult();
                                                    // loginPassword receives the H5 base URL with
                                                    // mindex.html appended; a missing H5APP_BASE_URL
                                                    // yields the text null followed by mindex.html
                                                    // through string concatenation.
                                                    loginPassword = result.get("H5APP_BASE_URL") + "mindex.html";
                                                    String jwtToken = (String) result.get("ECWEB-JWTSSO-TOKEN");

                                                    // The raw JWT, before any decryption below, goes
                                                    // into currentUserId, AppConfig.appVersion and the
                                                    // PREF_COOKIES preference as an ECWEB-JWTSSO-TOKEN
                                                    // cookie; toMain later sends currentUserId to
                                                    // loginWithJwt.
                                                    currentUserId = jwtToken;
                                                    com.solvimex.emoa.base.config.AppConfig.appVersion = "ECWEB-JWTSSO-TOKEN=" + jwtToken;
                                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(com.solvimex.emoa.base.config.AppConfig.getApplication());
                                                    sharedPreferences.edit().putString("PREF_COOKIES", "ECWEB-JWTSSO-TOKEN=" + jwtToken).commit();
                                                    PreferenceManager.getDefaultSharedPreferences(com.solvimex.emoa.base.config.AppConfig.getApplication())
                                                            .edit()
                                                            .putString("SMS_KEY", "")
                                                            .commit();
                                                    // A token containing &enjwt is encrypted: the last
                                                    // six characters, the length of that marker, are cut
                                                    // off and the rest is decrypted with the public key,
                                                    // so the marker is expected at the very end.
                                                    if (jwtToken.indexOf("&enjwt") > -1) {
                                                        jwtToken = jwtToken.substring(0, jwtToken.length() - 6);
                                                        jwtToken = RsaUtils.decrypt(publicKey, jwtToken);
                                                    }
                                                    // The essearch flag is only ever set to true here; a
                                                    // result without it leaves an earlier true in place.
                                                    if (model.getEssearch().size() > 0) {
                                                        if (model.getEssearch().contains("essearch")) {
                                                            SpUtils.putPref(com.solvimex.emoa.base.config.AppConfig.getApplication(), "is_essearch", true);
                                                        }
                                                    }
                                                    // A JWT has three dot-separated parts, the second
                                                    // being the Base64URL payload; it is decoded with
                                                    // the URL-safe alphabet and parsed by Gson into
                                                    // UserInfo. A token with fewer than two parts makes
                                                    // strings[1] throw.
                                                    String[] strings = jwtToken.split("\\.");//拆分成3段
                                                    String base64UserInfo = strings[1].replace("/-/g", "+").replace("/_/g", "/");
                                                    String userInfo = new String(Base64.decode(base64UserInfo.getBytes(), Base64.URL_SAFE));
                                                    Gson gson = new Gson();
                                                    com.solvimex.emoa.base.config.AppConfig.userInfo = gson.fromJson(userInfo, UserInfo.class);
                                                    // AppConfig.deviceId holds the organisation code
                                                    // from the payload; the organisation loop below
                                                    // matches against it.
                                                    com.solvimex.emoa.base.config.AppConfig.deviceId = com.solvimex.emoa.base.config.AppConfig.userInfo.getOrgCode();

                                                    // The staff list is round-tripped through JSON:
                                                    // stored as text under KEY_STAFF_LIST, then parsed
                                                    // into Staff objects for userInfo.
                                                    if (model.getResult().get("STAFF_INFO_LIST") != null) {
                                                        String json = gson.toJson(model.getResult().get("STAFF_INFO_LIST"));
                                                        SharedPrefsUtils.putString(com.solvimex.emoa.base.config.AppConfig.getApplication(), SharedPrefsUtils.KEY_STAFF_LIST, json);
                                                        List<Staff> staffList = gson.fromJson(json, new TypeToken<List<Staff>>() {
                                                        }.getType());
                                                        if (staffList != null) {
                                                            com.solvimex.emoa.base.config.AppConfig.userInfo.setStaffList(staffList);
                                                        }
                                                    }
                                                    // PERSON_ORGAN_LIST must be present, since the loop
                                                    // iterates it without a null check; each map becomes
                                                    // an OrgCompany, and String.valueOf turns a missing
                                                    // key into the text null.
                                                    List<Map<String, Object>> resultlist = (List<Map<String, Object>>) model.getResult().get("PERSON_ORGAN_LIST");
                                                    List<UserInfo.OrgCompany> organList = new ArrayList<>();
                                                    for (Map<String, Object> item : resultlist) {
                                                        UserInfo.OrgCompany orgCompany = new UserInfo.OrgCompany();
                                                        orgCompany.setCode(String.valueOf(item.get("code")));
                                                        orgCompany.setName(String.valueOf(item.get("name")));
                                                        orgCompany.setRootOrgId(String.valueOf(item.get("rootOrgId")));
                                                        organList.add(orgCompany);
                                                    }
                                                    com.solvimex.emoa.base.config.AppConfig.userInfo.setOrganList(organList);
                                                    // Sets rootOrgId from the organisation whose code
                                                    // equals deviceId; the loop does not stop at a
                                                    // match, so with several matches the last one wins,
                                                    // and with none rootOrgId keeps its previous value.
                                                    if (com.solvimex.emoa.base.config.AppConfig.userInfo.getOrganList() != null && com.solvimex.emoa.base.config.AppConfig.userInfo.getOrganList().size() != 0) {
                                                        for (UserInfo.OrgCompany item : com.solvimex.emoa.base.config.AppConfig.userInfo.getOrganList()) {
                                                            if (item.getCode().equals(com.solvimex.emoa.base.config.AppConfig.deviceId)) {
                                                                com.solvimex.emoa.base.config.AppConfig.rootOrgId = item.getRootOrgId();
                                                            }
                                                        }
                                                    }
                                                    // Saves the SSO session for the next launch:
                                                    // AUTO_LOGIN and IS_LOGIN_SSO both true, so the next
                                                    // start takes the SSO path again, password saving
                                                    // off, plus the organisation code and name.
                                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                                                            com.solvimex.emoa.base.config.AppConfig.getApplication()).edit();
                                                    editor.putString("APP_CODE", com.solvimex.emoa.base.config.AppConfig.userInfo.getOrgCode());
                                                    editor.putBoolean("SAVE_PASSWORD", false);
                                                    editor.putString("SAVE_COMPANY", com.solvimex.emoa.base.config.AppConfig.userInfo.getOrgName());
                                                    editor.putBoolean("AUTO_LOGIN", true);
                                                    editor.putBoolean("IS_LOGIN_SSO", true);
                                                    editor.putBoolean("FIRST", false);
                                                    editor.commit();
                                                    // Clearing the flag before toMain makes it send the
                                                    // JWT login instead of falling back to the gesture
                                                    // or login screen.
                                                    autoLoginPending = false;
                                                    toMain();
                                                } else {
                                                    loadingDialog.dismiss();
                                                    toMain();
                                                }
                                            }
                                        });
                                    } else {
                                        loadingDialog.dismiss();
                                        toMain();
                                    }
                                }
                            });
                        } else {
                            // Without a token the result's resultDesc is shown; dismissal, message
                            // and navigation are posted to the UI thread.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    showMessage(jobj.optString("resultDesc"));
                                    toMain();
                                }
                            });
                        }
                    } else {
                        // A null result counts as a failure.
                        loadingDialog.dismiss();
                        toMain();
                    }
                }
            };
        }

        //正常登陆 是保存了用户名和密码，然后调用登陆接口登陆
        if (PreferenceManager.getDefaultSharedPreferences(com.solvimex.emoa.base.config.AppConfig.getApplication())
                .getBoolean("AUTO_LOGIN", false)) {
            // Set before any request so a skip click during the login routes to the manual screens
            // instead of sending the JWT login early.
            autoLoginPending = true;
            // The network check repeats here because this block also covers the non-SSO case.
            if (!NetworkUtils.isNetworkConnected()) {
                Toast.makeText(getContext(), "网络异常！", Toast.LENGTH_LONG).show();
                toMain();
                return;
            }
            if (PreferenceManager.getDefaultSharedPreferences(com.solvimex.emoa.base.config.AppConfig.getApplication())
                    .getBoolean("IS_LOGIN_SSO", false)) {
                // The SSO helper is asked for a token with ssoCallback; everything after that
                // happens in the callback.
                httpRequest.getTokenImp("3", ssoCallback, true);
            } else if (LoginModel.getsInstance().getLoginHistory() != null) {
                // Normal login needs saved history; without it the dialog is dismissed and toMain
                // decides where to go.
                loadingDialog.show();
                // Same two-step chain as the SSO path: fetch the RSA key, then log in with the
                // stored history encrypted under that key.
                httpClient.execute(apiService.getRsaPublicKey(), new ApiCallback<HttpResult<RsaPublicKeyResponse>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        loadingDialog.dismiss();
                        toMain();
                    }

                    @Override
                    public void onNext(HttpResult<RsaPublicKeyResponse> model) {
                        if (model.getCode() == 0) {
                            String publicKey = model.getResult().getRsaPublicKey();
                            com.solvimex.emoa.base.config.AppConfig.lastSyncTime = publicKey;
                            // The try covers reading the history, encrypting and starting the
                            // request; failures inside the later login callback fall outside it.
                            try {
                                LoginHistory history = LoginModel.getsInstance().getLoginHistory();
                                // The account is sent as unit:account in one encrypted string, so
                                // unit A and account bob give the plaintext A:bob; the password is
                                // encrypted on its own.
                                String account = RsaUtils.encrypt(publicKey, history.getUnit() + ":" + history.getAccount());
                                String password = RsaUtils.encrypt(publicKey, history.getPassword());

                                httpClient.execute(apiService.login(
                                        account,
                                        password,
                                        serverHost,
                                        true, "", debugMode), new ApiCallback<HttpResult<String>>() {
                                    @Override
                                    public void onError(Throwable throwable) {
                                        super.onError(throwable);
                                        loadingDialog.dismiss();
                                        toMain();
                                    }

                                    @Override
                                    public void onNext(HttpResult<String> model) {
                                        // A zero code stores the session as in the SSO path; any
                                        // other code sets AUTO_LOGIN to false before toMain, so
                                        // toMain then takes the manual branch driven by
                                        // Login_type.
                                        if (model.getCode() == 0) {
                                            //登录成功
                                            loginPassword = model.getH5_Url() + "mindex.html";
                                            // Here the result string itself is the JWT; it becomes
                                            // currentUserId and the cookie value, and the RSA key
                                            // is also saved under rsakey.
                                            currentUserId = model.getResult();

                                            com.solvimex.emoa.base.config.AppConfig.appVersion = "ECWEB-JWTSSO-TOKEN=" + model.getResult();
                                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(com.solvimex.emoa.base.config.AppConfig.getApplication());
                                            sharedPreferences.edit().putString("PREF_COOKIES", "ECWEB-JWTSSO-TOKEN=" + model.getResult()).commit();
                                            PreferenceManager.getDefaultSharedPreferences(com.solvimex.emoa.base.config.AppConfig.getApplication())
                                                    .edit()
                                                    .putString("rsakey", publicKey)
                                                    .commit();
                                            if (model.getEssearch().size() > 0) {
                                                if (model.getEssearch().contains("essearch")) {
                                                    SpUtils.putPref(com.solvimex.emoa.base.config.AppConfig.getApplication(), "is_essearch", true);
                                                }
                                            }
                                            String jwtToken = model.getResult();
                                            // Same marker handling as the SSO path: six trailing
                                            // characters removed, the rest decrypted with the key.
                                            if (jwtToken.indexOf("&enjwt") > -1) {
                                                jwtToken = jwtToken.substring(0, jwtToken.length() - 6);
                                                jwtToken = RsaUtils.decrypt(publicKey, jwtToken);
                                            }
                                            String[] strings = jwtToken.split("\\.");//拆分成3段
                                            String base64UserInfo = strings[1].replace("/-/g", "+").replace("/_/g", "/");
                                            String userInfo = new String(Base64.decode(base64UserInfo.getBytes(), Base64.URL_SAFE));
                                            Gson gson = new Gson();
                                            com.solvimex.emoa.base.config.AppConfig.userInfo = gson.fromJson(userInfo, UserInfo.class);
                                            com.solvimex.emoa.base.config.AppConfig.deviceId = com.solvimex.emoa.base.config.AppConfig.userInfo.getOrgCode();
                                            // Unlike the SSO path, the organisation and staff
                                            // lists come ready-made from the response.
                                            com.solvimex.emoa.base.config.AppConfig.userInfo.setOrganList(model.getOrgList());
                                            if (model.getStaffList() != null) {
                                                com.solvimex.emoa.base.config.AppConfig.userInfo.setStaffList(model.getStaffList());
                                            }
                                            if (com.solvimex.emoa.base.config.AppConfig.userInfo.getOrganList() != null && com.solvimex.emoa.base.config.AppConfig.userInfo.getOrganList().size() != 0) {
                                                for (UserInfo.OrgCompany item : com.solvimex.emoa.base.config.AppConfig.userInfo.getOrganList()) {
                                                    if (item.getCode().equals(com.solvimex.emoa.base.config.AppConfig.deviceId)) {
                                                        com.solvimex.emoa.base.config.AppConfig.rootOrgId = item.getRootOrgId();
                                                    }
                                                }
                                            }
                                            // A missing doubleLogin value defaults to -1 and is
                                            // copied into userInfo only when the payload did not
                                            // carry its own.
                                            if (model.getDoubleLogin() == null) {
                                                model.setDoubleLogin((short) -1);
                                            }
                                            if (com.solvimex.emoa.base.config.AppConfig.userInfo.getDoubleLogin() == null) {
                                                com.solvimex.emoa.base.config.AppConfig.userInfo.setDoubleLogin(model.getDoubleLogin());
                                            }
                                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                                                    com.solvimex.emoa.base.config.AppConfig.getApplication()).edit();
                                            // Only APP_CODE is written; AUTO_LOGIN stays true from
                                            // the earlier saved setting.
                                            editor.putString("APP_CODE", com.solvimex.emoa.base.config.AppConfig.userInfo.getOrgCode());
                                            editor.commit();
                                            autoLoginPending = false;
                                            toMain();
                                        } else {
                                            //登录失败
                                            PreferenceManager.getDefaultSharedPreferences(com.solvimex.emoa.base.config.AppConfig.getApplication())
                                                    .edit()
                                                    .putBoolean("AUTO_LOGIN", false)
                                                    .commit();
                                            loadingDialog.dismiss();
                                            toMain();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // An exception here ends like the other failures: dismiss the
                                // dialog and navigate.
                                e.printStackTrace();
                                loadingDialog.dismiss();
                                toMain();
                            }

                        } else {
                            loadingDialog.dismiss();
                            toMain();
                        }
                    }
                });

            } else {
                // With auto-login on but no saved history, autoLoginPending stays true, and toMain
                // then opens the login screen.
                loadingDialog.dismiss();
                toMain();
            }

        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates the splash layout and binds the annotated views; the unbinder is kept for
        // onDestroyView.
        View rootView = inflater.inflate(com.solvimex.emoa.zjyd.R.layout.fragment_splash, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot call toMain or set the button text after the fragment
        // is destroyed.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Fills the banner and starts the countdown each time the fragment becomes visible, after the
     * same signature check as onActivityCreated.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (!isChannelValid()) {
            return;
        }

        File splashDir = new File(FileStorage.getInstance().getSplashDir());
        // listFiles returns null when the path is not a readable directory, so that is checked
        // before length.
        if (splashDir.exists() && splashDir.listFiles() != null && splashDir.listFiles().length > 0) {
            mIvSplash.setVisibility(View.GONE);
            mSplash.setData(Arrays.asList(splashDir.listFiles()), new ArrayList<String>());
            // Each file gets DEFAULT_SKIP_SECONDS, so three files give 2 * 3 = 6 seconds.
            skipSeconds = DEFAULT_SKIP_SECONDS * splashDir.listFiles().length;
        }
        mBtSkip.setText("跳过 " + skipSeconds);
        startSkipCountdown();
    }

    /**
     * Single navigation point, reached from the skip button, the countdown and the login
     * callbacks. AUTO_LOGIN, IS_LOGIN_SSO and autoLoginPending select the branch, and each branch
     * starts another activity and finishes the host activity.
     */
    @OnClick(R.id.bt_skip)
    public void toMain() {
        boolean isAutoLogin = PreferenceManager.getDefaultSharedPreferences(com.solvimex.emoa.base.config.AppConfig.getApplication())
                .getBoolean("AUTO_LOGIN", false);
        boolean isLoginSso = PreferenceManager.getDefaultSharedPreferences(com.solvimex.emoa.base.config.AppConfig.getApplication())
                .getBoolean("IS_LOGIN_SSO", false);


        // SSO auto-login: once the SSO chain has succeeded (autoLoginPending false) the stored JWT
        // is exchanged through loginWithJwt; otherwise the gesture screen opens if gesture login
        // is enabled for the saved account, else the login screen.
        if (isAutoLogin && isLoginSso) {
            if (!autoLoginPending) {
                // Sends currentUserId, the JWT saved by a login chain, with the fixed value zjyoa
                // and notificationEnabled; an error or a non-zero code falls back to the login
                // screen.
                httpClient.execute(apiService.loginWithJwt(currentUserId, "zjyoa", notificationEnabled)
                        , new ApiCallback<HttpResult<JwtBeanToken>>() {

                    @Override
                    public void onError(Throwable throwable) {
                        loadingDialog.dismiss();
                        super.onError(throwable);
                        showMessage("自动登录失败");
                        startActivity(LoginActivity.createIntent(getActivity()));
                        getActivity().finish();
                    }

                    @Override
                    public void onNext(HttpResult<JwtBeanToken> model) {
                        loadingDialog.dismiss();
                        if (model.getCode() == 0) {
                            showMessage("登录成功");
                            //登录成功
                            currentUserName = "ECWEB-JWTSSO-TOKEN-zjyoa" + "=" + model.getResult().getToken();
                            startActivity(MainActivity.newLaunchIntent(getActivity()));
                            getActivity().finish();
                        } else {
                            showMessage(model.getMsg());
                            startActivity(LoginActivity.createIntent(getActivity()));
                            getActivity().finish();
                        }
                    }
                });


            } else {
                if (LoginModel.getsInstance().getLoginHistory() == null) {
                    startActivity(LoginActivity.createIntent(getActivity()));
                    getActivity().finish();
                } else if (GestureLoginActivity.isGestureLoginEnabled(getContext(), LoginModel.getsInstance().getLoginHistory().getAccount())) {
                    startActivity(GestureLoginActivity.createIntent(getContext(), LoginModel.getsInstance().getLoginHistory().getAccount()));
                    getActivity().finish();
                } else {
                    startActivity(LoginActivity.createIntent(getActivity()));
                    getActivity().finish();
                }

            }
        } else if (isAutoLogin && !isLoginSso) {
            // Normal auto-login takes the JWT exchange only when history exists and the credential
            // login has finished; otherwise it makes the same gesture-or-login choice.
            if (LoginModel.getsInstance().getLoginHistory() != null) {
                if (!autoLoginPending) {
                    httpClient.execute(apiService.loginWithJwt(currentUserId, "zjyoa", notificationEnabled)
                            , new ApiCallback<HttpResult<JwtBeanToken>>() {
                        @Override
                        public void onError(Throwable throwable) {
                            loadingDialog.dismiss();
                            super.onError(throwable);
                            showMessage("自动登录失败");
                            startActivity(LoginActivity.createIntent(getActivity()));
                            getActivity().finish();
                        }

                        @Override
                        public void onNext(HttpResult<JwtBeanToken> model) {
                            loadingDialog.dismiss();
                            if (model.getCode() == 0) {
                                //登录成功
                                showMessage("登录成功");
                                currentUserName = "ECWEB-JWTSSO-TOKEN-zjyoa" + "=" + model.getResult().getToken();
                                startActivity(MainActivity.newLaunchIntent(getActivity()));
                                getActivity().finish();
                                // After a successful JWT login a password expiry notice is shown
                                // when the decoded user info carries an expiry time; it reads the
                                // static AppConfig.userInfo set by the login chain.
                                if (userInfo.getPwdExpireTime() != null) {
                                    showMessage("您的密码即将于" + userInfo.getPwdExpireTime() + "到期，请在到期前修改您的密码！");
                                }
                            } else {
                                showMessage(model.getMsg());
                                startActivity(LoginActivity.createIntent(getActivity()));
                                getActivity().finish();
                            }
                        }
                    });
                } else {
                    if (LoginModel.getsInstance().getLoginHistory() == null) {
                        startActivity(LoginActivity.createIntent(getActivity()));
                        getActivity().finish();
                    } else if (GestureLoginActivity.isGestureLoginEnabled(getContext(), LoginModel.getsInstance().getLoginHistory().getAccount())) {
                        startActivity(GestureLoginActivity.createIntent(getContext(), LoginModel.getsInstance().getLoginHistory().getAccount()));
                        getActivity().finish();
                    } else {
                        startActivity(LoginActivity.createIntent(getActivity()));
                        getActivity().finish();
                    }
                }

            } else {
                if (LoginModel.getsInstance().getLoginHistory() == null) {
                    startActivity(LoginActivity.createIntent(getActivity()));
                    getActivity().finish();
                } else if (GestureLoginActivity.isGestureLoginEnabled(getContext(), LoginModel.getsInstance().getLoginHistory().getAccount())) {
                    startActivity(GestureLoginActivity.createIntent(getContext(), LoginModel.getsInstance().getLoginHistory().getAccount()));
                    getActivity().finish();
                } else {
                    startActivity(LoginActivity.createIntent(getActivity()));
                    getActivity().finish();
                }
            }

        } else {
            // 手势登陆可用时进入手势登陆
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(com.solvimex.emoa.base.config.AppConfig.getApplication());
            // Without auto-login the account for the gesture check depends on Login_type: the
            // saved history account for accountLogin, AppConfig.oneKeyLoginLabel for yjLogin, and
            // an empty string for any other value.
            String loginType = preferences.getString("Login_type", "");
            String account = "";
            if (loginType.equals("accountLogin")) {
                //账号密码登陆。
                account  = LoginModel.getsInstance().getLoginHistory() != null ?
                        LoginModel.getsInstance().getLoginHistory().getAccount() : "";
            } else if (loginType.equals("yjLogin")) {
                account = com.solvimex.emoa.base.config.AppConfig.oneKeyLoginLabel;
            }
            if (GestureLoginActivity.isGestureLoginEnabled(getContext(), account)) {
                startActivity(GestureLoginActivity.createIntent(getContext(), account));
                getActivity().finish();
            } else {
                // 否则跳转到正常登录
                startActivity(LoginActivity.createIntent(getActivity()));
                getActivity().finish();
            }

        }
    }
}
