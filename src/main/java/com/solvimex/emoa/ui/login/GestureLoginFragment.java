/*
 * Logs a user in by having them draw a gesture on a GestureLock view. The adapter supplies the
 * expected pattern, which is loaded from the database for this account. When a completed gesture
 * matches and a stored password exists, the "Login_type" preference picks the route.
 * "accountLogin" resubmits the saved account credentials through LoginPresenterImpl.submitLogin.
 * Any other value shows a loading dialog, requests a token through AuthHelper and hands it to
 * LoginPresenterImpl.login. As a LoginView, the fragment's handleLoginCheck fetches a JWT and
 * opens MainActivity on success. A failed gesture is reset after one second unless the user has
 * already started touching again.
 */
package com.solvimex.emoa.ui.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.http.api.ApiService;
import app.http.client.AuthHelper;
import app.http.client.TokenListener;
import app.http.service.RetrofitClient;
import app.http.service.ApiCallback;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.GestureLockPassword;
import com.solvimex.emoa.data.GreenDaoUtils;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.LoginHistory;
import com.solvimex.emoa.data.repository.LoginModel;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.widget.dialog.LoadingDialogWithContext;
import com.solvimex.emoa.zjyd.R;
import com.greendao.gen.GestureLockPasswordDao;

import java.util.List;

import org.json.JSONObject;

public class GestureLoginFragment extends BaseFragment implements LoginView {
    private RetrofitClient httpClient;
    private ApiService loginService;

    /**
     * Bound to the main looper; used only to post the delayed reset after a failed gesture.
     */
    private Handler handler3;
    /**
     * Set in onTouchStart and cleared in onTouchEnd; the delayed reset checks it so that a pattern
     * the user is already redrawing is not wiped.
     */
    private boolean gestureTouched = false;
    private LoadingDialogWithContext loadingDialog;
    private View rootView;
    private TextView verifyText;
    /**
     * Read once in onViewCreated from the default preferences. "accountLogin" selects the
     * credential replay route; any other value selects the token route.
     */
    private String loginType;

    /**
     * Stored passwords are indices each followed by "#". For example, "0#4#8#" splits into
     * ["0","4","8"], because split drops the trailing empty string, and becomes {0,4,8}. Only the
     * first matching row is read. With no row, the built-in pattern is returned, and
     * Integer.parseInt throws on any non-numeric piece.
     */
    private int[] loadGesturePassword(String user_id) {
        //保存时每个手势点后面都带一个“#”字符
        List<GestureLockPassword> gesturePassword = GreenDaoUtils.getInstance(getContext()).daoSession.getGestureLockPasswordDao().queryBuilder().where(GestureLockPasswordDao.Properties.User_id.eq(user_id)).list();
        int[] password = {6,3,5,4,0,2,1};//默认手势密码
        if (gesturePassword.size() != 0) {
        String pwd = gesturePassword.get(0).getPassword();
        String[] pwd_arr = pwd.split("#");
        password = new int[pwd_arr.length];
        for (int i = 0; i < pwd_arr.length; i++) {
            password[i] = Integer.parseInt(pwd_arr[i]);
        }
        }
        return password;
    }

    /**
     * Runs the same User_id query as loadGesturePassword and returns true when any row exists.
     */
    private boolean hasGesturePassword(String user_id) {
        return !GreenDaoUtils.getInstance(getContext()).daoSession.getGestureLockPasswordDao().queryBuilder().where(GestureLockPasswordDao.Properties.User_id.eq(user_id)).list().isEmpty();
    }

    /**
     * 前往密码登录页面
     *
     * @param view
     */
    private void gotoPasswordLogin(View view) {
        // Starts the password login screen without finishing this activity, so this screen stays
        // underneath it.
        startActivity(LoginActivity.createIntent(getActivity()));
    }

    /**
     * The account travels in the arguments bundle under "account", which onViewCreated reads back.
     */
    public static GestureLoginFragment newInstance(String account) {

        Bundle args = new Bundle();
        args.putString("account",account);
        GestureLoginFragment f = new GestureLoginFragment();
        f.setArguments(args);
        return f;
    }

