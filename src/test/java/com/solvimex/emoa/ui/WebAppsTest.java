/*
 * Robolectric tests of the main screen's apps tab, its subscription editor, its search and its
 * scan, run against OfficeApiServer, a local HTTP server started before each test and stopped
 * after it. login goes through UiSteps with a fixed account and returns the intent the login
 * screen starts, which each test then uses to build MainActivity. idle alternates short advances
 * of the looper clock with real sleeps, so replies from the app's background threads reach the
 * main thread and delayed posts run. texts reads the text of visible views in child order, and its
 * Activity form first lays out the decor view so that lists have bound their rows. Tests click
 * views, pick up the intent each click starts, and then either build that activity or hand a
 * result back to the screen. WebBridgeTest uses the static helpers as well.
 */
package com.solvimex.emoa.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.ui.main.search.SearchActivity;
import com.solvimex.emoa.ui.main.webApps.WebAppsMoreActivity;
import com.solvimex.emoa.ui.setting.syslist.SysListActivity;
import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.zjyd.R;
import com.yzq.zxinglibrary.android.CaptureActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Timer;

import stubs.server.OfficeApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1 the apps tab, E2 its subscriptions and E3 its search, against the office API stand-in, after a password login. */
@RunWith(RobolectricTestRunner.class)
public class WebAppsTest {
    private Application app;

    @Before
    public void startServer() throws Exception {
        // The server is started for each test and stopped in stopServer, so no test shares a
        // running server with another.
        OfficeApiServer.start();
        app = RuntimeEnvironment.getApplication();
        // ButterKnife turns clicks back on from a posted message; a test that ends before it runs leaves them off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopServer() {
        OfficeApiServer.stop();
        // The timer that onTerminate may leave null is restored, and the static userInfo filled by
        // login is cleared, so the next test has to log in again.
        if (SolvimexApplication.timer == null) SolvimexApplication.timer = new Timer();
        AppConfig.userInfo = null;
    }

    @Test
    public void appsTabShowsAppsAndCountsOpensAnAppAndReloadsForAnotherOrg() {
        // The intent that login returns is the one the login screen started, so building from it
        // keeps whatever extras it passes to MainActivity.
        Activity main = Robolectric.buildActivity(MainActivity.class, login(app)).setup().get();
        idle();
        assertEquals("示范单位", ((TextView) main.findViewById(R.id.web_app_org)).getText().toString());
        RecyclerView work = main.findViewById(R.id.web_app_recycler_view_work);
        RecyclerView apps = main.findViewById(R.id.web_app_recycler_view_app);
        // texts joins the rows without separators, so each work entry reads as its count followed
        // by its label, and the apps list ends with its more entry.
        assertEquals("1我的待办1我的待阅1我的待收", texts(work));
        assertEquals("公文管理更多", texts(apps));

        // The first app row opens WebActivity with an H5_URL built from the server's base url and
        // the app's route. Only the ending is checked because the host part depends on the server.
        apps.getChildAt(0).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("H5_URL"), web.getStringExtra("H5_URL")
                .endsWith("/mindex.html#/home/content/ecoa.gwgl.list/ecoa.gwgl.list?productCode=zjyoa"));

