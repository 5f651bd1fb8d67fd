/*
 * Runs the login screen, which offers account and password sign-in with a company choice and an
 * optional image captcha (loginMode 0), SMS code sign-in (loginMode 1), and one-tap sign-in
 * through the AuthHelper SDK. A press on the login button is checked locally, shows progress with
 * a ten-second countdown, and then goes to the presenter. In mode 0 it first passes through
 * fetchOrgCodeNames and onCompaniesLoaded. The presenter answers through the LoginView methods
 * here, and handleLoginCheck leads either to an SMS verify screen or to doLogin, which obtains a
 * JWT and starts MainActivity. setPresenter must be called before onViewCreated, which calls the
 * presenter straight away; checkbox and first-run state live in the default SharedPreferences.
 */
package com.solvimex.emoa.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.broadcast.push.PushResultHandler;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.LoginHistory;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.ui.setting.syslist.SysListActivity;
import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.utils.AppUtils;
import com.solvimex.emoa.utils.PresenterFactory;
import com.solvimex.emoa.utils.RequestUtils;
import com.solvimex.emoa.utils.SpUtils;
import com.solvimex.emoa.utils.StringUtils3;
import com.solvimex.emoa.widget.dialog.FirstReadDialog;
import com.solvimex.emoa.widget.dialog.LoadingDialog;
import com.solvimex.emoa.widget.dialog.WebViewDialog;
import com.solvimex.emoa.zjyd.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户登录
 */

