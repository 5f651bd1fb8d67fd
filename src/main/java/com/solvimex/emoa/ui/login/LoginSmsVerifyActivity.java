/*
 * Second login step: the user enters a six-digit SMS code on an on-screen number pad and submits
 * it through LoginPresenterImpl. Digits collect in inputBuffer and are mirrored to the code view,
 * whose finish callback sets verifyCode, the value the login button checks. On every resume,
 * clipboard text that is a six-digit number is offered as a one-tap fill bar. handleLoginCheck
 * leads to onLoginSuccess. That step either opens the main screen directly or first fetches a JWT,
 * stores it in AppConfig.currentUserName, and then opens an optional redirect URL. A
 * CountDownTimer locks the resend link while it runs, and dismissLoading re-enables the login
 * button after a failure.
 */
package com.solvimex.emoa.ui.login;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.TextView;

import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.activity.BaseActivity;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.broadcast.push.PushResultHandler;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.LoginHistory;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.utils.ClipboardUtils;
import com.solvimex.emoa.utils.KeyboardUtils;
import com.solvimex.emoa.utils.LogUtils;
import com.solvimex.emoa.utils.SharedPrefsUtils;
import com.solvimex.emoa.widget.dialog.ToastUtil;
import com.solvimex.emoa.zjyd.R;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class LoginSmsVerifyActivity extends BaseActivity implements LoginView, View.OnClickListener {

    /**
     * Displays the code; its first child is an EditText whose focus and input type setupCodeInput
     * changes.
     */
    private VerificationCodeView codeView;
    private TextView countdownText;
    private TextView yzmButton;
    private ShapeButton loginButton;
    private ViewGroup yzmLayout;
    private TitleBar titleBar;
    private TextView phoneNumText;
    private RetrofitClient retrofitClient;
    private ApiService apiService;
    private ShapeLinearLayout keyOne;
    private ShapeLinearLayout keyTwo;
    private ShapeLinearLayout keyThree;
    private ShapeLinearLayout keyFour;
    private ShapeLinearLayout keyFive;
    private ShapeLinearLayout keySix;
    private ShapeLinearLayout keySeven;
    private ShapeLinearLayout keyEight;
    private ShapeLinearLayout keyNine;
    private ShapeLinearLayout keyZero;
    private ShapeLinearLayout keyDelete;

    /**
     * Read from the "url" extra in onCreate; when it is non-empty, a web screen is opened for it
     * after the main screen. The JWT path URL-decodes it with UTF-8 first, while the direct path
     * passes it unchanged.
     */
    private String redirectUrl;
    /**
     * Created in initView; setPresenter is empty, so this is the reference every call here uses.
     */
    private LoginListener presenter = null;
    /**
     * The completed code reported by the code view. Delete and resend clear it, so a code that has
     * been partly edited cannot be submitted.
     */
    private String verifyCode = "";

    private ClipboardManager clipboardManager = null;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener = null;
    /**
     * Holds a validated clipboard code from the resume check until the fill bar is tapped, and is
     * reset to empty once used.
     */
    private String autoFillCode = "";
    /**
     * Digits typed on the custom pad; each digit key keeps it at six characters or fewer.
     */
    private StringBuffer inputBuffer = new StringBuffer();
    /**
     * Created and started in resumeCodeCountdown, and cancelled in onDestroy.
     */
    private CodeCountDownTimer countDownTimer;


    private void showAutoFillCode() {
        // Runs the clipboard check as a posted task on the UI thread after the current pass, not
        // directly inside onResume.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Only a valid code shows the fill bar. Otherwise the bar keeps its current
                // visibility, so once it is hidden after use it stays hidden.
                if (LoginSmsVerifyActivity.this.tryAutoFillFromClipboard().booleanValue()) {
                    LoginSmsVerifyActivity.this.yzmLayout.setVisibility(View.VISIBLE);
                    LoginSmsVerifyActivity.this.yzmButton.setText(LoginSmsVerifyActivity.this.autoFillCode);
                }
            }
        });
    }

    private Boolean tryAutoFillFromClipboard() {
        // The clipboard text is read up to three times. Empty and invalid text both return false
        // and leave autoFillCode unchanged.
        if (TextUtils.isEmpty(ClipboardUtils.getClipboardText()) ||
                !isValidCode(ClipboardUtils.getClipboardText())) {
            return Boolean.valueOf(false);
        }
        autoFillCode = ClipboardUtils.getClipboardText();
        return Boolean.valueOf(true);
    }

    private String maskPhoneNumber(String phoneNumber) {
        // Masks the middle four digits of an eleven-digit run; for example, 12345678901 becomes
        // 123****8901. Text with no eleven-digit run is returned unchanged.
        return phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    private Boolean isValidCode(String code) {
        // Requires exactly six characters, all of them digits: "123456" passes, while "12345" and
        // "12a456" fail. The regex alone would also match an empty string, but the earlier checks
        // already rule that out.
        if (TextUtils.isEmpty(code)) {
            return Boolean.valueOf(false);
        }
        if (code.length() != 6) {
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(Pattern.compile("[0-9]*").matcher(code).matches());
    }

    // 验证通过后获取登录凭证并进入主界面
    private void onLoginSuccess() {
        // Login_type chooses the path: "yjLogin" with a currentUserName other than "" reuses that
        // value and opens the main screen; any other case requests a JWT first.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication());
        String loginTypeTag = settings.getString("Login_type", "");
        PushResultHandler.unregister(this);
        if (loginTypeTag.equals("yjLogin") && !"".equals(AppConfig.currentUserName)) {
            dismissLoading();
            startActivity(MainActivity.newLaunchIntent(this));
            if (!TextUtils.isEmpty(redirectUrl)) {
                startActivity(WebActivity.newIntent(this, redirectUrl, "", ""));
            }
            finish();
        } else {
            // Sends the current user id, a fixed app label and the notification setting. On a
            // network error, it shows a failure message and re-enables the login button.
            retrofitClient.execute(apiService.loginWithJwt(AppConfig.currentUserId, "zjyoa",
                    AppConfig.notificationEnabled), new ApiCallback<HttpResult<JwtBeanToken>>() {
                @Override
                public void onError(Throwable e1) {
                    super.onError(e1);
                    showMessage("登录失败");
                    dismissLoading();
                }

                @Override
                public void onNext(HttpResult<JwtBeanToken> jwtBeanTokenHttpResult) {
                    // Code 0 means success. Any other code shows the server message, keeps the
                    // user on this screen and re-enables the button.
                    if (jwtBeanTokenHttpResult.getCode() == 0) {
                        showMessage("登录成功，进入系统");
                        JwtBeanToken jwtToken = jwtBeanTokenHttpResult.getResult();
                        // The token is stored as a name=value string in currentUserName, the same
                        // field the direct path above checks for a non-empty value.
                        AppConfig.currentUserName = "ECWEB-JWTSSO-TOKEN-zjyoa=" + jwtToken.getToken();
                        startActivity(MainActivity.newLaunchIntent(LoginSmsVerifyActivity.this));
                        if (!TextUtils.isEmpty(redirectUrl)) {
                            try {
                                // The redirect is decoded as UTF-8. A decoding failure is only
                                // printed, and the main screen is still opened and this activity
                                // finished.
                                startActivity(WebActivity.newIntent(LoginSmsVerifyActivity.this,
                                        URLDecoder.decode(redirectUrl, "UTF-8"), "", ""));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        finish();
                        if (AppConfig.userInfo.getPwdExpireTime() != null) {
                            showMessage("您的密码即将于" + AppConfig.userInfo.getPwdExpireTime() + "到期，请在到期前修改您的密码！");
                        }
                    } else {
                        showMessage(jwtBeanTokenHttpResult.getMsg());
                    }
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Needs initView to have run, because it uses codeView and presenter. Its last step asks the
     * presenter to send the first SMS to the user's mobile number.
     */
    protected void setupCodeInput() {
        codeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onCodeFinish(String result) {
                // This is where verifyCode gets its value for submission; the login button rejects
                // anything that is not six characters long.
                verifyCode = result;
            }
        });
        // 软键盘自动弹出
        final EditText codeInput = (EditText) codeView.getChildAt(0);
        KeyboardUtils.showKeyboard(this, codeInput);
        // 500 ms later, focus and the soft keyboard are requested again for the code field, after
        // the keyboard call made above.
        codeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                codeInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(codeInput, 0);
                }
            }
        }, 500);
        // 禁用系统输入法，使用自定义键盘输入
        codeInput.setInputType(InputType.TYPE_NULL);
        //发送短信验证码
        presenter.sendSms(AppConfig.userInfo.getPersonMobile());
    }

    // 提交登录时禁用登录按钮
    public void disableLoginButton() {
        loginButton.setBackgroundResource(R.drawable.shape_login_btn_disable);
        loginButton.setEnabled(false);
        loginButton.setClickable(false);
    }

    @Override
    public void resumeCodeCountdown() {
        // A saved "remainder", in seconds, resumes an earlier countdown: for example, 45 gives
        // 45000 ms, ticking every second. Without a saved value the wait is 120 s.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication());
        if(settings.contains("remainder")){
            int remainder = settings.getInt("remainder",60);
            countDownTimer = new CodeCountDownTimer(new Long(remainder*1000), 1000);
        }else{
            countDownTimer = new CodeCountDownTimer(new Long(120000), 1000);
        }
        countDownTimer.start();
    }

    @Override
    public void hideCodeLayout() {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showBottomToast(msg);
    }


    @Override
    protected void initData() {

    }

    /**
     * Builds the screen, and must run before setupCodeInput and before any click, because it
     * creates the presenter, the HTTP client and the API service those use.
     */
    protected void initView() {
        setContentView(R.layout.sms_verify_activity);
        presenter = new LoginPresenterImpl(this);
        phoneNumText = (TextView) findViewById(R.id.phonenum);
        codeView = (VerificationCodeView) findViewById(R.id.edit_code);
        countdownText = (TextView) findViewById(com.bumptech.glide.R.id.time);
        countdownText.setOnClickListener(this);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                // Leaving from the title bar logs out. The server's logout reply is ignored, then
                // web cookies are cleared and the user info and app version are reset before the
                // screen closes.
                retrofitClient.execute(apiService.logout(), new ApiCallback<HttpResult<Map<String, Object>>>() {
                    @Override
                    public void onNext(HttpResult<Map<String, Object>> mapHttpResult) {

                    }
                });
                // The legacy CookieSyncManager must be created before getInstance is called on it
                // below.
                CookieSyncManager.createInstance(LoginSmsVerifyActivity.this);
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
                AppConfig.userInfo = null;
                AppConfig.appVersion = "";
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
        yzmLayout = (ViewGroup) findViewById(R.id.yzm_rl);
        yzmButton = (TextView) yzmLayout.findViewById(R.id.yzm_btn);
        yzmButton.setOnClickListener(this);
        loginButton = (ShapeButton) findViewById(R.id.login_smsverify);
        loginButton.setOnClickListener(this);
        // 自定义输入键盘
        keyOne = (ShapeLinearLayout) findViewById(R.id.key_one);
        keyOne.setOnClickListener(this);
        keyTwo = (ShapeLinearLayout) findViewById(R.id.key_two);
        keyTwo.setOnClickListener(this);
        keyThree = (ShapeLinearLayout) findViewById(R.id.key_three);
        keyThree.setOnClickListener(this);
        keyFour = (ShapeLinearLayout) findViewById(R.id.key_four);
        keyFour.setOnClickListener(this);
        keyFive = (ShapeLinearLayout) findViewById(R.id.key_five);
        keyFive.setOnClickListener(this);
        keySix = (ShapeLinearLayout) findViewById(R.id.key_six);
        keySix.setOnClickListener(this);
        keySeven = (ShapeLinearLayout) findViewById(R.id.key_seven);
        keySeven.setOnClickListener(this);
        keyEight = (ShapeLinearLayout) findViewById(R.id.key_eight);
        keyEight.setOnClickListener(this);
        keyNine = (ShapeLinearLayout) findViewById(R.id.key_nine);
        keyNine.setOnClickListener(this);
        keyZero = (ShapeLinearLayout) findViewById(R.id.key_zero);
        keyZero.setOnClickListener(this);
        keyDelete = (ShapeLinearLayout) findViewById(R.id.key_delete);
        keyDelete.setOnClickListener(this);

        // Reads the mobile number from the logged-in user info, so AppConfig.userInfo must already
        // be set when this screen opens.
        phoneNumText.setText(maskPhoneNumber(AppConfig.userInfo.getPersonMobile()));
        retrofitClient = Injection.provideHttpClient();
        apiService = retrofitClient.createService(ApiService.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_smsverify:// 点击登录按钮
                // Rejects anything other than six characters, so a code that is still being typed,
                // or has been cut short by delete, cannot be sent.
                if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
                    ToastUtil.showBottomToast("请填写验证码");
                    return;
                }
                // 提交期间禁用登录按钮
                disableLoginButton();

                // 保存密码、自动登录功能
                boolean savedPassBool = SharedPrefsUtils.getGlobalBoolean("SAVE_PASSWORD", false);
                // Both flags come from global preferences. They are sent with the mobile number,
                // the code and the organization name; the 2 and the empty string are passed as
                // fixed arguments.
                boolean autoLoginBool = SharedPrefsUtils.getGlobalBoolean("AUTO_LOGIN", false);

                presenter.submitLogin(
                        AppConfig.userInfo.getPersonMobile(),
                        verifyCode,
                        AppConfig.userInfo.getOrgName(),
                        savedPassBool,
                        autoLoginBool,
                        2,
                        "");
                break;
            case R.id.yzm_btn:
                // Replaces any typed digits with the clipboard code and clears the clipboard, so
                // the same code is not offered again on the next resume. Then it hides the bar.
                inputBuffer.setLength(0);
                inputBuffer.append(autoFillCode);
                codeView.setResult(autoFillCode);
                ClipboardUtils.clearClipboard();
                yzmButton.setText("");
                autoFillCode = "";
                yzmLayout.setVisibility(View.GONE);
                break;
            case com.bumptech.glide.R.id.time:
                // Resending first clears any typed digits and verifyCode, so the old code cannot
                // be submitted alongside the new SMS.
                if (inputBuffer.length() > 0) {
                    inputBuffer.delete(0, inputBuffer.length());
                    verifyCode = "";
                    codeView.setResult(verifyCode);
                }
                presenter.sendSms(AppConfig.userInfo.getPersonMobile());
                break;
            case R.id.key_one:
                // Each digit key appends only while fewer than six digits are held, then redraws
                // the code view. For example, with 123456 held, pressing 1 adds nothing and only
                // redraws.
                if (inputBuffer.toString().length() < 6) {
                    inputBuffer.append("1");
                }
                codeView.setResult(inputBuffer.toString());
                break;
            case R.id.key_two:
                if (inputBuffer.toString().length() < 6) {
                    inputBuffer.append("2");
                }
                codeView.setResult(inputBuffer.toString());
                break;
            case R.id.key_three:
                if (inputBuffer.toString().length() < 6) {
                    inputBuffer.append("3");
                }
                codeView.setResult(inputBuffer.toString());
                break;
            case R.id.key_four:
                if (inputBuffer.toString().length() < 6) {
                    inputBuffer.append("4");
                }
                codeView.setResult(inputBuffer.toString());
                break;
            case R.id.key_five:
                if (inputBuffer.toString().length() < 6) {
                    inputBuffer.append("5");
                }
                codeView.setResult(inputBuffer.toString());
                break;
            case R.id.key_six:
                if (inputBuffer.toString().length() < 6) {
                    inputBuffer.append("6");
                }
                codeView.setResult(inputBuffer.toString());
                break;
            case R.id.key_seven:
                if (inputBuffer.toString().length() < 6) {
                    inputBuffer.append("7");
                }
                codeView.setResult(inputBuffer.toString());
                break;
            case R.id.key_eight:
                if (inputBuffer.toString().length() < 6) {
                    inputBuffer.append("8");
                }
                codeView.setResult(inputBuffer.toString());
                break;
            case R.id.key_nine:
                if (inputBuffer.toString().length() < 6) {
                    inputBuffer.append("9");
                }
                codeView.setResult(inputBuffer.toString());
                break;
            case R.id.key_zero:
                if (inputBuffer.toString().length() < 6) {
                    inputBuffer.append("0");
                }
                codeView.setResult(inputBuffer.toString());
                break;
            case R.id.key_delete:
                if (inputBuffer.length() > 0) {
                    // Removes the last digit and clears verifyCode, because the code is no longer
                    // complete.
                    inputBuffer.deleteCharAt(inputBuffer.toString().length() - 1);
                    verifyCode = "";
                    codeView.setResult(inputBuffer.toString());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs initView, which sets the layout and creates the presenter.
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("url")) {
            redirectUrl = getIntent().getStringExtra("url");
        }
        // Runs on every creation, so the first SMS is requested again whenever the activity is
        // recreated.
        setupCodeInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating the countdown text after the activity
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (clipboardManager != null && clipListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the clipboard again on every resume, so a code copied in another app appears when
        // the user returns.
        showAutoFillCode();
    }

    @Override
    public void setPresenter(LoginListener presenter) {

    }

    @Override
    public void onCompaniesLoaded(List<String> companies) {

    }

    @Override
    public void loadImageCode() {

    }

    @Override
    public boolean isVerifyCodeShown() {
        return false;
    }

    @Override
    public void refreshImageCodeIfShown() {

    }

    @Override
    public void handleLoginCheck(String msg, boolean mustInit) {
        // Clears the global login flag and unregisters push before continuing. A non-empty msg is
        // shown in a dialog, and login continues only after the user confirms it.
        SharedPrefsUtils.putGlobalBoolean(SharedPrefsUtils.KEY_LOGIN, false);
        PushResultHandler.unregister(this);
        LogUtils.info("smsVerify", "登录成功 打开MainActivity");
        if (!TextUtils.isEmpty(msg)) {
            dismissLoading();
            new AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onLoginSuccess();
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            onLoginSuccess();
        }
    }

    @Override
    public void cancelLoading() {
        // A refused code enables the login button again, so the user can retry.
        dismissLoading();
    }

    @Override
    public void dismissLoading() {
        // 设置登录按钮，确保在登录失败情形下这里被调用可以重新点击登录按钮
        loginButton.setBackgroundResource(R.drawable.bg_login_select);
        loginButton.setEnabled(true);
        loginButton.setClickable(true);
    }

    @Override
    public void fillHistory(LoginHistory loginHistory) {
    }

    /**
     * Locks the resend text while the timer runs and shows the seconds left, then unlocks it. For
     * example, 3500 ms left shows 3, because l / 1000 truncates.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countdownText.setTextColor(ContextCompat.getColor(LoginSmsVerifyActivity.this,
                    cn.norvavio.moffice.demo.R.color.colorAccent));
            countdownText.setClickable(true);
            countdownText.setText("获取验证码");
        }

        @Override
        public void onTick(long l) {
            countdownText.setTextColor(ContextCompat.getColor(LoginSmsVerifyActivity.this,
                    cn.norvavio.moffice.demo.R.color.colorPrimary));
            countdownText.setClickable(false);
            countdownText.setText("" + l / 1000 + "s");
            countdownText.setText("重新获取(" + l / 1000 + "s)");
        }
    }
}