        // The org switch starts SysListActivity. The chosen org comes back as a Bundle under the
        // extra data with a company key, the shape the result handler reads.
        main.findViewById(R.id.web_app_switch_bg).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(SysListActivity.class.getName(), pick.getComponent().getClassName());
        Bundle chosen = new Bundle();
        chosen.putString("company", "合作单位");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", chosen));
        idle();
        // After a different org is picked, MainActivity finishes itself and starts a new one,
        // which is built here from the intent it started.
        assertTrue(main.isFinishing());
        Activity reloaded = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("合作单位", ((TextView) reloaded.findViewById(R.id.web_app_org)).getText().toString());
        // For the other org the server returns no work items and no subscribed apps, so the work
        // list is empty and the apps list holds only its more entry.
        assertEquals("", texts(reloaded.findViewById(R.id.web_app_recycler_view_work)));
        assertEquals("更多", texts(reloaded.findViewById(R.id.web_app_recycler_view_app)));
    }

    @Test
    public void moreScreenEditsTheSubscriptionsAndTheTabShowsTheNewSet() {
        Activity main = Robolectric.buildActivity(MainActivity.class, login(app)).setup().get();
        idle();
        RecyclerView apps = main.findViewById(R.id.web_app_recycler_view_app);
        // The last child of the apps list is the more entry, which opens WebAppsMoreActivity.
        apps.getChildAt(apps.getChildCount() - 1).performClick();
        Intent moreIntent = shadowOf(app).getNextStartedActivity();
        Activity more = Robolectric.buildActivity(WebAppsMoreActivity.class, moreIntent).setup().get();
        idle();
        RecyclerView sub = more.findViewById(R.id.sub_recycler_view);
        RecyclerView unSub = more.findViewById(R.id.un_sub_recycler_view);
        // The Activity form of texts is used here because the more screen's lists only have rows
        // after a layout pass.
        assertEquals("公文管理", texts(more, R.id.sub_recycler_view));
        assertEquals("会议管理通知公告私有化云盘你说我记", texts(more, R.id.un_sub_recycler_view));

        // Tapping the first unsubscribed app moves it to the subscribed list.
        unSub.getChildAt(0).performClick();
        idle();
        // The result is unused; the call only runs a layout pass, so the subscribed list binds its
        // new rows before its first child is tapped.
        texts(more, R.id.sub_recycler_view);
        // Tapping the first subscribed app, the one there from the start, removes it and leaves
        // only the app just added.
        sub.getChildAt(0).performClick();
        idle();
        assertEquals("会议管理", texts(more, R.id.sub_recycler_view));

        // Back closes the more screen. The new set is then read back from the server by a fresh
        // MainActivity built without the login intent.
        more.onBackPressed();
        assertTrue(more.isFinishing());
        // The tab, loaded again, shows what the stand-in stored.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("会议管理更多", texts(main, R.id.web_app_recycler_view_app));
    }

    @Test
    public void searchFindsWorkItemsOnTheServerAndOpensOne() {
        Activity main = Robolectric.buildActivity(MainActivity.class, login(app)).setup().get();
        idle();
        main.findViewById(R.id.web_app_search).performClick();
        Intent searchIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        idle();
        EditText field = search.findViewById(R.id.et_search);
        field.setText("安全");
        // The editor action stands for the keyboard's search key, which starts the server query
        // for the typed text.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        RecyclerView results = search.findViewById(R.id.all_search_rv);
        // Each result reads as its title followed by its type label. startsWith fixes which result
        // comes first, while contains only checks that the other one is present.
        assertTrue(texts(results), texts(results).startsWith("关于开展年度安全检查的通知待办事项"));
        assertTrue(texts(results), texts(results).contains("上级来文：数据安全管理办法待办事项"));

        results.getChildAt(0).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("H5_URL"), web.getStringExtra("H5_URL").contains("mindex.html#/home/content/ecoa.busidata.list/ecoa.busidata.list?busiCode=gwgl"));
    }

    /** B4: the apps tab's 扫一扫 with a meeting's code checks the user in to it (the stand-in's answer says so). */
    @Test
    public void appsTabScanOfAMeetingCodeChecksTheUserIn() {
        Activity main = Robolectric.buildActivity(MainActivity.class, login(app)).setup().get();
        idle();
        // The camera permission is granted first, so a scan click starts CaptureActivity directly
        // without a permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // Each pair gives the scanned content and the toast expected for it: a meeting path that
        // checks in, and an unknown bare id that fails.
        String[][] scans = {{"zjyoa/meeting/m1", "签到成功：季度工作会议"}, {"m9", "未找到该会议，签到失败"}};
        for (String[] scan : scans) {
            main.findViewById(R.id.web_app_scan).performClick();
            Intent capture = shadowOf(app).getNextStartedActivity();
            assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
            // The scanned text goes back under codedContent, the extra that the scan result
            // handler reads.
            shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("codedContent", scan[0]));
            idle();
            assertEquals(scan[1], ShadowToast.getTextOfLatestToast());
        }
    }

    /** Logs zhangsan in through the login screen; returns the main screen's intent. */
    static Intent login(Application app) {
        // After the login tap, the loop polls for the started main screen, running idle between
        // polls for up to ten rounds.
        UiSteps.login(app, "示范单位", "zhangsan", "Zs123456");
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            idle();
        }
        // If nothing has started after ten rounds, the login did not reach the main screen.
        throw new AssertionError("no main screen");
    }

    /** The texts of a view of the screen after a layout pass of the screen (a frame). */
    static String texts(Activity a, int id) {
        // The decor view is measured exactly at its current size and then laid out, as a drawn
        // frame would do, so lists create and position their rows before their text is read.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return texts(a.findViewById(id));
    }

    static String texts(View v) {
        // Unlike UiSteps.texts, a view that is not shown adds no text, and neither do any of its
        // children, so hidden rows and hidden labels stay out of the result.
        if (!v.isShown()) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Lets the app's network threads answer and their results reach the main thread, and the screen draw frames. */
    static void idle() {
        // Each round advances the looper clock by 20 ms, which runs delayed posts, and then sleeps
        // 50 ms of real time for background threads. Thirty rounds give about 1.5 s of real time
        // and 0.6 s of looper time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs whatever the threads posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
