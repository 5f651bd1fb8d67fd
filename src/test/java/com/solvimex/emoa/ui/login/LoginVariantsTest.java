/*
 * Runs Robolectric tests that drive the app's login-related screens against OfficeApiServer, which
 * is started before each test and stopped after it. Each test builds an activity, fills its views,
 * taps them, and checks the result in three ways: the latest toast or dialog text, the next
 * activity the application was asked to start (via nextStarted), and the user stored in AppConfig.
 * The setup step clears that static user and re-enables the static click debounce before every
 * test. The private helpers below wrap taps, gesture drawing, digit-pad typing, dialog
 * confirmation and toast reading, so each test reads as a sequence of user steps.
 */
package com.solvimex.emoa.ui.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.ui.UiSteps;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.ui.main.me.ChangePasswordActivity;
import com.solvimex.emoa.ui.setting.account.AddAccountActivity;
import com.solvimex.emoa.ui.setting.account.SwitchAccountActivity;
import com.solvimex.emoa.ui.setting.syslist.SysListActivity;
import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.zjyd.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Timer;

import stubs.server.OfficeApiServer;

import static com.solvimex.emoa.ui.UiSteps.idle;
import static com.solvimex.emoa.ui.UiSteps.nextStarted;
import static com.solvimex.emoa.ui.UiSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A4 SMS login and second factor, A5 one-tap login, A6 gesture, A7 password reset and change, A8 privacy pages,
 * A9 accounts and A10 unit picker, against the office API stand-in. The splash's channel check stays in force,
 * so screens it would open are launched as it would launch them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginVariantsTest {
    /**
     * The Robolectric application, fetched anew in setUp; it is used for preferences,
     * system-service shadows and nextStarted lookups.
     */
    private Application app;

    @Before
    public void startServer() throws Exception {
        // ButterKnife's click debounce is a static flag that a click of an earlier test may have left off
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private and static, so it is opened by reflection and written with a null
        // receiver; true lets the next click through.
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // The server has to be running before any screen is built, because several screens request
        // data as soon as they are set up.
        OfficeApiServer.start();
        app = RuntimeEnvironment.getApplication();
        // Both logged-in values are static, so they are cleared here; otherwise assertions on
        // userInfo could see the login from an earlier test.
        AppConfig.userInfo = null;
        AppConfig.currentUserName = "";
        // commit writes synchronously, so the flag is already stored when the first activity of
        // the test reads preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("FIRST_RUN", false).commit();
    }

    @After
    public void stopServer() {
        OfficeApiServer.stop();
        // A new Timer is created only when the field is null, so an existing timer is left as it
        // is.
        if (SolvimexApplication.timer == null) SolvimexApplication.timer = new Timer();
    }

    /** A4: the SMS form asks the stand-in for a code; only the code it sent logs in. */
    @Test
    public void smsCodeLogsInWrongOrMissingCodeIsRefused() {
        Activity login = loginScreen();
        // Switches the form to SMS mode; the hint check on the next lines confirms the user-name
        // field now asks for a mobile number.
        tap(login.findViewById(R.id.tv_change_login_type));
        TextView mobile = login.findViewById(R.id.et_login_user_name);
        TextView code = login.findViewById(R.id.et_login_password);
        assertEquals("请输入手机号码", mobile.getHint().toString());
        mobile.setText("13800000001");
        code.setText("123456");
        // Logging in before any code has been requested is refused with a toast, and no network
        // step is involved.
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请重新获取验证码", toast());

        TextView getCode = login.findViewById(R.id.tv_get_code);
        tap(getCode);
        idle();
        // Reads the code that the server recorded for this number, so the test never has to guess
        // it.
        String sent = OfficeApiServer.lastSmsCode("13800000001");
        assertNotNull(sent);
        assertEquals("发送短信成功", toast());
        // Moving the clock 3 seconds forward advances the countdown. The label must then match
        // "5\ds", for example 57s, and the view must not be clickable while it counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(getCode.getText().toString().matches("5\\ds") && !getCode.isClickable());

        // Picks a code that is certain to differ from the one sent: if 000000 was sent, 111111 is
        // used; otherwise 000000 is used.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        tap(login.findViewById(R.id.btn_login));
        idle();
        assertEquals("短信验证码错误或已过期", toast());
        // The refused code starts no activity.
        assertNull(nextStarted(app));

        code.setText(sent);
        tap(login.findViewById(R.id.btn_login));
        assertEquals(MainActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        assertEquals("zhangsan", AppConfig.userInfo.getPersonAccount());
    }

    /** A4: an account with the second factor on gets LoginSmsVerifyActivity and passes only with its code. */
    @Test
    public void secondFactorNeedsTheCodeSentToTheAccountsMobile() {
        // passwordLogin returns the intent the app started; for this account it is the SMS
        // verification screen, not the main screen.
        Intent verify = passwordLogin("示范单位", "wangwu", "Ww123456");
        assertEquals(LoginSmsVerifyActivity.class.getName(), verify.getComponent().getClassName());
        // The screen is built from the app's own intent, so it receives whatever extras the login
        // step put in it.
        Activity sms = Robolectric.buildActivity(LoginSmsVerifyActivity.class, verify).setup().get();
        idle();
        // The account's mobile number is shown masked in the middle.
        assertEquals("138****0003", ((TextView) sms.findViewById(R.id.phonenum)).getText().toString());
        assertTrue(((TextView) sms.findViewById(R.id.time)).getText().toString().startsWith("重新获取("));
        View loginButton = sms.findViewById(R.id.login_smsverify);
        tap(loginButton);
        assertEquals("请填写验证码", toast());

        String sent = OfficeApiServer.lastSmsCode("13800000003");
        // Enters the digits through the screen's on-screen keypad, because the code field is
        // filled only by those keys.
        keys(sms, sent.equals("000000") ? "111111" : "000000");
        tap(loginButton);
        idle();
        assertEquals("短信验证码错误或已过期", toast());
        // After a refused code the button is enabled again, so the user can retry.
        assertTrue(loginButton.isEnabled());
        assertNull(nextStarted(app));

        // Six deletes clear the six digits that were just typed, before the correct code is
        // entered.
        for (int i = 0; i < 6; i++) tap(sms.findViewById(R.id.key_delete));
        keys(sms, sent);
        tap(loginButton);
        idle();
        // A dialog has to be confirmed before the main screen is started; confirm returns the
        // dialog's message for this check.
        assertEquals("您的账号已开启双重登录验证，请输入短信验证码", confirm());
        assertEquals(MainActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        assertEquals("wangwu", AppConfig.userInfo.getPersonAccount());
    }

    /**
     * A5: without a SIM card, and with one (the operator stand-in has no network), the app says so and stays usable;
     * a token logs in by cmccSsoLogin.
     */
    @Test
    public void oneTapLoginWithoutOperatorNetworkIsToldAndATokenLogsIn() throws Exception {
        // the SDK's singleton keeps the context it was first made with: this test's device is a new one
        java.lang.reflect.Field sdk = app.http.client.AuthHelper.class.getDeclaredField("instance");
        // The SDK's static singleton is set to null so that it is built again with this test's
        // application context.
        sdk.setAccessible(true);
        sdk.set(null, null);
        Activity login = loginScreen();
        tap(login.findViewById(R.id.btn_sso_login));
        // With the agreement box unchecked, the tap stops at a toast.
        assertEquals("您需要先勾选《中国移动认证服务条款》", toast());
        ((CheckBox) login.findViewById(R.id.tv_select_agree)).setChecked(true);
        tap(login.findViewById(R.id.btn_sso_login));
        // The default shadow device has no SIM, so the toast reports exactly that.
        idle();
        assertEquals("手机未安装SIM卡", toast());
        // a signed install with a CMCC card on mobile data: the SDK asks the operator, which the stand-in can't reach
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature("30820122")};
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setSubscriberId("460001234567890");
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setSimOperator("46000");
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // Clears the earlier toasts, so toast() below returns only what this tap produced.
        ShadowToast.reset();
        tap(login.findViewById(R.id.btn_sso_login));
        assertNull(nextStarted(app));
        // The operator step fails and the user is told; no activity is started.
        assertEquals("网络未连接", toast());
        // Ten seconds of main-looper time lets any pending timeout run; afterwards both login
        // buttons must be usable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(login.findViewById(R.id.btn_sso_login).isEnabled() && login.findViewById(R.id.btn_login).isEnabled());

        // Feeds a token straight into the fragment's callback, as the SDK would on success; the
        // app then logs in through the server with it.
        LoginFragment fragment = (LoginFragment) ((LoginActivity) login).getFragment();
        fragment.ssoCallback.onTokenResult(new JSONObject().put("token", "sso-demo-token-0001"));
        assertEquals(MainActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        assertEquals("zhangsan", AppConfig.userInfo.getPersonAccount());
        // The login type is stored in default preferences, where later code can read it.
        assertEquals("yjLogin", PreferenceManager.getDefaultSharedPreferences(app).getString("Login_type", ""));
    }

    /** A8: the privacy page and the one-tap service terms open in the web screen from the stand-in. */
    @Test
    public void privacyPageAndServiceTermsOpenTheStandInsPages() throws Exception {
        Activity login = loginScreen();
        tap(login.findViewById(R.id.tv_private));
        // The privacy link opens WebActivity with the server's page URL in the H5_URL extra.
        Intent privacy = nextStarted(app);
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/mview/privacy/privacy.html", privacy.getStringExtra("H5_URL"));
        tap(login.findViewById(R.id.tv_select_agree_url));
        Intent terms = nextStarted(app);
        assertEquals(BuildProperties.ssoContractUrl, terms.getStringExtra("H5_URL"));
        // Fetches each page from its URL and checks that the HTML contains the intent's TITLE
        // extra, with one fixed substring removed from the title.
        for (Intent page : new Intent[]{privacy, terms}) {
            String html = new String(new java.net.URL(page.getStringExtra("H5_URL")).openStream().readAllBytes(), "UTF-8");
            assertTrue(html.contains(page.getStringExtra("TITLE").replace("中国移动", "")));
        }
    }

    /** A10: the unit field lists the stand-in's units (and filters them); the chosen one fills it and the login uses it. */
    @Test
    public void unitPickerFillsTheUnitThatTheLoginUses() {
        Activity login = loginScreen();
        // Tapping the unit field starts the picker. The intent is kept so that the result can
        // later be delivered against it.
        tap(login.findViewById(R.id.et_login_user_unit));
        Intent pick = nextStarted(app);
        Activity picker = Robolectric.buildActivity(SysListActivity.class, pick).setup().get();
        idle();
        ListView list = picker.findViewById(R.id.lv_history);
        assertEquals("示范单位", list.getAdapter().getItem(0));
        assertEquals("合作单位", list.getAdapter().getItem(1));
        TextView search = picker.findViewById(R.id.et_search);
        search.setText("合作");
        // Masking the field's imeOptions with IME_MASK_ACTION gives the action id its keyboard key
        // sends, which triggers the search.
        search.onEditorAction(search.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION); // its keyboard key
        idle();
        // Header and footer views are subtracted, so only the data rows are counted; one unit
        // matches the filter.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
        // Position 0 after filtering is the only matching unit; choosing it sets a result and
        // finishes the picker.
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // Delivers the picker's result intent to the login screen as the reply to the same
        // request.
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("合作单位", ((TextView) login.findViewById(R.id.et_login_user_unit)).getText().toString());

        ((TextView) login.findViewById(R.id.et_login_user_name)).setText("zhangsan");
        ((TextView) login.findViewById(R.id.et_login_password)).setText("Zs123456");
        tap(login.findViewById(R.id.btn_login));
        idle();
        // The password login is also refused until the agreement box is checked.
        assertEquals("您需要先勾选《中国移动认证服务条款》 《湛云OA隐私政策》", toast());
        ((CheckBox) login.findViewById(R.id.tv_select_agree)).setChecked(true);
        tap(login.findViewById(R.id.btn_login));
        assertEquals(MainActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        // The organisation code comes from the chosen unit, which shows that the login used it.
        assertEquals("ORG02", AppConfig.userInfo.getOrgCode());
    }

    /** A6 (and A2's gesture routing): set a gesture by drawing it twice, then unlock with it. */
    @Test
    public void gestureSetTwiceUnlocksAndAWrongOneIsRefused() {
        passwordLogin("示范单位", "zhangsan", "Zs123456");
        Activity start = Robolectric.buildActivity(GestureSetStartActivity.class).setup().get();
        // Gesture login starts off for a freshly logged-in account.
        assertFalse(((CheckBox) start.findViewById(R.id.gesture_checkbox)).isChecked());
        tap(start.findViewById(R.id.tv_right_text));
        Activity set = Robolectric.buildActivity(GestureSetActivity.class, nextStarted(app)).setup().get();
        idle();
        GestureLock pad = set.findViewById(R.id.gesture_view);
        TextView hint = set.findViewById(R.id.txt_gesture_set);
        // The numbers are child indices of the pad; draw passes through their centres in order.
        draw(pad, 0, 1, 2, 5, 8);
        assertEquals("请再次输入手势密码", hint.getText().toString());
        // A shorter second pattern does not match, so the screen resets and asks for the gesture
        // again.
        draw(pad, 0, 1, 2, 5);
        assertEquals("两次输入不匹配", toast());
        assertEquals("请重新设置手势密码", hint.getText().toString());
        // After the reset the pattern must be drawn twice again; matching draws save it.
        draw(pad, 0, 1, 2, 5, 8);
        draw(pad, 0, 1, 2, 5, 8);
        assertEquals("手势密码设置成功", hint.getText().toString());
        confirm();
        assertTrue(set.isFinishing());
        // The setting is stored per account, so a different account stays off.
        assertTrue(GestureLoginActivity.isGestureLoginEnabled(app, "zhangsan"));
        assertFalse(GestureLoginActivity.isGestureLoginEnabled(app, "lisi"));

        Activity unlock = Robolectric.buildActivity(GestureLoginActivity.class,
                GestureLoginActivity.createIntent(app, "zhangsan")).setup().get();
        idle();
        assertEquals("zhangsan，请验证", ((TextView) unlock.findViewById(R.id.txt_yanzhen)).getText().toString());
        GestureLock lock = unlock.findViewById(R.id.gestureLock_view);
        // Three wrong patterns in a row each start nothing.
        for (int tries = 0; tries < 3; tries++) {
            draw(lock, 0, 3, 6, 7, 8);
            assertNull(nextStarted(app));
        }
        draw(lock, 0, 1, 2, 5, 8);
        assertEquals(MainActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        assertEquals("zhangsan", AppConfig.userInfo.getPersonAccount());
    }

    /**
     * A7: 忘记密码 resets with the stand-in's code and policy; the change screen does the same; each next login needs
     * the new password.
     */
    @Test
    public void resetAndChangeNeedTheCodeAndPolicyAndTheNextLoginTheNewPassword() {
        Activity login = loginScreen();
        tap(login.findViewById(R.id.tv_forget_password));
        // The forgot-password link starts FindPasswordActivity; sending the account leads to the
        // reset screen.
        Activity find = Robolectric.buildActivity(FindPasswordActivity.class, nextStarted(app)).setup().get();
        ((TextView) find.findViewById(R.id.et_find_account)).setText("zhangsan");
        tap(find.findViewById(R.id.btn_find_send));
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class, nextStarted(app)).setup().get();
        idle();
        // The reset screen shows where the code went, with the mobile number masked.
        assertEquals("验证码已发送至:138****0001", ((TextView) reset.findViewById(R.id.tv_send_info)).getText().toString());
        String sent = OfficeApiServer.lastSmsCode("13800000001");
        // The length policy is checked, and the correct code does not bypass it.
        assertEquals("密码长度不能小于8位", submit(reset, sent, "Zs1"));
        // A wrong code, chosen as in the SMS test, is refused even with a valid password.
        assertEquals("验证码错误或已过期", submit(reset, sent.equals("000000") ? "111111" : "000000", "Zs654321"));
        assertEquals("密码修改成功，请重新登录", submit(reset, sent, "Zs654321"));
        assertTrue(reset.isFinishing());
        // The old password now starts nothing, and the new one starts an activity.
        assertNull(passwordLogin("示范单位", "zhangsan", "Zs123456"));
        assertNotNull(passwordLogin("示范单位", "zhangsan", "Zs654321"));

        // The change screen is opened with the mobile number, and a code is sent to it on setup.
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                ChangePasswordActivity.createIntent(app, "13800000001")).setup().get();
        idle();
        assertEquals("验证码已发送至:138****0001", ((TextView) change.findViewById(R.id.tv_send_info)).getText().toString());
        assertEquals("密码修改成功，请重新登录", submit(change, OfficeApiServer.lastSmsCode("13800000001"), "Zs777777"));
        // A successful change returns the user to the login screen and clears the stored user.
        assertEquals(LoginActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        assertNull(AppConfig.userInfo);
        assertNull(passwordLogin("示范单位", "zhangsan", "Zs654321"));
        assertNotNull(passwordLogin("示范单位", "zhangsan", "Zs777777"));
    }

    /** A9: an added account is listed and switching to it logs in as that user. */
    @Test
    public void addedAccountIsListedAndSwitchingLogsInAsIt() {
        passwordLogin("示范单位", "zhangsan", "Zs123456");
        // The controller is kept, so that the activity can be paused and resumed later to refresh
        // its list.
        ActivityController<SwitchAccountActivity> switcher = Robolectric.buildActivity(SwitchAccountActivity.class).setup();
        tap(switcher.get().findViewById(R.id.tv_right_text));
        Intent pick = nextStarted(app);
        assertEquals(SysListActivity.class.getName(), pick.getComponent().getClassName());
        // A result intent is built by hand in the shape the switcher reads: a Bundle under "data"
        // holding the company.
        Intent chosen = new Intent().putExtra("data", bundle("company", "示范单位"));
        shadowOf(switcher.get()).receiveResult(pick, Activity.RESULT_OK, chosen);
        Activity add = Robolectric.buildActivity(AddAccountActivity.class, nextStarted(app)).setup().get();
        assertEquals("示范单位", ((TextView) add.findViewById(R.id.add_account_company)).getText().toString());
        ((TextView) add.findViewById(R.id.add_account_account)).setText("lisi");
        tap(add.findViewById(R.id.add_account_ok));
        // This check reads the plain toast text directly instead of using toast().
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.add_account_password)).setText("Ls123456");
        tap(add.findViewById(R.id.add_account_ok));
        assertTrue(add.isFinishing());

        // Pausing and resuming makes the switcher rebuild its list, so the added account appears.
        switcher.pause().resume();
        ListView list = switcher.get().findViewById(R.id.switch_account_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // texts joins every label in the row; the button labels are removed, leaving only the
        // account and the unit.
        assertEquals("lisi示范单位", texts(row).replace("编辑删除", ""));
        list.performItemClick(row, 0, 0);
        assertEquals(MainActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        assertEquals("lisi", AppConfig.userInfo.getPersonAccount());
    }

    /**
     * Builds the login screen through create, start and resume, then idles so that its posted work
     * has run before the caller inspects it.
     */
    private Activity loginScreen() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return login;
    }

    /** Logs in on the login screen; returns the activity the app then starts, or null. */
    private Intent passwordLogin(String unit, String account, String password) {
        // UiSteps.login fills the form and taps login; nextStarted returns the started activity,
        // or null.
        UiSteps.login(app, unit, account, password);
        return nextStarted(app);
    }

    /** Enters the code and the new password on the reset/change screen; returns the message shown. */
    private static String submit(Activity screen, String code, String password) {
        // Clears earlier toasts, so the returned text belongs to this submit, or is null if it
        // produced none.
        ShadowToast.reset();
        ((TextView) screen.findViewById(R.id.vc_code)).setText(code);
        ((TextView) screen.findViewById(R.id.et_login_password)).setText(password);
        tap(screen.findViewById(R.id.btn_login));
        idle();
        return toast();
    }

    /** A click after the main thread has run what the last one posted (ButterKnife drops a click that comes too soon). */
    private static void tap(View v) {
        // Drains the main looper first, so that work posted by the previous click has run before
        // this click is sent.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** Confirms the showing dialog; returns its message. */
    private static String confirm() {
        // The message view is read before the button is tapped; if the dialog has no message view,
        // null is returned.
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = d.findViewById(android.R.id.message);
        tap(d.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        idle();
        return message == null ? null : message.getText().toString();
    }

    /**
     * Wraps one string in a Bundle, for hand-built result intents.
     */
    private static android.os.Bundle bundle(String key, String value) {
        android.os.Bundle b = new android.os.Bundle();
        b.putString(key, value);
        return b;
    }

    private static void keys(Activity sms, String digits) {
        int[] ids = {R.id.key_zero, R.id.key_one, R.id.key_two, R.id.key_three, R.id.key_four, R.id.key_five,
                R.id.key_six, R.id.key_seven, R.id.key_eight, R.id.key_nine};
        // c - '0' turns a digit character into its key index: for '7', 55 - 48 = 7, which is
        // key_seven. Any non-digit character would index outside the array.
        for (char c : digits.toCharArray()) sms.findViewById(ids[c - '0']).performClick();
    }

    /** A finger drawn through the pad's points, in order. */
    private static void draw(GestureLock pad, int... points) {
        // Every event uses the same time stamp; only the action and the position change.
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < points.length; k++) {
            View p = pad.getChildAt(points[k]);
            // The first point is sent as ACTION_DOWN and the rest as ACTION_MOVE, each at the
            // horizontal and vertical centre of that child's bounds.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    (p.getLeft() + p.getRight()) / 2f, (p.getTop() + p.getBottom()) / 2f, 0));
        }
        // ACTION_UP ends the gesture; its coordinates are zero, and the idle lets the pad's result
        // handling run.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** The text of the latest toast (the app's own toasts carry a view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet.
        if (t == null) return null;
        // Toasts that carry a view are read through their labels; the others fall back to the
        // shadow's plain text.
        return t.getView() != null ? texts(t.getView()) : ShadowToast.getTextOfLatestToast();
    }
}