@SuppressLint("ValidFragment")
public class LoginFragment extends BaseFragment implements LoginView {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, after which
     * every bound view field is null.
     */
    Unbinder unbinder;
    /**
     * Last non-null list passed to onCompaniesLoaded; a null list leaves the earlier one in place.
     */
    private List<String> companyList;
    /**
     * 布局View
     */
    @BindView(R.id.ivShow)
    LinearLayout ivShow;
    @BindView(R.id.et_login_user_name)
    AppCompatEditText mEtLoginUserName;
    @BindView(R.id.et_login_password)
    AppCompatEditText mEtLoginPassword;
    /**
     * Company text, filled from the SysListActivity result or from the SAVE_COMPANY preference; it
     * must be non-empty for a mode-0 login.
     */
    @BindView(R.id.et_login_user_unit)
    TextView tv_selectCCompanty;
    @BindView(R.id.layout_company)
    LinearLayout layoutCompany;
    @BindView(R.id.layout_company_line)
    View layoutCompanyLine;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.login_check_auto_login)
    CheckBox cbAutoLogin;
    @BindView(R.id.cb_password)
    CheckBox cbPassword;
    @BindView(R.id.tv_login_name)
    TextView mTvLoginName;
    @BindView(R.id.tv_change_login_type)
    TextView tvChangeLoginType;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    /**
     * Shows "V" followed by the app version name, set in onViewCreated.
     */
    @BindView(R.id.tv_login_code)
    TextView tv_version;
    @BindView(R.id.et_login_clear_account)
    ImageView clear_account;
    @BindView(R.id.et_login_look_password)
    AppCompatImageView look_password;
    @BindView(R.id.et_image_code_clear)
    ImageView clear_code;
    @BindView(R.id.et_image_code)
    AppCompatEditText mEtImageCode;
    @BindView(R.id.image_code)
    ImageView imageCode;
    @BindView(R.id.image_code_layout)
    LinearLayout codeLayout;
    @BindView(R.id.layout_image_line)
    View imageLine;
    /**
     * Agreement box: ssoLogin always needs it checked, while a mode-0 login needs it only when the
     * chosen company is in the list given to onCompaniesLoaded.
     */
    @BindView(R.id.tv_select_agree)
    CheckBox agreeMobile;
    @BindView(R.id.btn_sso_login)
    TextView sso_login;
    @BindView(R.id.layout_login_top)
    LinearLayout layoutLoginTop;
    @BindView(R.id.layout_user)
    LinearLayout LayoutUser;
    @BindView(R.id.layout_login_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.btn_login)
    Button loginBtn;
    // 定时器
    private CodeCountDownTimer codeTimer;
    /**
     * Caps the login progress at ten seconds, and its onFinish, not dismissLoading, is what
     * re-enables both login buttons. The codeTimer above drives the SMS resend countdown.
     */
    private LoginCountDownTimer loginTimer;
    /**
     * Loading进度条
     */
    private LoadingDialog loadingDialog;
    /**
     * One-tap sign-in SDK, set up in onViewCreated; ssoCallback receives the token result that
     * ssoLogin requests.
     */
    AuthHelper ssoClient;
    TokenListener ssoCallback;
    /**
     * Registered in onViewCreated and unregistered in onDestroy, so it outlives the view and can
     * fire after unbind has nulled ivShow.
     */
    private CloseDialogReceiver closeDialogReceiver;
    boolean isBusy = false;
    private LoginListener presenter;
    private RetrofitClient httpClient;
    private ApiService apiService;
    Handler handler5 = new Handler();
    /**
     * Set to false by showLoginProgress, and set to true when dismissLoading succeeds or when the
     * one-tap result carries no token or fails.
     */
    private boolean loginFinished = false;
    /**
     * 1 for the login button and 2 for the one-tap button; LoginCountDownTimer.onTick uses it to
     * pick which button shows the countdown.
     */
    int loginType = 1;
    // 登录状态
    private int loginMode = 0;// 0 用户名密码登录 1： 短信登陆
    /**
     * These four hold the input of the mode that is not on screen, so changeType can restore each
     * mode's own text when switching back.
     */
    private String savedAccount = "";
    private String savedPassword = "";
    private String savedPhone = "";
    private String savedCodePassword = "";
    /**
     * Time stamps in milliseconds, written when a one-tap token arrives and on doLogin's
     * no-request path.
     */
    long ssoStartTime = 0L;
    long lastLoginTime = 0L;
    /**
     * Reset to false at each onHandleLogin and set by onCompaniesLoaded when the chosen company is
     * listed.
     */
    private boolean needMobileAgreement = false;
    /**
     * Taken from mEtImageCode only while the captcha row is visible; otherwise it keeps its
     * previous value, and that value is what gets submitted.
     */
    String verifyCode = "";
    /**
     * Kept so that onDestroyView can remove the exact listener added in listenKeyboardHeight.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Page to open over MainActivity after login; it stays null when the fragment was built
     * without arguments.
     */
    private String targetUrl;

    public LoginFragment() {
    }

    /**
     * targetUrl is set here and kept in the arguments, which a fragment that the system recreates
     * reads back in onCreateView. After a successful login it is opened in a WebActivity on top of
     * MainActivity.
     */
    @SuppressLint("ValidFragment")
    public LoginFragment(String url) {
        targetUrl = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    /**
     * Records the soft keyboard height: on each layout pass it compares the visible window bottom
     * with the screen height measured once here, and treats a gap of more than a third of the
     * screen as the keyboard.
     */
    private void listenKeyboardHeight() {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        final int screenHeight = metric.heightPixels;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int heightDifference = screenHeight - r.bottom;
                // Example: a 1920 px screen with the visible bottom at 1100 gives 820, which is
                // above 640, so 820 is saved; a bottom of 1800 gives 120 and nothing is written.
                boolean visible = heightDifference > screenHeight / 3;
                if (visible) {
                    // Only heights seen while the keyboard counts as open are stored, so the
                    // KeyBoardHeight preference keeps the last such height.
                    SharedPreferences sp = getActivity().getSharedPreferences("KeyBoardHeight", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("height", heightDifference);
                    editor.apply();
                }
            }
        };
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    // 显示隐私政策
    private void showPrivacyDialog() {
        // First-run privacy dialog. Accepting shows the announcements, clears FIRST_RUN with a
        // blocking commit so the dialog does not come back, and opens the privacy page; closing
        // finishes the activity.
        FirstReadDialog dialog = new FirstReadDialog(getActivity()).build();
        dialog.applyContentSpacing();
        dialog.setListener(new FirstReadDialog.FirstReadCallback() {
            @Override
            public void onRead() {
                showNotice();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                prefs.edit().putBoolean("FIRST_RUN", false).commit();
                ((LoginActivity) getActivity()).resetBackExitFlag();
                startActivity(WebActivity.newIntent(getActivity(), BuildProperties.appUrl + "mview/privacy/privacy.html",
                        "隐私政策", ""));
            }

            @Override
            public void onClose() {
                getActivity().finish();
                Toast.makeText(getContext(), "不同意无法正常使用App", Toast.LENGTH_LONG).show();
            }
        });
        dialog.show();
    }


    private void showNotice() {
        List<String> typeList = new ArrayList<>();
        // Asks for announcements with an empty type list. When code is 0 and listdata is
        // non-empty, the tzggUrl page opens in a WebViewDialog, and any other code shows the
        // server message. The loading dialog is dismissed after the reply or error.
        httpClient.execute(apiService.queryAnnouncements(typeList), new ApiCallback<HttpResult<Map<String, Object>>>() {
            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                dismissLoading();
            }

            @Override
            public void onNext(HttpResult<Map<String, Object>> result) {
                if (result.getCode() == 0) {
                    List<Map<String, String>> data = (List<Map<String, String>>) result.getResult().get("listdata");
                    String tzggUrl = (String) result.getResult().get("tzggUrl");
                    if (data.size() > 0) {
                        new WebViewDialog(getActivity(), tzggUrl).build().show();
                    }
                } else {
                    showMessage(result.getMsg());
                }
                dismissLoading();
            }
        });
    }


    /**
     * Sets the top section's top margin so the content sits lower on tall screens: each of the
     * three sections is measured unconstrained at its natural size, and their heights are
     * subtracted from the window height.
     */
    private void adjustLoginTopMargin() {
        int windowHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        int laloutUserHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int laloutUserHeight1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        LayoutUser.measure(laloutUserHeight, laloutUserHeight1);
        int layoutUserHeight = LayoutUser.getMeasuredHeight();
        int layoutBottomHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int layoutBottomHeight1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layoutBottom.measure(layoutBottomHeight, layoutBottomHeight1);
        int bottomHeight = layoutBottom.getMeasuredHeight();

        int layoutTopHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int layoutTopHeight1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layoutLoginTop.measure(layoutTopHeight, layoutTopHeight1);
        int topHeight = layoutLoginTop.getMeasuredHeight();
        int statusBarHeight = RequestUtils.getStatusBarHeight(getContext());
        int divMarginTop = windowHeight - layoutUserHeight - bottomHeight - topHeight;
        // Example: window 1920, user 700, bottom 300 and top 400 leave 520, and with a 60 px
        // status bar this becomes 520 + 60 - 180 = 400. Content taller than the window gives a
        // negative margin.
        divMarginTop = statusBarHeight + divMarginTop - 180;
        // Requires layoutLoginTop to sit in a RelativeLayout, or this cast fails.
        RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) layoutLoginTop.getLayoutParams();
        margin.setMargins(0, divMarginTop, 0, 0);//4个参数按顺序分别是左上右下
        layoutLoginTop.setLayoutParams(margin);
    }

    /**
     * Finishes a login the presenter has accepted. It sets up push handling, then either reuses
     * AppConfig.currentUserName or exchanges AppConfig.currentUserId for a JWT. Either way it
     * opens MainActivity, opens targetUrl on top if one is set, and finishes the login activity.
     */
    private void doLogin() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication());
        String type = sp.getString("Login_type", "");
        PushResultHandler.init(getActivity());
        if (type.equals("yjLogin")) {
            // On the yjLogin path, a currentUserName that is already set, for example by an
            // earlier JWT reply, skips the request entirely.
            if (!"".equals(AppConfig.currentUserName)) {
                dismissLoading();
                lastLoginTime = new Date().getTime();
                ((LoginActivity) getActivity()).resetBackExitFlag();
                startActivity(MainActivity.newLaunchIntent(getActivity()));
                // Here targetUrl is passed as it is, while the request path URL-decodes it first.
                if (!TextUtils.isEmpty(targetUrl)) {
                    startActivity(WebActivity.newIntent(getActivity(), targetUrl, "", ""));
                }
                getActivity().finish();
                return;
            }
            // Both branches send this same request and handle the reply in the same way.
            httpClient.execute(apiService
                    .loginWithJwt(AppConfig.currentUserId,"zjyoa",AppConfig.notificationEnabled), new ApiCallback<HttpResult<JwtBeanToken>>() {
                @Override
                public void onError(Throwable ex) {
                    super.onError(ex);
                    showMessage("登录失败");
                    dismissLoading();
                }

                @Override
                public void onNext(HttpResult<JwtBeanToken> result) {
                    if (result.getCode() == 0) {
                        showMessage("登录成功");
                        JwtBeanToken response = result.getResult();
                        // The token is stored with its name prefix in currentUserName, which is
                        // the value the yjLogin check tests.
                        String token = "ECWEB-JWTSSO-TOKEN-zjyoa=" + response.getToken();
                        AppConfig.currentUserName = token;
                        ((LoginActivity) getActivity()).resetBackExitFlag();
                        // MainActivity is started before the web page so the page opens above it,
                        // and the login activity is finished only after both start calls.
                        startActivity(MainActivity.newLaunchIntent(getActivity()));
                        if (!TextUtils.isEmpty(targetUrl)) {
                            try {
                                startActivity(WebActivity.newIntent(getActivity(), URLDecoder.decode(targetUrl, "UTF-8"),"", ""));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        getActivity().finish();
                        // The expiry warning appears only when userInfo carries a password expiry
                        // time.
                        if (AppConfig.userInfo.getPwdExpireTime() != null) {
                            showMessage("您的密码即将于" + AppConfig.userInfo.getPwdExpireTime() + "到期，请在到期前修改您的密码！");
                        }
                    } else {
                        showMessage(result.getMsg());
                    }
                    dismissLoading();
                }
            });
        } else {
            httpClient.execute(apiService
                    .loginWithJwt(AppConfig.currentUserId,"zjyoa",AppConfig.notificationEnabled), new ApiCallback<HttpResult<JwtBeanToken>>() {
                @Override
                public void onError(Throwable ex) {
                    super.onError(ex);
                    showMessage("登录失败");
                    dismissLoading();
                }

                @Override
                public void onNext(HttpResult<JwtBeanToken> result) {
                    if (result.getCode() == 0) {
                        showMessage("登录成功");
                        JwtBeanToken response = result.getResult();
                        String token = "ECWEB-JWTSSO-TOKEN-zjyoa=" + response.getToken();
                        AppConfig.currentUserName = token;
                        ((LoginActivity) getActivity()).resetBackExitFlag();
                        startActivity(MainActivity.newLaunchIntent(getActivity()));
                        if (!TextUtils.isEmpty(targetUrl)) {
                            try {
                                startActivity(WebActivity.newIntent(getActivity(), URLDecoder.decode(targetUrl, "UTF-8"), "", ""));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        getActivity().finish();
                        if (AppConfig.userInfo.getPwdExpireTime() != null) {
                            showMessage("您的密码即将于" + AppConfig.userInfo.getPwdExpireTime() + "到期，请在到期前修改您的密码！");
                        }
                    } else {
                        showMessage(result.getMsg());
                    }
                    dismissLoading();
                }
            });
        }
    }

    public static LoginFragment newInstance(String url) {
        return new LoginFragment(url);
    }

    /**
     * Shows a message with one OK button that just closes the dialog; ssoCallback uses it for
     * token errors.
     */
    private void showErrorDialog(String message) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onCompaniesLoaded(List<String> companies) {
        // Second stage of a mode-0 login, reached after fetchOrgCodeNames: it decides whether the
        // agreement box is required and then submits. A null list skips the check, so the login
        // goes ahead with needMobileAgreement still false.
        if (companies != null) {
            companyList = companies;

            // Example: with companies [A, B] and B selected, needMobileAgreement becomes true;
            // with C selected it stays false.
            if (!tv_selectCCompanty.getText().toString().equals("")) {
                for (int i = 0; i < companyList.size(); i++) {
                    if (tv_selectCCompanty.getText().toString().equals(companyList.get(i))) {
                        needMobileAgreement = true;
                    }
                }
            }
        }
        // Stopping here closes the loading dialog, but the login buttons stay disabled until
        // loginTimer finishes.
        if (needMobileAgreement && !agreeMobile.isChecked()) {
            dismissLoading();
            showToast("您需要先勾选《中国移动认证服务条款》 《湛云OA隐私政策》");
            return;
        }
        // verifyCode is the value captured in onHandleLogin, or an older one if the captcha row
        // was hidden.
        presenter.submitLogin(mEtLoginUserName.getText().toString(), mEtLoginPassword.getText().toString(), tv_selectCCompanty.getText().toString(), cbPassword.isChecked(), cbAutoLogin.isChecked(), loginMode, verifyCode);
    }

    /**
     * Reloads the captcha and makes its row visible; on the image code view it runs before
     * upDataImage.
     */
    @OnClick
    public void OnClickImageCode() {
        loadImageCode();
    }

    public void hideOptionPanel() {
        if (ivShow != null) {
            ivShow.setVisibility(View.GONE);
        }
    }

    /**
     * The null check lets CloseDialogReceiver call this after unbind has cleared ivShow.
     */
    public void showOptionPanel() {
        if (ivShow != null) {
            ivShow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPresenter(LoginListener presenter) {
        this.presenter = PresenterFactory.requireNonNull(presenter);
    }

    /**
     * Starts a login attempt on screen: it shows the loading dialog, starts the ten-second
     * loginTimer and disables both login buttons. It needs loadingDialog, which onViewCreated
     * creates, and the buttons come back only through loginTimer.onFinish.
     */
    public void showLoginProgress() {
        loginFinished = false;
        loadingDialog.show();
        loginTimer.start();
        loginBtn.setBackgroundResource(R.drawable.shape_login_btn_disable);
        loginBtn.setEnabled(false);
        loginBtn.setClickable(false);
        sso_login.setBackgroundResource(R.drawable.shape_login_btn_disable);
        sso_login.setTextColor(getResources().getColor(cn.norvavio.moffice.demo.R.color.white));
        sso_login.setEnabled(false);
        sso_login.setClickable(false);
    }


    /**
     * The captcha row counts as shown only when VISIBLE; GONE and INVISIBLE both give false.
     */
    @Override
    public boolean isVerifyCodeShown() {
        return codeLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Fills the account fields from saved history. No history, or SAVE_PASSWORD turned off,
     * empties both fields and unchecks both boxes. Otherwise the account and password are filled,
     * the save box is checked, and the auto box follows AUTO_LOGIN.
     */
    @Override
    public void fillHistory(@Nullable LoginHistory loginHistory) {
        if (loginHistory == null) {
            mEtLoginUserName.setText("");
            mEtLoginPassword.setText("");
            cbPassword.setChecked(false);
            cbAutoLogin.setChecked(false);
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication());
        // SAVE_PASSWORD defaults to true, so history is shown until the save box has been
        // unchecked once.
        Boolean flag = prefs.getBoolean("SAVE_PASSWORD", true);
        if (!flag) {
            mEtLoginUserName.setText("");
            mEtLoginPassword.setText("");
            cbPassword.setChecked(false);
            cbAutoLogin.setChecked(false);
            return;
        } else {
            mEtLoginUserName.setText(loginHistory.getAccount());
            mEtLoginPassword.setText(loginHistory.getPassword());
            cbPassword.setChecked(true);
            // If this runs after onViewCreated has attached the checkbox listeners, each
            // setChecked that changes a box also writes its preference back.
            SharedPreferences pr = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication());
            if (pr.getBoolean("AUTO_LOGIN", false)) {
                cbAutoLogin.setChecked(true);
                return;
            } else {
                cbAutoLogin.setChecked(false);
                return;
            }
        }
    }

    @OnClick
    public void changeType() {
        // Toggles between password and SMS login, saving the current mode's inputs and restoring
        // the other mode's; the captcha row is hidden on every switch.
        codeLayout.setVisibility(View.GONE);
        imageLine.setVisibility(View.GONE);
        if (loginMode == 0) {
            loginMode = 1;
            savedAccount = mEtLoginUserName.getText().toString();
            savedPassword = mEtLoginPassword.getText().toString();
            tvChangeLoginType.setText("账号密码登录");
            // An account that passes isPhoneNumber is carried over as the phone number; otherwise
            // the last phone typed in SMS mode comes back.
            if (StringUtils3.isPhoneNumber(mEtLoginUserName.getText().toString())) {
                savedPhone = mEtLoginUserName.getText().toString();
            }
            mEtLoginPassword.setText(savedCodePassword);
            mEtLoginUserName.setText(savedPhone);
            mEtLoginUserName.setInputType(InputType.TYPE_CLASS_PHONE);
            mEtLoginUserName.setHint("请输入手机号码");
            mEtLoginPassword.setHint("请输入验证码");
            tvGetCode.setVisibility(View.VISIBLE);
            layoutCompany.setVisibility(View.INVISIBLE);
            layoutCompanyLine.setVisibility(View.INVISIBLE);
            cbPassword.setVisibility(View.GONE);
            cbAutoLogin.setVisibility(View.GONE);

            // In SMS mode the second field holds a code, so it is shown in plain text.
            mEtLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        } else {
            loginMode = 0;
            savedPhone = mEtLoginUserName.getText().toString();
            savedCodePassword = mEtLoginPassword.getText().toString();
            tvChangeLoginType.setText("验证码登录");
            mEtLoginPassword.setText(savedPassword);
            mEtLoginUserName.setText(savedAccount);
            mEtLoginUserName.setInputType(InputType.TYPE_CLASS_TEXT);
            mEtLoginUserName.setHint("请输入账号");

            mEtLoginPassword.setHint("请输入密码");
            layoutCompany.setVisibility(View.VISIBLE);
            layoutCompanyLine.setVisibility(View.VISIBLE);
            cbPassword.setVisibility(View.VISIBLE);
            cbAutoLogin.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.GONE);
            imageLine.setVisibility(View.GONE);
            tvGetCode.setVisibility(View.GONE);
            // Back in password mode, the field is masked again.
            mEtLoginPassword.setTransformationMethod(new MaskTransformation());
        }
    }

    @OnClick
    public void forgetPassword() {
        ((LoginActivity) getActivity()).resetBackExitFlag();
        startActivity(FindPasswordActivity.createIntent(getContext()));
    }


    @OnClick
    public void getCode() {
        // Checks that the field holds a non-empty phone number before asking the presenter to send
        // the SMS; the resend countdown is not started here.
        if (TextUtils.isEmpty(mEtLoginUserName.getText().toString())) {
            showMessage("手机号码不能为空");
            return;
        }
        if (!StringUtils3.isPhoneNumber(mEtLoginUserName.getText().toString())) {
            showMessage("请填入正确的手机号");
            return;
        }
        ((LoginActivity) getActivity()).resetBackExitFlag();
        presenter.sendSms(mEtLoginUserName.getText().toString());
    }


    @Override
    public void loadImageCode() {
        codeLayout.setVisibility(View.VISIBLE);
        imageLine.setVisibility(View.VISIBLE);
        // Same endpoint as upDataImage.
        String imageUrl = BuildProperties.appUrl + "login/getKaptchaImage";
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不做磁盘缓存
                .skipMemoryCache(true);  //不做内存缓存
        // The session cookie goes along, as in upDataImage, so the code belongs to this session.
        Glide.with(getActivity())
                .asBitmap() //强制加载静态图片
                .load(new GlideUrl(imageUrl, new LazyHeaders.Builder().addHeader("Cookie", AppConfig.sessionId).build()))
                .apply(options).into(imageCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getBundleExtra("data");
            tv_selectCCompanty.setText(bundle.getString("company"));
        }
    }

    /**
     * 自动登录
     */
    @OnClick
    public void onAutoClick() {
        // Turning auto login on also checks the save-password box, whose listener then stores
        // SAVE_PASSWORD as true; turning it off leaves that box as it is.
        if (cbAutoLogin.isChecked()) {
            cbPassword.setChecked(true);
        }
    }

    /**
     * 清除文本框
     *
     * @param view
     */
    @OnClick
    public void onClearClick(View view) {
        // Picks the action from the clicked view's id. The binder sends three views here, and an
        // id without a case does nothing.
        switch (view.getId()) {
            case R.id.et_login_clear_account:
                mEtLoginUserName.setText("");
                break;
            case R.id.tv_select_agree_url:
                ((LoginActivity) getActivity()).resetBackExitFlag();
                startActivity(WebActivity.newIntent(getContext(),
                        BuildProperties.ssoContractUrl,
                        "中国移动认证服务条款", ""));
                break;
            default:
                break;
        }
    }

    /**
     * @inheritDoc
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are read back here so that a fragment recreated through the no-argument
        // constructor still has targetUrl.
        if (getArguments() != null) {
            targetUrl = getArguments().getString("url");
        }
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        // Views must be bound before the following lines touch mTvLoginName and ivLogo.
        unbinder = ButterKnife.bind(this, v);
        mTvLoginName.setText("湛云OA");
        ivLogo.setImageResource(R.mipmap.ic_logo_zsmzz);
        // 初始化倒计时,分别为总时长，与间隔
        codeTimer = new CodeCountDownTimer(60000, 1000);
        // Both timers are built here, at 60 s and 10 s with one-second ticks, so they exist before
        // onViewCreated; onDestroyView cancels them.
        loginTimer = new LoginCountDownTimer(10000, 1000);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver, ignoring any exception, such as the one thrown for a receiver
        // that is no longer registered.
        if (closeDialogReceiver != null) {
            try {
                getActivity().unregisterReceiver(closeDialogReceiver);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Tears down in reverse order of setup: the layout listener is removed, then the timers
        // are cancelled so no tick writes to a released view, and only after that are the bindings
        // cleared.
        if (layoutListener != null) {
            // removeOnGlobalLayoutListener exists from API 16 on; older devices use the earlier
            // removeGlobalOnLayoutListener name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        }
        codeTimer.cancel();
        loginTimer.cancel();
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 用用户名密码登录 验证用户名、密码
     */
    @OnClick
    void onHandleLogin() {
        // Validates in this order and stops at the first failure: company (password mode only),
        // account, password, captcha text if its row is shown, and in SMS mode a stored SMS_KEY
        // longer than 7 characters. Only then does progress start.
        loginType = 1;
        Editable userTitle = mEtLoginUserName.getText();
        Editable longitude = mEtLoginPassword.getText();
        if (loginMode == 0 && TextUtils.isEmpty(tv_selectCCompanty.getText())) {
            tv_selectCCompanty.setError("请选择单位");
            return;
        }
        if (TextUtils.isEmpty(userTitle)) {
            mEtLoginUserName.setError("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(longitude)) {
            mEtLoginPassword.setError("请输入密码");
            return;
        }
        if (codeLayout.getVisibility() == View.VISIBLE) {
            if (StringUtils3.isEmpty(mEtImageCode.getText().toString())) {
                showMessage("图形验证码不能为空");
                return;
            }
        }
        if (loginMode == 1) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication());
            String sms = prefs.getString("SMS_KEY", "");
            // Example: an SMS_KEY of 7 characters or fewer, including the empty default, asks the
            // user to fetch a new code.
            if (sms.length() <= 7) {
                Toast.makeText(getContext(),
                        "请重新获取验证码", Toast.LENGTH_LONG)
                        .show();
                return;
            }
        }
        showLoginProgress();
        // The captcha text is captured after validation, so the value submitted is the one that
        // passed the check.
        if (codeLayout.getVisibility() == View.VISIBLE) {
            verifyCode = mEtImageCode.getText().toString();
        }
        needMobileAgreement = false;
        // Password mode goes through fetchOrgCodeNames, which leads to onCompaniesLoaded; SMS mode
        // submits right away with whatever company text is present.
        if (loginMode == 0) {
            presenter.fetchOrgCodeNames();
        } else {
            presenter.submitLogin(mEtLoginUserName.getText().toString(), mEtLoginPassword.getText().toString(), tv_selectCCompanty.getText().toString(), cbPassword.isChecked(), cbAutoLogin.isChecked(), loginMode, verifyCode);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for request code 273 are not passed on to the superclass; results for all other
        // codes are.
        if (requestCode != 273) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick
    public void onViewClicked() {
        ((LoginActivity) getActivity()).resetBackExitFlag();
        List<String> companyString = new ArrayList<>();
        // Opens the company picker with the current name and an empty list; the answer returns to
        // onActivityResult under code 10001.
        startActivityForResult(SysListActivity.createIntent(getContext(), tv_selectCCompanty.getText().toString(), companyString), 10001);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clears the water_maker_config preference each time the view is created.
        SpUtils.putPref(AppConfig.getApplication(), "water_maker_config", "");
        // The HTTP client must exist before showNotice or doLogin can run.
        httpClient = Injection.provideHttpClient();
        apiService = httpClient.createService(ApiService.class);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication());
        Boolean first = prefs.getBoolean("FIRST_RUN", true);
        // FIRST_RUN defaults to true, so the privacy dialog appears until it has been accepted.
        // Later runs show announcements only while the application's visible flag is set, then
        // clear the flag so further view creations skip them.
        if (first) {
            ((LoginActivity) getActivity()).resetBackExitFlag();
            showPrivacyDialog();
        } else {
            if (SolvimexApplication.getInstance().isVisible()) {
                showNotice();
                SolvimexApplication.getInstance().setVisible(false);
            }
        }
        // loadingDialog is created before presenter.loadLoginHistory(), which may already call back into the
        // view.
        loadingDialog = new LoadingDialog(getActivity());
        presenter.loadLoginHistory();
        tv_version.setText("V" + AppUtils.getVersionName(getContext()));
        // The clear button is shown while the account field has focus; errors, such as after the
        // views are released, are ignored.
        mEtLoginUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        clear_account.setVisibility(View.VISIBLE);
                    } else {
                        clear_account.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        });

        mEtLoginUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty change calls presenter.checkAccountChanged, which shows the captcha
                // again only for the account that last failed.
                if (!s.toString().isEmpty()) {
                    clear_account.setVisibility(View.VISIBLE);
                    presenter.checkAccountChanged(mEtLoginUserName.getText().toString());
                } else {
                    clear_account.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Press and hold to reveal the password: ACTION_DOWN shows plain text and ACTION_UP masks
        // it again, with the cursor moved to the end each time. Returning true consumes every
        // touch, so the click listener the binder put on this view does not receive these taps.
        look_password.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        look_password.setImageDrawable(getResources().getDrawable(R.drawable.ic_login_look_password));
                        if (loginMode == 1) {
                            mEtLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            mEtLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                        mEtLoginPassword.setSelection(mEtLoginPassword.getText().length());
                        break;
                    case MotionEvent.ACTION_UP:
                        look_password.setImageDrawable(getResources().getDrawable(R.drawable.ic_login_nulook_password));
                        if (loginMode == 1) {
                            mEtLoginPassword.setTransformationMethod(new MaskTransformation());
                        } else {
                            mEtLoginPassword.setTransformationMethod(new MaskTransformation());
                        }
                        mEtLoginPassword.setSelection(mEtLoginPassword.getText().length());
                        break;
                }
                return true;
            }
        });
        // Starts keyboard-height tracking; the listener is removed in onDestroyView.
        listenKeyboardHeight();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication());
        // A saved SAVE_COMPANY value pre-fills the selection; an empty value leaves the field as
        // the layout set it.
        if (sp.getString("SAVE_COMPANY", "") != null && !sp.getString("SAVE_COMPANY", "").isEmpty()) {
            tv_selectCCompanty.setText(sp.getString("SAVE_COMPANY", ""));
        }
        // Sets up the one-tap SDK with the app id and key, a 12000 ms timeout and a cleared cache,
        // all before any token request.
        ssoClient = AuthHelper.getInstance(getContext());
        ssoClient.setDebugMode(false);
        ssoClient.initSdk(BuildProperties.ssoAppId, BuildProperties.ssoAppKey);
        ssoClient.setTimeout(12000);
        ssoClient.clearCache();
        // The SDK may answer off the main thread, so every branch posts its UI work with
        // runOnUiThread. A token goes to presenter.login, and a result without one shows
        // resultDesc and closes the dialog. A null result changes nothing, which leaves the
        // buttons for loginTimer to restore.
        ssoCallback = new TokenListener() {
            @Override
            public void onTokenResult(JSONObject resultObj) {
                if (resultObj != null) {
                    if (resultObj.has("token")) {
                        try {
                            final String token = resultObj.optString("token");
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ssoStartTime = new Date().getTime();
                                    presenter.login(BuildProperties.ssoAppId, token, cbAutoLogin.isChecked());
                                }
                            });
                        } catch (Exception ex) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    loginFinished = true;
                                    showErrorDialog(ex.getMessage());
                                }
                            });
                        }
                    } else {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                loginFinished = true;
                                showMessage(resultObj.optString("resultDesc"));
                                loadingDialog.dismiss();
                            }
                        });
                    }
                }
            }
        };

        // Each change of either box is written at once with commit; fillHistory reads
        // SAVE_PASSWORD and AUTO_LOGIN back on the next load.
        cbPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication());
                prefs.edit().putBoolean("SAVE_PASSWORD", isChecked).commit();
            }
        });

        cbAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication());
                prefs.edit().putBoolean("AUTO_LOGIN", isChecked).commit();
            }
        });
        closeDialogReceiver = new CloseDialogReceiver();
        // Only senders holding AppConfig.permissionSignature can deliver this broadcast to the
        // receiver.
        getActivity().registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), AppConfig.permissionSignature, null);
        // Runs after the bindings and listeners are in place, since it measures bound views.
        adjustLoginTopMargin();
        // The password starts masked; changeType and the reveal handler switch it later.
        mEtLoginPassword.setTransformationMethod(new MaskTransformation());
    }


    @Override
    public void refreshImageCodeIfShown() {
        try {
            if (codeLayout.getVisibility() == View.VISIBLE) {
                loadImageCode();
            }
        } catch (Exception ex) {
        }
    }

    @OnClick
    void ssoLogin() {
        // Marks the one-tap button for the countdown and requests a token only when the agreement
        // box is checked; the result arrives in ssoCallback.
        loginType = 2;
        if (agreeMobile.isChecked()) {
            showLoginProgress();
            ssoClient.getTokenImp("3", ssoCallback, true);
        } else {
            showToast("您需要先勾选《中国移动认证服务条款》");
        }
    }

    /**
     * Same as dismissLoading, with any exception ignored.
     */
    @Override
    public void cancelLoading() {
        try {
            dismissLoading();
        } catch (Exception ex) {
        }

    }

    @OnClick
    public void toPrivate() {
        ((LoginActivity) getActivity()).resetBackExitFlag();
        // Opens the same privacy page that the first-run dialog opens.
        startActivity(WebActivity.newIntent(getContext(), BuildProperties.appUrl + "mview/privacy/privacy.html",
                "隐私政策", ""));
    }


    @OnClick
    public void upDataImage() {
        // Reloads the captcha into imageCode without changing the row's visibility, with a
        // placeholder shown while loading and on error. After OnClickImageCode on the same click,
        // this request replaces that one, since Glide clears a view's earlier request when a new
        // one targets it.
        String imageUrl = BuildProperties.appUrl + "login/getKaptchaImage";
        GlideUrl cookieHeader = new GlideUrl(imageUrl, new LazyHeaders.Builder()
                .addHeader("Cookie", AppConfig.sessionId)
                .build());
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE) //不做磁盘缓存
                .skipMemoryCache(true) //不做内存缓存
                .error(R.mipmap.aawant_alertex_dlg_title_icon_def) //异常时候显示的图片
                .placeholder(R.mipmap.aawant_alertex_dlg_title_icon_def); //加载成功前显示的图片
        Glide.with(getContext()).load(cookieHeader).apply(options).into(imageCode);
    }

    /**
     * Restarts the SMS resend countdown. If remainder is stored, a new timer runs for that many
     * seconds, so 42 gives 42000 ms; without it, the 60 s timer from onCreateView starts.
     */
    @Override
    public void resumeCodeCountdown() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication());
        if (prefs.contains("remainder")) {
            codeTimer = new CodeCountDownTimer(new Long(prefs.getInt("remainder", 60) * 1000), 1000);
        }
        codeTimer.start();
    }

    /**
     * The presenter's answer to a login check. With hasBindMobile, the user goes to
     * LoginSmsVerifyActivity with targetUrl and the loading dialog is left as it is. Otherwise any
     * message is shown first and doLogin runs when OK is pressed, or doLogin runs at once when
     * there is no message.
     */
    @Override
    public void handleLoginCheck(String message, boolean hasBindMobile) {
        if (hasBindMobile) {
            ((LoginActivity) getActivity()).resetBackExitFlag();
            Intent intent = new Intent();
            intent.putExtra("url", targetUrl);
            intent.setClass(getContext(), LoginSmsVerifyActivity.class);
            startActivity(intent);
        } else {
            if (!TextUtils.isEmpty(message)) {
                dismissLoading();
                new AlertDialog.Builder(getContext())
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doLogin();
                                dialog.dismiss();
                            }
                        }).create().show();
            } else {
                doLogin();
            }
        }
    }

    @Override
    public void dismissLoading() {
        try {
            loadingDialog.dismiss();
            loginFinished = true;
        } catch (Exception ex) {
        }
    }

    @Override
    public void hideCodeLayout() {
        // Hides the captcha row and its divider; verifyCode keeps its last value.
        codeLayout.setVisibility(View.GONE);
        imageLine.setVisibility(View.GONE);
    }

    /**
     * Ten-second countdown for a login attempt; its end is the one place both buttons are
     * re-enabled and relabelled.
     */
    class LoginCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public LoginCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: with 9400 ms left, 9 seconds is shown on the login button when loginType is
            // 1, and on the one-tap button otherwise.
            if (loginType == 1) {
                loginBtn.setText("正在登录（" + millisUntilFinished / 1000 + "秒)");
            } else {
                sso_login.setText("正在登录（" + millisUntilFinished / 1000 + "秒)");
            }
        }

        @Override
        public void onFinish() {
            // Resets both buttons whichever one was used, and closes the loading dialog in case no
            // answer arrived.
            dismissLoading();
            loginBtn.setBackgroundResource(R.drawable.bg_login_select);
            loginBtn.setEnabled(true);
            loginBtn.setClickable(true);
            sso_login.setBackgroundResource(R.drawable.bg_ssologin_select);
            sso_login.setTextColor(getResources().getColor(R.color.button_blue));
            sso_login.setEnabled(true);
            sso_login.setClickable(true);
            loginBtn.setText("登录");
            sso_login.setText("本机一键登录");
        }
    }

    //倒计时内部类
    class CodeCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps tvGetCode unclickable and shows the whole seconds left, so 37800 ms shows 37s.
            tvGetCode.setClickable(false);
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Makes the button clickable again and restores its label.
            tvGetCode.setClickable(true);
            tvGetCode.setText("获取验证码");
        }

    }

    /**
     * 收到关闭系统对话框的广播后显示选项面板
     */
    class CloseDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the option panel when the system broadcasts that it is closing its dialogs.
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                showOptionPanel();
            }
        }
    }
}
