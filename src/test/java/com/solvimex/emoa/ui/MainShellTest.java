/*
 * Robolectric tests that log in as zhangsan through UiSteps against the local OfficeApiServer,
 * build MainActivity from the intent the login starts, and check the chosen first tab, the chat
 * unread badge, the update prompt with its download service, the to-do badges on the apps grid and
 * the scan menu. Each test starts the server and resets shared static state in startServer, and
 * stopServer shuts it down again. The helpers loginToMain, scan, appBadge, tabTitle and layout
 * drive the screens and read their views. Lists and grids are laid out by hand before their
 * children are read, because until then they have none.
 */
package com.solvimex.emoa.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvimex.emoa.Service.DownLoadApkService;
import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.vo.VersionInfo;
import com.solvimex.emoa.ui.common.UpdateTipDialogFragment;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.ui.main.chat.info.ChatDialogActivity;
import com.solvimex.emoa.ui.setting.main.MainSettingActivity;
import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.widget.TodoCountTask;
import com.solvimex.emoa.xmpp.MsgNotice;
import com.solvimex.emoa.zjyd.R;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Timer;

import stubs.server.OfficeApiServer;
import stubs.server.ShellRoutes;

import static com.solvimex.emoa.ui.UiSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1 main shell, B2 update download, B3 to-do count, B4 scan, after logging in against the office API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    /**
     * The Robolectric application, fetched again before each test; its shadow records the
     * activities and services the app starts, and the tests read those records.
     */
    private Application app;

    @Before
    public void startServer() throws Exception {
        // The server must be running before any login, because loginToMain sends its requests to
        // it.
        OfficeApiServer.start();
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is already stored when the first activity of
        // the test reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("FIRST_RUN", false).commit();
        // the phone's shared storage is mounted (the app keeps its downloads there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clearing the static root makes FileStorage work out its directory again under the
        // mounted state set just above, instead of reusing one left by an earlier test.
        ReflectionHelpers.setStaticField(FileStorage.class, "rootDir", null);
    }

    @After
    public void stopServer() {
        OfficeApiServer.stop();
        // If a test left the static timer null, a new one is put in place so that later tests do
        // not meet null there.
        if (SolvimexApplication.timer == null) SolvimexApplication.timer = new Timer();
    }

    @Test
    public void firstTabFollowsTheSettingAndMessageBadgeTheUnreadCount() {
        Activity setting = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        ListView rows = setting.findViewById(R.id.lv_select);
        // Without a layout pass the ListView has no child views, so getChildAt(3) would return
        // null.
        layout(rows);
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        shadowOf(setting).clickMenuItem(R.id.action_choose_class);
        // The menu action stores the chosen row and finishes the setting screen. The main screen
        // built after login then opens on that tab.
        assertTrue(setting.isFinishing());

        ActivityController<MainActivity> main = loginToMain();
        // Row 3 chosen above makes the selected tab's title "通讯录".
        assertEquals("通讯录", tabTitle(main.get(), ((TabLayout) main.get().findViewById(R.id.tbly_bottom)).getSelectedTabPosition()));

        // Saves an unread chat notice with a count of 2, owned by the logged-in user through its
        // creater id, so that the chat list and the tab badge include it.
        MsgNotice chat = new MsgNotice();
        chat.setMsgID("lisi");
        chat.setFrom("李四");
        chat.setType(3);
        chat.setCount(2);
        chat.setCreater(AppConfig.userInfo.getPersonSetupId());
        chat.save();
        ((TabLayout) main.get().findViewById(R.id.tbly_bottom)).getTabAt(0).select();
        // The pause and resume cycle reruns the screen's resume path before the badge is read
        // again.
        main.pause().resume();
        idle();
        TextView badge = ((TabLayout) main.get().findViewById(R.id.tbly_bottom)).getTabAt(0).getCustomView().findViewById(R.id.tv_count);
        // This badge value already includes the notice's 2 unread messages.
        int unread = Integer.parseInt(badge.getText().toString());
        ListView chats = main.get().findViewById(R.id.lv_chat);
        layout(chats);
        // Clicks every row whose name starts with "李四", which is the sender saved above.
        for (int i = 0; i < chats.getChildCount(); i++) {
            if (((TextView) chats.getChildAt(i).findViewById(R.id.tv_chat_name)).getText().toString().startsWith("李四")) {
                chats.performItemClick(chats.getChildAt(i), i, i);
            }
        }
        assertEquals(ChatDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Opening the chat must take the notice's 2 off the badge, and a hidden badge counts as 0.
        // For example, a badge of 2 that becomes hidden gives 0, which equals 2 − 2.
        assertEquals(unread - 2, badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0);
    }

    @Test
    public void newerVersionDownloadsThroughTheServiceAndEndsInTheInstallIntent() throws Exception {
        ActivityController<MainActivity> main = loginToMain();
        // After login the server reports a newer version, so MainActivity shows the update prompt
        // under the tag "SETTING".
        Dialog tip = ((DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("SETTING")).getDialog();
        assertEquals("V1.0.1", ((TextView) tip.findViewById(R.id.tv_version)).getText().toString());
        // With storage permission already granted, the update button goes straight to the download
        // instead of showing the permission panel that the denied-permission test opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tip.findViewById(R.id.btn_update).performClick();
        idle();
        assertFalse(tip.isShowing());

        // Robolectric only records a started service and does not run it, so the test builds
        // DownLoadApkService from that intent and delivers the start command itself.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownLoadApkService.class, start).create().startCommand(0, 1);
        Intent install = null;
        // The download finishes asynchronously, so the test polls for up to ten idle rounds until
        // the install activity is started.
        for (int i = 0; i < 10 && install == null; i++) {
            idle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The stored name joins the version, a "-", and the file name: "1.0.1" and "oa-1.0.1.apk"
        // give "1.0.1-oa-1.0.1.apk" in the temp directory. Its content must match the bytes the
        // server sent.
        File apk = new File(FileStorage.getInstance().getTempDir(), "1.0.1-oa-1.0.1.apk");
        assertEquals("stand-in package 1.0.1", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        Dialog progress = null;
        // The progress dialog is recognised by its tv_dowmload view; if more than one shown dialog
        // matches, the last one is kept.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.tv_dowmload) != null) progress = d;
        assertEquals("下载完成", ((TextView) progress.findViewById(R.id.tv_dowmload)).getText().toString());
        assertFalse(progress.isShowing());
        // the system's restart of the killed sticky service brings no intent: it stops instead of crashing
        assertEquals(android.app.Service.START_NOT_STICKY, Robolectric.buildService(DownLoadApkService.class).create().get().onStartCommand(null, 0, 2));
    }

    /** 以后再说 closes the prompt, a forced one has no way out, and without storage permission nothing downloads. */
    @Test
    public void updatePromptLaterForcedAndDeniedPermission() {
        // A plain FragmentActivity is enough to host the dialog fragment, so this test needs no
        // login.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A forceUpdate of "0" builds a prompt that can be closed, and "1" further down builds a
        // forced one.
        UpdateTipDialogFragment later = UpdateTipDialogFragment.newInstance(version("0"));
        later.show(host.getSupportFragmentManager(), "later");
        idle();
        later.getDialog().findViewById(R.id.tv_next_time).performClick();
        idle();
        // Once the fragment is dismissed, getDialog returns null.
        assertNull(later.getDialog());

        UpdateTipDialogFragment forced = UpdateTipDialogFragment.newInstance(version("1"));
        forced.show(host.getSupportFragmentManager(), "forced");
        idle();
        TextView next = forced.getDialog().findViewById(R.id.tv_next_time);
        assertFalse(next.isEnabled());
        // The back key must not close a forced prompt, so the dialog is still showing after it.
        forced.getDialog().onBackPressed();
        idle();
        assertTrue(forced.getDialog().isShowing());

        // With no storage permission granted, the update button opens a permission dialog, which
        // is the latest dialog shown.
        forced.getDialog().findViewById(R.id.btn_update).performClick();
        // the permission texts and buttons lie on the dialog's panel, which has a background before 去授权 too
        View panel = ShadowDialog.getLatestDialog().findViewById(R.id.layout_content);
        assertNotNull(panel.getBackground());
        for (int id : new int[]{R.id.tv_title, R.id.tv_info, R.id.txt_permission_cancel}) assertNotNull(panel.findViewById(id));
        panel.findViewById(R.id.txt_permission_open).performClick();
        // The shadow records the permission request, and both permissions are then answered with
        // -1, which is PackageManager.PERMISSION_DENIED.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        idle();
        assertEquals("没有授权存储权限，不能升级", ShadowToast.getTextOfLatestToast());
        // After the denial, no download service may be started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void todoCountShowsOnItsAppsAndFollowsTheStandIn() {
        ActivityController<MainActivity> main = loginToMain();
        // At login the server's data gives each of these two apps a count of 1.
        assertEquals("1", appBadge(main.get(), "我的待办"));
        assertEquals("1", appBadge(main.get(), "我的待收"));

        // Adds one more to-do task for zhangsan in ORG01 on the server.
        ShellRoutes.addTask("zhangsan", "ORG01", "todo", "请审批：季度预算");
        // Runs the counting task directly instead of waiting for its timer.
        TodoCountTask.getInstance().run();
        idle();
        // The total is the to-do count plus the received count: 2 + 1 = 3.
        assertEquals(3, SolvimexApplication.getInstance().getCount());
        // The grid badge is read again only after a pause and resume, which refreshes the screen.
        main.pause().resume();
        idle();
        assertEquals("2", appBadge(main.get(), "我的待办"));
    }

    @Test
    public void scanFromTheMainMenuConfirmsWebLoginOpensPagesAndSignsIn() {
        ActivityController<MainActivity> main = loginToMain();
        // Scanning a qrCodeLogin link confirms the web login session "web-7". The server then
        // reports that session as signed in by zhangsan.
        scan(main.get(), "http://127.0.0.1:8089/qrCodeLogin/mappShareToken/web-7");
        assertEquals("扫码登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("zhangsan", ShellRoutes.scanLogin("web-7"));

        // The base is the H5 index URL up to, but not including, its first "#".
        String base = AppConfig.userInfo.getH5indexUrl().substring(0, AppConfig.userInfo.getH5indexUrl().indexOf("#"));
        // Scanned text that starts with "#" is added to the base and opened as a page.
        scan(main.get(), "#/home/content/ecoa.gwgl.list/ecoa.gwgl.list");
        assertEquals(base + "#/home/content/ecoa.gwgl.list/ecoa.gwgl.list", shadowOf(app).getNextStartedActivity().getStringExtra("H5_URL"));
        // Other text is used as a meeting id, which opens the sign-in page with meetid=m1.
        scan(main.get(), "m1");
        assertEquals(base + "#/home/content/ecoa.hyqd.signIn/ecoa.hyqd.signIn?meetid=m1",
                shadowOf(app).getNextStartedActivity().getStringExtra("H5_URL"));
    }

    /** Taps 扫一扫 in the main screen's menu, scans the text with the scan screen and hands its result back. */
    private void scan(MainActivity main, String text) {
        // The menu item starts CaptureActivity, and that started intent is reused as the request
        // the result answers.
        shadowOf(main).clickMenuItem(R.id.id_scan);
        Intent request = shadowOf(app).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        // Depends on the capture screen's view order: the text field is the first child of the
        // content root's first child, and its sibling at index 1 is the button that returns the
        // result.
        EditText field = (EditText) ((ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        field.setText(text);
        ((ViewGroup) field.getParent()).getChildAt(1).performClick();
        // Hands CaptureActivity's result code and intent back to MainActivity, as if it had
        // received them from the scan screen.
        shadowOf(main).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle();
    }

    /**
     * Builds a version 2.0.0 record; the caller's forceUpdate value decides whether the prompt can
     * be dismissed.
     */
    private static VersionInfo version(String forceUpdate) {
        VersionInfo v = new VersionInfo();
        v.setId("v9");
        v.setVersion("2.0.0");
        v.setFileName("oa-2.0.0.apk");
        v.setUpdateRemark("新功能");
        v.setForceUpdate(forceUpdate);
        return v;
    }

    /** The count on the grid item of the apps tab that carries this name, or "" when it shows none. */
    private static String appBadge(Activity main, String name) {
        RecyclerView grid = main.findViewById(R.id.web_app_recycler_view_work);
        layout(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.item_web_app_txt)).getText().toString())) {
                // The badge counts as shown only while layout_count is visible; otherwise the
                // method returns "".
                return item.findViewById(R.id.layout_count).getVisibility() == View.VISIBLE
                        ? ((TextView) item.findViewById(R.id.tv_count)).getText().toString() : "";
            }
        }
        // Only laid-out children are searched, so an app that falls outside the laid-out screen
        // also ends up here.
        throw new AssertionError("no app " + name);
    }

    private static String tabTitle(Activity main, int position) {
        TabLayout tabs = main.findViewById(R.id.tbly_bottom);
        // The title is read from the tab's custom view, not from the tab's own text.
        return ((TextView) tabs.getTabAt(position).getCustomView().findViewById(R.id.tv_bottom_item)).getText().toString();
    }

    /** Logs in as zhangsan and opens the main screen that the login starts. */
    private ActivityController<MainActivity> loginToMain() {
        // After the login request, up to ten idle rounds are polled for the next started activity,
        // and that intent is taken as the main screen's.
        UiSteps.login(app, "示范单位", "zhangsan", "Zs123456");
        Intent next = null;
        for (int i = 0; i < 10 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        // setup runs create, start and resume, and the idle after it lets the screen's posted work
        // finish before the test reads the views.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return main;
    }

    /** Lays the view out on the whole screen, as a list or grid that the screen shows. */
    private static void layout(View root) {
        // Both sides are measured EXACTLY, at 720 by 1280, so the view fills that area and creates
        // as many children as fit.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }
}
