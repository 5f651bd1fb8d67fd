package com.solvimex.emoa.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.ui.login.LoginActivity;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.ui.setting.syslist.SysListActivity;
import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.zjyd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Timer;

import stubs.server.OfficeApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1 the apps tab, against the office API stand-in, after a password login. */
@RunWith(RobolectricTestRunner.class)
public class WebAppsTest {
    private Application app;

    @Before
    public void startServer() throws Exception {
        OfficeApiServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        OfficeApiServer.stop();
        if (SolvimexApplication.timer == null) SolvimexApplication.timer = new Timer();
    }

    @Test
    public void appsTabShowsAppsAndCountsOpensAnAppAndReloadsForAnotherOrg() {
        Activity main = Robolectric.buildActivity(MainActivity.class, login(app)).setup().get();
        idle();
        assertEquals("示范单位", ((TextView) main.findViewById(R.id.web_app_org)).getText().toString());
        RecyclerView work = main.findViewById(R.id.web_app_recycler_view_work);
        RecyclerView apps = main.findViewById(R.id.web_app_recycler_view_app);
        assertEquals("1待办1待阅1待收", texts(work));
        assertEquals("公文管理更多", texts(apps));

        apps.getChildAt(0).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("H5_URL"), web.getStringExtra("H5_URL")
                .endsWith("/mindex.html#/home/content/ecoa.gwgl.list/ecoa.gwgl.list?productCode=zjyoa"));

        main.findViewById(R.id.web_app_switch_bg).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(SysListActivity.class.getName(), pick.getComponent().getClassName());
        Bundle chosen = new Bundle();
        chosen.putString("company", "合作单位");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", chosen));
        idle();
        assertTrue(main.isFinishing());
        Activity reloaded = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("合作单位", ((TextView) reloaded.findViewById(R.id.web_app_org)).getText().toString());
        assertEquals("", texts(reloaded.findViewById(R.id.web_app_recycler_view_work)));
        assertEquals("更多", texts(reloaded.findViewById(R.id.web_app_recycler_view_app)));
    }

    /** Logs zhangsan in through the login screen; returns the main screen's intent. */
    static Intent login(Application app) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("FIRST_RUN", false).commit();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        ((CheckBox) login.findViewById(R.id.tv_select_agree)).setChecked(true);
        ((TextView) login.findViewById(R.id.et_login_user_unit)).setText("示范单位");
        ((TextView) login.findViewById(R.id.et_login_user_name)).setText("zhangsan");
        ((TextView) login.findViewById(R.id.et_login_password)).setText("Zs123456");
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            idle();
        }
        throw new AssertionError("no main screen");
    }

    static String texts(View v) {
        if (!v.isShown()) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Lets the app's network threads answer and their results reach the main thread. */
    static void idle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
