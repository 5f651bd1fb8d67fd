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
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.solvimex.emoa.base.common.application.SolvimexApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
@Config(shadows = ixbevio.HostDevices.Player.class)
public class AsrRecordsTest {
    private Application app;

    @Before
    public void startServer() throws Exception {
        AsrApiServer.start();
        app = RuntimeEnvironment.getApplication();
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
        // The user has let the app use the storage.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Android binds the downloader's service the app declares; Robolectric is handed its binder.
        android.content.ComponentName downloader = new android.content.ComponentName(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(downloader,
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));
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
        // The stand-in stores the name before it answers; the search starts once the list has the answer.
        idleUntil(() -> text(list).contains("部门例会纪要"));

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
        idleUntil(() -> text(list).contains("项目周例会"));
        assertTrue(text(list).contains("季度总结会")); // a file's record above the realtime one
        list.findViewById(id("ivRightScreening")).performClick();
        click(shadowOf(app).getLatestPopupWindow().getContentView(), "实时转写");
        idleUntil(() -> !text(list).contains("季度总结会"));
        assertFalse(text(list).contains("季度总结会"));
        assertTrue(text(list).contains("项目周例会"));
    }

    /** Records opened from the lists show their sentences, found words are highlighted; an imported record's rename and a sentence edit are stored. */
    @Test
    public void resultsShowSentencesAndStoreRename() {
        VoiceListActivity list = Robolectric.buildActivity(VoiceListActivity.class).setup().get();
        idleUntil(() -> text(list).contains("项目周例会"));
        click(row(list, "项目周例会"), "项目周例会");
        AstResultActivity2 result = (AstResultActivity2) Robolectric.buildActivity(AstResultActivity2.class, nextStarted(list)).setup().get();
        idleUntil(() -> text(result).contains("上周完成了移动办公的登录改造"));
        assertTrue(text(result), text(result).contains("本周重点是语音转写的测试"));
        result.findViewById(id("ll_search_icon")).performClick();
        EditText search = (EditText) result.findViewById(id("et_ast_input"));
        search.setText("移动办公");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> "本次搜索共 1 条结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("本次搜索共 1 条结果", ShadowToast.getTextOfLatestToast());
        boolean highlighted = false;
        for (TextView t : views(result.getWindow().getDecorView(), TextView.class)) {
            highlighted |= t.getText() instanceof Spanned && t.getText().toString().contains("移动办公")
                    && ((Spanned) t.getText()).getSpans(0, t.length(), CharacterStyle.class).length > 0;
        }
        assertTrue(highlighted);

        list.findViewById(id("ivRightScreening")).performClick();
        click(shadowOf(app).getLatestPopupWindow().getContentView(), "第三方导入");
        idleUntil(() -> !text(list).contains("项目周例会"));
        click(row(list, "访谈音频"), "访谈音频");
        Activity detail = Robolectric.buildActivity(com.evledex.asrsdk.ui.ImportAudioDetailActivity.class, nextStarted(list)).setup().get();
        idleUntil(() -> text(detail).contains("Please introduce yourself."));
        click(detail.getWindow().getDecorView(), "重命名");
        Dialog input = ShadowDialog.getLatestDialog();
        views(input.getWindow().getDecorView(), EditText.class).get(0).setText("访谈录音");
        click(input.getWindow().getDecorView(), "确定");
        idleUntil(() -> AsrApiServer.table("records").contains("访谈录音"));
        assertTrue(AsrApiServer.table("records").contains("访谈录音"));

        // A sentence of one's own realtime record is edited and the result list goes to the stand-in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AstLauncher.openAstList(host, 0);
        AstListActivity live = (AstListActivity) Robolectric.buildActivity(AstListActivity.class, nextStarted(host)).setup().get();
        idleUntil(() -> text(live).contains("部门例会"));
        click(row(live, "部门例会"), "部门例会");
        AstResultActivity2 own = (AstResultActivity2) Robolectric.buildActivity(AstResultActivity2.class, nextStarted(live)).setup().get();
        idleUntil(() -> text(own).contains("请各科室按时提交周报"));
        editFirstSentence(own, "下面通报十二月考勤情况。");
        // A shorter sentence replaces it as well.
        editFirstSentence(own, "下面通报考勤。");
    }

