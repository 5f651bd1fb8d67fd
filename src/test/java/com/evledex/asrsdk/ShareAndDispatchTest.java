package com.evledex.asrsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evledex.asrsdk.ui.AstListActivity;
import com.evledex.asrsdk.ui.AstResultActivity;
import com.evledex.asrsdk.utils.AstLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.evledex.asrsdk.AsrRecordsTest.row;
import static com.evledex.asrsdk.AsrSdkTest.click;
import static com.evledex.asrsdk.AsrSdkTest.idleUntil;
import static com.evledex.asrsdk.AsrSdkTest.nextStarted;
import static com.evledex.asrsdk.AsrSdkTest.text;
import static com.evledex.asrsdk.AsrSdkTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S9 export and share, against the ASR API stand-in (S10 dispatch is offered to OA users only: see the README). */
// AudioPaths keeps the share folder of the first test's app for the whole run, and only that app's FileProvider
// covers it: the test that shares a file runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class ShareAndDispatchTest {
    private Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkHost.start(app);
    }

    @After
    public void stopServer() {
        SdkHost.stop();
    }

    /** A recorded file's Word export comes from the stand-in and goes to the share sheet through the FileProvider. */
    @Test
    public void exportedWordIsSharedWithActionSend() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AstLauncher.openAstList(host, 1);
        AstListActivity list = (AstListActivity) Robolectric.buildActivity(AstListActivity.class, nextStarted(host)).setup().get();
        idleUntil(() -> text(list).contains("部门培训录音"));
        row(list, "部门培训录音").findViewById(id("bt_item")).performClick();
        AstResultActivity result = (AstResultActivity) Robolectric.buildActivity(AstResultActivity.class, nextStarted(list)).setup().get();
        idleUntil(() -> text(result).length() > 0 && result.findViewById(id("ivRightMore")) != null);
        result.findViewById(id("ivRightMore")).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Word导出");
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText(ShadowDialog.getLatestDialog()).contains("导出WORD文件"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.solvimex.emoa.zjyd.asrsdk.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("部门培训录音.docx"));
    }

    /** A realtime record is shared by e-mail: a typed address is added and sent, the stand-in stores the mail. */
    @Test
    public void recordIsSharedByEmail() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AstLauncher.openAstList(host, 0);
        AstListActivity list = (AstListActivity) Robolectric.buildActivity(AstListActivity.class, nextStarted(host)).setup().get();
        idleUntil(() -> text(list).contains("部门例会"));
        row(list, "部门例会").findViewById(id("tv_next")).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog()).contains("邮件导出"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "邮件导出");
        android.app.Dialog mail = ShadowDialog.getLatestDialog();
        android.widget.EditText address = (android.widget.EditText) mail.findViewById(id("et_search"));
        address.setText("wangwu@example.com");
        address.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        idleUntil(() -> dialogText(mail).contains("wangwu"));
        click(mail.getWindow().getDecorView(), "发送");
        idleUntil(() -> dialogText(mail).contains("完成"));
        assertTrue(dialogText(mail), dialogText(mail).contains("完成"));
        String mails = stubs.server.AsrApiServer.table("mails");
        assertTrue(mails, mails.contains("wangwu@example.com") && mails.contains("\"sourceDataId\":\"r7\""));
    }

    private static String dialogText(android.app.Dialog d) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : views(d.getWindow().getDecorView(), TextView.class)) sb.append(t.getText()).append('\n');
        return sb.toString();
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
