/*
 * Drives the app under Robolectric from start-up to the main screen, against a local HTTP server
 * that is started before each test and stopped after it. It checks what the application sets up
 * when it is created, and that the manifest's launch intent reaches the splash screen and its
 * refusal dialog. It checks that a wrong password keeps the user on the login screen, while the
 * right one starts the main screen with four bottom tabs. It also checks that a login screen
 * recreated by the system still opens the page it was given. Logins go through UiSteps, which
 * fills in and submits the login form.
 */
package com.solvimex.emoa.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.smallbuer.jsbridge.core.Bridge;
import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.ui.login.LoginActivity;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.ui.splash.SplashActivity;
import com.solvimex.emoa.zjyd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Timer;

import stubs.server.OfficeApiServer;

import static com.solvimex.emoa.ui.UiSteps.idle;
import static com.solvimex.emoa.ui.UiSteps.nextStarted;
import static com.solvimex.emoa.ui.UiSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1 start-up, A2 splash, A3 password login and B1 main shell, from the manifest against the office API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The Robolectric application of the current test, read once the server is up.
     */
    private Application app;

    @Before
    public void startServer() throws Exception {
        // The server must run before any screen is built, because login and the main screen call
        // it over HTTP.
        OfficeApiServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        OfficeApiServer.stop();
        // Sets a new Timer only when none is set, so the application's teardown has one to cancel.
        if (SolvimexApplication.timer == null) SolvimexApplication.timer = new Timer();
    }

    @Test
    public void applicationReadsItsSettingsAndRegistersTheJsBridge() {
        assertTrue(app instanceof SolvimexApplication);
        // The application has already been created, so its settings must be in the default
        // preferences, with APP_URL pointing at the local server on port 8089.
        assertEquals("http://127.0.0.1:8089/", PreferenceManager.getDefaultSharedPreferences(app).getString("APP_URL", ""));
        // A handler named setTitle must have been registered on the bridge during start-up.
        assertNotNull(Bridge.INSTANCE.getHandler("setTitle"));
    }

    /** The launcher's channel check stays in force: an install not signed by the publisher is told so and closed. */
    @Test
    public void splashRefusesAnInstallFromAnotherChannel() {
        // The launch intent comes from the manifest, so this proves that the launcher entry is the
        // splash screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Lets the splash screen's channel check run and show its dialog before the message is
        // read.
        idle();
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("请到正确的渠道下载APP", message.getText().toString());
        // The positive button of that dialog is what closes the screen; the idle afterwards lets
        // the finish take effect.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rightPasswordOpensTheMainShellWrongOneStays() {
        // userInfo is static and outlives a test, so it is cleared here to make the wrong-password
        // check meaningful.
        AppConfig.userInfo = null; // another test's login stays in this static
        login("Zs1234567");
        // A rejected login starts no activity; nextStarted gives up after its ten waits and
        // returns null.
        assertNull(nextStarted(app));
        assertEquals("用户名或密码错误", texts(ShadowToast.getLatestToast().getView()));
        // The conditional keeps the check from dereferencing a null userInfo when the failed login
        // stored none.
        assertNull(AppConfig.userInfo == null ? null : AppConfig.userInfo.getPersonAccount());

        login("Zs123456");
        Intent next = nextStarted(app);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zhangsan", AppConfig.userInfo.getPersonAccount());

        // The main screen is built from the very intent that the login started, so any extras it
        // carries are used.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        ViewPager pager = main.findViewById(R.id.vp_main);
        TabLayout tabs = main.findViewById(R.id.tbly_bottom);
        assertEquals(4, tabs.getTabCount());
        // Selecting the second tab must move the ViewPager to index 1, which ties the TabLayout to
        // the pager.
        tabs.getTabAt(1).select();
        idle();
        assertEquals(1, pager.getCurrentItem());
    }

    /** A login screen that the system recreates keeps the page that it was opened for and opens it after the login. */
    @Test
    public void recreatedLoginScreenOpensItsPageAfterTheLogin() {
        // A page on the local server, handed to the login screen as its "url" extra.
        String url = "http://127.0.0.1:8089/mindex.html";
        // true recreates the login screen before the form is filled, as a rotation would.
        UiSteps.login(app, new Intent(app, LoginActivity.class).putExtra("url", url), true, "示范单位", "zhangsan", "Zs123456");
        idle();
        Intent page = nextStarted(app);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The page must reach WebActivity under the H5_URL extra, unchanged.
        assertEquals(url, page.getStringExtra("H5_URL"));
    }

    /**
     * Logs in to 示范单位 as zhangsan with the given password and waits for the app's response.
     */
    private void login(String password) {
        UiSteps.login(app, "示范单位", "zhangsan", password);
        idle();
    }
}