    /** Sets the record's first sentence through 编辑 and checks that the stand-in's r7 result holds it before the next one. */
    private static void editFirstSentence(Activity own, String sentence) {
        click(own.getWindow().getDecorView(), "编辑");
        Dialog edit = ShadowDialog.getLatestDialog();
        views(edit.getWindow().getDecorView(), EditText.class).get(0).setText(sentence);
        click(edit.getWindow().getDecorView(), "确定");
        String stored = sentence + "请各科室按时提交周报。";
        idleUntil(() -> resultOf("r7").contains(stored));
        assertTrue(resultOf("r7").contains(stored));
    }

    /** Playing a record's audio (the stand-in's WAV) moves the highlighted sentence; the back button seeks, a tap pauses. */
    @Test
    public void playbackMovesTheHighlightedSentence() {
        VoiceListActivity list = Robolectric.buildActivity(VoiceListActivity.class).setup().get();
        idleUntil(() -> text(list).contains("项目周例会"));
        click(row(list, "项目周例会"), "项目周例会");
        AstResultActivity2 result = (AstResultActivity2) Robolectric.buildActivity(AstResultActivity2.class, nextStarted(list)).setup().get();
        // The time shows once the audio and its wave are downloaded; play waits for the sentences too.
        idleUntil(() -> text(result).contains("00:00:00 / 00:00:09") && text(result).contains("大家好，我们开始本周的例会。"));
        assertTrue(text(result).contains("00:00:00 / 00:00:09"));
        result.findViewById(id("bt_play")).performClick();
        // The download and the player's preparation run on other threads: the clock goes on until the time moves
        // (shown every 0.5 s), then to 3.6 s at least.
        idleUntil(() -> text(result).contains("00:00:01 / 00:00:09"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2600));
        assertEquals("上周完成了移动办公的登录改造。", highlighted(result));
        result.findViewById(id("bt_player_prev")).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertEquals("大家好，我们开始本周的例会。", highlighted(result));
        result.findViewById(id("bt_play")).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5000));
        assertTrue(text(result).contains("00:00:01 / 00:00:09"));
    }

    /** The home's refresh drops the stored records older than 30 days and keeps the recent ones. */
    @Test
    public void onlyRecordsOlderThanThirtyDaysAreDropped() throws Exception {
        java.util.List<com.evledex.asrsdk.bean.ast.ConvertRecordEntity> records = new java.util.ArrayList<>();
        for (int age : new int[]{1, 40}) {
            com.evledex.asrsdk.bean.ast.ConvertRecordEntity r = new com.evledex.asrsdk.bean.ast.ConvertRecordEntity();
            r.setId("age" + age);
            r.setUserId(CommonUtils.getUserId());
            r.setCreateTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - age * 86400000L)));
            records.add(r);
        }
        Thread save = new Thread(() -> ixbevio.AsrRecordRepository.saveRecords(records));
        save.start();
        save.join();
        ixbevio.AsrRecordRepository.deleteOldRecords();
        assertEquals(1, ixbevio.AsrRecordRepository.findById("age1").size());
        assertTrue(ixbevio.AsrRecordRepository.findById("age40").isEmpty());
    }

    /** The text of the sentence the player highlights (its blue span). */
    private static String highlighted(Activity a) {
        for (TextView t : views(a.getWindow().getDecorView(), TextView.class)) {
            if (t.getText() instanceof Spanned) {
                Spanned s = (Spanned) t.getText();
                for (android.text.style.ForegroundColorSpan span : s.getSpans(0, s.length(), android.text.style.ForegroundColorSpan.class)) {
                    if (span.getForegroundColor() == 0xff477bff) return s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
                }
            }
        }
        return null;
    }

    /** A record's result as the stand-in answers it (its text joins the stored sentences). */
    private static String resultOf(String id) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AsrApiServer.baseUrl() + "zyoa-voice/live/voiceConvert/getResultVoice?id=" + id).openConnection();
            c.setRequestProperty("Authorization", "ticket " + CommonUtils.getTicket());
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The list row (a RecyclerView child) that shows this name. */
    static View row(Activity a, String name) {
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
