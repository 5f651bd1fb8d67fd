package com.evledex.asrsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evledex.asrsdk.ui.AstListActivity;
import com.evledex.asrsdk.ui.AstResultActivity;
import com.evledex.asrsdk.ui.AstResultActivity2;
import com.evledex.asrsdk.ui.VoiceListActivity;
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
import org.robolectric.annotation.Config;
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

/** S9 export and share, S10 dispatch (众包精校), against the ASR API stand-in. */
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

    /** A realtime record is shared by e-mail: a typed address is added (删除 removes it after the confirm) and sent, again after a failed send; the stand-in stores the mail. */
    @Test
    public void recordIsSharedByEmail() throws Exception {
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
        View added = mail.findViewById(id("rv_added"));
        java.util.function.BooleanSupplier listed = () -> added.isShown() && views(added, TextView.class).stream().anyMatch(t -> t.getText().toString().startsWith("wangwu@example.com"));
        idleUntil(listed);
        assertTrue(listed.getAsBoolean()); // 已添加 lists the recipient
        assertEquals(View.VISIBLE, added.findViewById(id("tv_delete")).getVisibility());
        added.findViewById(id("tv_delete")).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        idleUntil(() -> !listed.getAsBoolean());
        assertTrue(!listed.getAsBoolean());
        address.setText("wangwu@example.com");
        address.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        idleUntil(listed);
        // With the stand-in down the send fails, and the button sends again once it is back.
        stubs.server.AsrApiServer.stop();
        click(mail.getWindow().getDecorView(), "发送");
        idleUntil(() -> dialogText(mail).contains("发送失败"));
        assertTrue(mail.findViewById(id("tv_send")).isEnabled());
        SdkHost.start(app);
        click(mail.getWindow().getDecorView(), "发送失败");
        idleUntil(() -> dialogText(mail).contains("完成"));
        assertTrue(dialogText(mail), dialogText(mail).contains("完成"));
        String mails = stubs.server.AsrApiServer.table("mails");
        assertTrue(mails, mails.contains("wangwu@example.com") && mails.contains("\"sourceDataId\":\"r7\""));
    }

    /**
     * A realtime record's 众包精校 on 查看全部 opens the dispatch: two colleagues picked from the stand-in's directory
     * saved as a member group from 查看已选成员, get a section each
     * when the dispatch picks that group, the stand-in keeps their tasks; the detail reminds one by SMS and the task is withdrawn.
     */
    @Test
    @Config(qualifiers = "h900dp") // a phone's height, so the dialog's lists show their rows
    public void sectionsAreDispatchedToTwoColleagues() throws Exception {
        // the record's recording is on this phone, where its realtime transcription left it
        ixbevio.HostDevices.speechWav(new java.io.File(ixbevio.AudioPaths.getRootDir() + "af-r2"), 2500, -500, 2500);
        VoiceListActivity list = Robolectric.buildActivity(VoiceListActivity.class).setup().get();
        ((TextView) list.findViewById(id("etSearch"))).setText("客户回访");
        idleUntil(() -> !text(list).contains("项目周例会") && text(list).contains("客户回访记录"));
        View record = row(list, "客户回访记录");
        assertTrue(record.performLongClick()); // a long press shows the row's menu, a tap opens the record
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(app).getLatestPopupWindow().dismiss();
        record.performClick();
        assertEquals(AstResultActivity2.class.getName(), nextStarted(list).getComponent().getClassName());
        record.findViewById(id("tv_dispatch")).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog()).contains("通讯录"));
        android.app.Dialog dispatch = ShadowDialog.getLatestDialog();
        View root = dispatch.getWindow().getDecorView();
        click(root, "通讯录");
        idleUntil(() -> dialogText(dispatch).contains("李四<13800000002>"));
        click(root, "李四<13800000002>");
        click(root, "信息技术部");
        idleUntil(() -> dialogText(dispatch).contains("王五<13800000003>"));
        click(root, "王五<13800000003>");
        click(root, "查看已选成员（2）"); // the two saved as a member group (常用成员组合), which the dispatch then picks
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        android.app.Dialog naming = ShadowDialog.getLatestDialog();
        ((TextView) naming.findViewById(id("etName"))).setText("回访组");
        click(naming.getWindow().getDecorView(), "确定");
        idleUntil(() -> stubs.server.AsrApiServer.table("groups").contains("回访组"));
        click(root, "返回");
        idleUntil(() -> dialogText(dispatch).contains("回访组"));
        ((View) views(root, TextView.class).stream().filter(t -> t.getText().toString().equals("回访组")).findFirst().get().getParent()).performClick();
        for (String step : new String[]{"下一步", "下一步", "开始分派"}) click(root, step);
        idleUntil(() -> dialogText(dispatch).contains("分派完成"));
        String tasks = stubs.server.AsrApiServer.table("dispatches");
        assertTrue(tasks, tasks.contains("\"staffCode\":\"1002\"") && tasks.contains("\"staffCode\":\"1003\"")
                && tasks.contains("\"content\":\"您好，这里是客户服务回访") && tasks.contains("\"content\":\"请问您对上次的服务满意吗"));
        click(root, "任务跟踪");
        idleUntil(() -> dialogText(dispatch).contains("王五") && dialogText(dispatch).contains("短信提醒"));
        click(root, "短信提醒");
        idleUntil(() -> stubs.server.AsrApiServer.table("sms").contains("提醒"));
        click(root, "撤回任务");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        idleUntil(() -> stubs.server.AsrApiServer.table("dispatches").contains("revoked"));
        assertTrue(dialogText(dispatch), dialogText(dispatch).contains("众包精校-选择成员"));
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