    AuthHelper requestClient;
    TokenListener loginCallback ;
    /**
     * Each call creates a new presenter bound to this fragment. It then configures the AuthHelper
     * singleton (app id and key from BuildProperties, a 12000 ms timeout, cache cleared) before
     * requesting a token. The listener posts all presenter calls and messages through
     * runOnUiThread, so they run on the main thread whichever thread delivers the result.
     */
    private void loginWithToken(){
        LoginPresenterImpl presenter = new LoginPresenterImpl(this);
        requestClient = AuthHelper.getInstance(getContext());
        boolean shouldIntercept = true;
        requestClient.setDebugMode(false);
        requestClient.initSdk(BuildProperties.ssoAppId,BuildProperties.ssoAppKey);
        requestClient.setTimeout(12000);
        requestClient.clearCache();
          // A result containing "token" is forwarded to presenter.login. A non-null result without
          // it shows its "resultDesc". A null result is ignored.
          loginCallback = new TokenListener() {
            @Override
            public void onTokenResult(JSONObject json) {

                if (json != null) {
                    if (json.has("token")) {
                        try {
                            final String token = json.optString("token");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    presenter.login(BuildProperties.ssoAppId, token, false);
                                }
                            });

                        } catch (Exception e) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }else{
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMessage(json.optString("resultDesc"));
                            }
                        });

                    }
                }
            }
        };
        requestClient.getTokenImp("3", loginCallback,shouldIntercept);
    }

    /**
     * An exception from show() is caught and printed instead of propagating.
     */
    public void showLoadingDialog() {
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gesture_login, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        httpClient = Injection.provideHttpClient();
        loginService = httpClient.createService(ApiService.class);
        loadingDialog = new LoadingDialogWithContext(getContext());
        String account = getArguments().getString("account");

        verifyText = view.findViewById(R.id.txt_yanzhen);
        SharedPreferences prefs = getContext().getSharedPreferences("GestureSet", Context.MODE_PRIVATE);
        String name = prefs.getString("name", "");
        SharedPreferences prefs2 = android.preference.PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication());
        loginType = prefs2.getString("Login_type", "");
        // The prompt changes only for a non-empty account: account login shows the account name,
        // and other login types show a generic prompt. An empty account leaves the layout's own
        // text.
        if (!account.isEmpty()) {
            if (loginType.equals("accountLogin")) {
                verifyText.setText(account + "，请验证");
            } else {
                verifyText.setText("手势密码登录" + "，请验证");
            }
        }
        GestureLock gestureLock = (GestureLock) view.findViewById(R.id.gestureLock_view);
        handler3 = new Handler(Looper.getMainLooper());
        // The adapter gives the lock NexusStyleLockView blocks, depth 3, patterns of 5 to 10
        // points, and the expected pattern loaded for this account.
        gestureLock.setAdapter(new GestureLock.GestureLockAdapter() {
            @Override
            public int[] getPattern() {
                return loadGesturePassword(account);
            }

            @Override
            public GestureLockView createBlockView(Context context, int i) {
                return new NexusStyleLockView(context);
            }

            @Override
            public int getMaxPatternSize() {
                return 10;
            }

            @Override
            public int getMinPatternSize() {
                return 5;
            }

            @Override
            public int getDepth() {
                return 3;
            }
        });
        gestureLock.setOnGestureEventListener(new GestureLock.GestureLockListener() {
            @Override
            public void onGestureComplete(boolean matched) {

                // Both conditions are required, so matching the built-in pattern from
                // loadGesturePassword cannot log in an account that has no stored gesture.
                if (matched && hasGesturePassword(account)) {
                    if (loginType.equals("accountLogin")) {
                        LoginModel loginModel = LoginModel.getsInstance();
                        // Without a saved LoginHistory for the account, nothing further happens
                        // after the match.
                        LoginHistory loginHistory = loginModel.getLoginHistoryByAccount(account);
                        if (loginHistory != null) {
                            LoginPresenterImpl loginPresenter = new LoginPresenterImpl(GestureLoginFragment.this);
                            loginPresenter.submitLogin(loginHistory.getAccount(), loginHistory.getPassword(), loginHistory.getUnit(), true, false, 0, "");
                        }

                    }else {
                        // The dialog opens before the token request; handleLoginCheck closes it
                        // through dismissLoading on both success and error.
                        showLoadingDialog();
                        loginWithToken();
                    }
                } else {
                    // The wrong pattern stays visible for 1000 ms before the reset, and the reset
                    // is skipped if a new touch has begun by then.
                    handler3.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!gestureTouched) {
                                gestureLock.reset();
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onGestureCleared() {

            }

            @Override
            public void onTouchStart() {
                gestureTouched = true;
            }

            @Override
            public void onBlockSelected(int i) {
                String block_position = "gesture onblockselected position=" + i;

            }

            @Override
            public void onTouchEnd() {
                gestureTouched = false;
            }
        });
        TextView txtUsePassword = view.findViewById(R.id.txt_use_password);
        txtUsePassword.setOnClickListener((View view1) -> {
            gotoPasswordLogin(view1);
        });
    }

    @Override
    public void onCompaniesLoaded(List<String> ordCodeNames) {

    }

    @Override
    public void setPresenter(LoginListener loginListener) {

    }

    /**
     * On this screen the callback leads back to password login and closes the gesture screen.
     */
    @Override
    public void refreshImageCodeIfShown() {
        startActivity(LoginActivity.createIntent(getActivity()));
        getActivity().finish();
    }

    @Override
    public void cancelLoading() {

    }

    @Override
    public void resumeCodeCountdown() {

    }

    @Override
    public void fillHistory(LoginHistory loginHistory) {

    }

    @Override
    public boolean isVerifyCodeShown() {
        // Always false, because this screen shows no verification code.
        return false;
    }

    /**
     * The request is built from AppConfig.currentUserId, the fixed "zjyoa" label and
     * AppConfig.notificationEnabled, not from the token and viaSSO parameters.
     */
    @Override
    public void handleLoginCheck(String token, boolean viaSSO) {
        httpClient.execute(loginService.loginWithJwt(AppConfig.currentUserId, "zjyoa",
                                     AppConfig.notificationEnabled),
                new ApiCallback<HttpResult<JwtBeanToken>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any failure shows a generic message and closes the loading dialog.
                        showMessage("登录失败");
                        dismissLoading();
                    }

                    @Override
                    public void onNext(final HttpResult<JwtBeanToken> result) {
                        dismissLoading();

                        // Code 0 means success. A returned token "abc" is stored as
                        // "ECWEB-JWTSSO-TOKEN-zjyoa=abc" in currentUserName, then MainActivity is
                        // opened and this activity finishes. Any other code shows the server's
                        // message.
                        if (result.getCode() == 0) {
                            AppConfig.currentUserName = "ECWEB-JWTSSO-TOKEN-" + "zjyoa" + "=" + result.getResult().getToken();
                            startActivity(MainActivity.newLaunchIntent(getActivity()));
                            getActivity().finish();
                        } else {
                            showMessage(result.getMsg());
                        }
                    }
                });
    }

    @Override
    public void loadImageCode() {

    }

    @Override
    public void hideCodeLayout() {

    }

    @Override
    public void dismissLoading() {
        // Guarded the same way as showLoadingDialog.
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
