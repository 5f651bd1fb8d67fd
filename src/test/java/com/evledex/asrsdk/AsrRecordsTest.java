package com.evledex.asrsdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evledex.asrsdk.ui.AstListActivity;
import com.evledex.asrsdk.ui.AstResultActivity2;
import com.evledex.asrsdk.ui.VoiceListActivity;
import com.evledex.asrsdk.utils.AstLauncher;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.solvimex.emoa.base.common.application.SolvimexApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Timer;

import ixbevio.CommonUtils;
import stubs.server.AsrApiServer;

import static com.evledex.asrsdk.AsrSdkTest.click;
import static com.evledex.asrsdk.AsrSdkTest.idleUntil;
import static com.evledex.asrsdk.AsrSdkTest.nextStarted;
import static com.evledex.asrsdk.AsrSdkTest.text;
import static com.evledex.asrsdk.AsrSdkTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S7 record lists (rename, delete, filter, search) and S8 results, against the ASR API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AsrRecordsTest {
    private Application app;

    @Before
    public void startServer() throws Exception {
        AsrApiServer.start();
        app = RuntimeEnvironment.getApplication();
        FileDownloader.setup(app);
        // The user has let the app use the storage.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Android binds the downloader's service the app declares; Robolectric is handed its binder.
        android.content.ComponentName downloader = new android.content.ComponentName(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(downloader,
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));
        String[] outcome = new String[1];
        SdkInitializer.init(app, "YOUR_ASR_APP_ID", "YOUR_ASR_APP_SECRET", 2, "13800000001", new SdkInitializer.InitCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onFailure(String msg) {
                outcome[0] = msg;
            }
        });
        idleUntil(() -> outcome[0] != null);
        assertTrue(CommonUtils.isAuthorized());
    }

    @After
    public void stopServer() {
        AsrApiServer.stop();
        if (SolvimexApplication.timer == null) SolvimexApplication.timer = new Timer();
    }

    /** The realtime list shows the user's records; rename and delete reach the stand-in; the search bar filters. */
    @Test
    public void listShowsRecordsRenameDeleteSearch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AstLauncher.openAstList(host, 0);
        AstListActivity list = (AstListActivity) Robolectric.buildActivity(AstListActivity.class, nextStarted(host)).setup().get();
        idleUntil(() -> text(list).contains("部门例会"));
        assertTrue(text(list).contains("客户回访记录"));
        assertFalse(text(list).contains("李四的会议"));

        click(row(list, "部门例会"), "重命名");
        Dialog rename = ShadowDialog.getLatestDialog();
        views(rename.getWindow().getDecorView(), EditText.class).get(0).setText("部门例会纪要");
        click(rename.getWindow().getDecorView(), "确定");
        idleUntil(() -> AsrApiServer.table("records").contains("部门例会纪要"));
        assertTrue(AsrApiServer.table("records").contains("部门例会纪要"));

        list.findViewById(id("ivRightMore")).performClick();
        ((EditText) list.findViewById(id("et_input"))).setText("纪要");
        idleUntil(() -> !text(list).contains("客户回访记录"));
        assertTrue(text(list).contains("部门例会纪要"));
        list.findViewById(id("bt_close")).performClick();
        idleUntil(() -> text(list).contains("客户回访记录"));

        click(row(list, "客户回访记录"), "删除");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除录音和转写记录");
        idleUntil(() -> !AsrApiServer.table("records").contains("客户回访记录"));
        assertFalse(AsrApiServer.table("records").contains("客户回访记录"));
        idleUntil(() -> !text(list).contains("客户回访记录"));
        assertFalse(text(list).contains("客户回访记录"));
    }

    /** The all-records list holds every kind; its screening keeps one kind. */
    @Test
    public void voiceListFiltersByKind() {
        VoiceListActivity list = Robolectric.buildActivity(VoiceListActivity.class).setup().get();
        idleUntil(() -> text(list).contains("部门培训录音"));
        assertTrue(text(list).contains("项目周例会"));
        list.findViewById(id("ivRightScreening")).performClick();
        click(shadowOf(app).getLatestPopupWindow().getContentView(), "实时转写");
        idleUntil(() -> !text(list).contains("部门培训录音"));
        assertTrue(text(list).contains("项目周例会"));
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The list row (a RecyclerView child) that shows this name. */
    private static View row(Activity a, String name) {
        for (TextView t : views(a.getWindow().getDecorView(), TextView.class)) {
            if (t.getText() != null && name.equals(t.getText().toString().trim())) {
                View v = t;
                while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
                return v;
            }
        }
        throw new AssertionError("no row shows " + name);
    }
}
