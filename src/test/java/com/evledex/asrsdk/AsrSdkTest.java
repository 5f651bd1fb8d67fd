package com.evledex.asrsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evledex.asrsdk.bean.AsrErrorInfo;
import com.evledex.asrsdk.ui.AstListActivity;
import com.evledex.asrsdk.ui.AstMainActivity;
import com.evledex.asrsdk.ui.AstSuggestActivity;
import com.evledex.asrsdk.ui.VoiceListActivity;
import com.evledex.asrsdk.utils.AstLauncher;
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

import ixbevio.AiPlatformConfig;
import ixbevio.AsrRecordRepository;
import ixbevio.CommonUtils;
import ixbevio.PopupDialog;
import ixbevio.SimpleCallback;
import stubs.server.AsrApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1 init and ticket, S2 home, S11 hot words, S14 popups, alerts, feedback and error log, against the ASR API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AsrSdkTest {
    private Application app;
    private final String[] outcome = new String[1];

    @Before
    public void startServer() throws Exception {
        AsrApiServer.start();
        app = RuntimeEnvironment.getApplication();
        CommonUtils.setTicket("");
        CommonUtils.setUserId("");
        AiPlatformConfig.appId = null;
    }

    @After
    public void stopServer() {
        AsrApiServer.stop();
        if (SolvimexApplication.timer == null) SolvimexApplication.timer = new Timer();
    }

    /** The apps tab's 你说我记 entry: init with the host's app id and secret, then the home screen. */
    @Test
    public void initGetsTicketThatLaterCallsCarryAndOpensHome() {
        init("YOUR_ASR_APP_ID", "YOUR_ASR_APP_SECRET");
        assertEquals("ok", outcome[0]);
        assertEquals("1001", CommonUtils.getUserId());
        assertTrue(CommonUtils.isAuthorized());
        loadConfig();
        assertTrue(AiPlatformConfig.chsRealTimeVoiceUrl.startsWith("ws://127.0.0.1:8091/"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AstLauncher.openAstMain(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AstMainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A wrong secret is refused and uploads the cached error logs; an expired ticket is renewed once and the call goes on. */
    @Test
    public void wrongSecretRefusedExpiredTicketRenewed() {
        init("YOUR_ASR_APP_ID", "YOUR_ASR_APP_SECRET");
        AsrRecordRepository.saveErrorInfo(new AsrErrorInfo("YOUR_ASR_APP_ID", "1001", "java.lang.IllegalStateException", "1", "2024-05-01 10:00:00", "2"));
        init("YOUR_ASR_APP_ID", "wrong");
        assertEquals("应用认证失败", outcome[0]);
        assertFalse(CommonUtils.isAuthorized());
        idleUntil(() -> AsrRecordRepository.findAllErrorInfo().isEmpty());
        assertTrue(AsrApiServer.table("errorLogs").contains("IllegalStateException"));
        assertTrue(AsrRecordRepository.findAllErrorInfo().isEmpty());

        init("YOUR_ASR_APP_ID", "YOUR_ASR_APP_SECRET");
        String first = CommonUtils.getTicket();
        AsrApiServer.expireTickets();
        loadConfig();
        assertEquals("stand-in-ai-app", AiPlatformConfig.appId);
        assertNotEquals(first, CommonUtils.getTicket());
    }

    /** The home lists the user's records from the stand-in; each entry opens its screen. */
    @Test
    public void homeShowsRecordsAndItsEntriesOpenTheirScreens() {
        init("YOUR_ASR_APP_ID", "YOUR_ASR_APP_SECRET");
        AstMainActivity home = Robolectric.buildActivity(AstMainActivity.class).setup().get();
        idleUntil(() -> text(home).contains("季度总结会")); // the newest of the user's records
        assertTrue(text(home).contains("季度总结会"));
        assertFalse(text(home).contains("李四的会议"));
        Object[][] entries = {{"ll_hotword", AstSuggestActivity.class}, {"ll_records", AstListActivity.class}, {"tv_more", VoiceListActivity.class},
                {"ll_realtime", com.evledex.asrsdk.ui.TranscriptionActivity.class},
                {"ll_import", com.evledex.asrsdk.ui.audiopicker.ui.LocalAudioFilePickerImportGuideActivity.class},
                {"ll_quick_input", com.evledex.asrsdk.ui.voicequickinput.VoiceQuickInputActivity.class}};
        for (Object[] entry : entries) {
            home.findViewById(home.getResources().getIdentifier((String) entry[0], "id", home.getPackageName())).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), nextStarted(home).getComponent().getClassName());
        }
    }

    /** Hot words: a known one is marked and its row removed, a new one is added and stored in the stand-in. */
    @Test
    public void hotWordsAreAddedAndStored() {
        AstSuggestActivity page = hotWordPage("移动办公");
        click(page.getWindow().getDecorView(), "+ 添加热词");
        idleUntil(() -> text(page).contains("我们之前已经收到了该词语"));
        assertTrue(text(page).contains("我们之前已经收到了该词语"));
        idleUntil(() -> !page.getWindow().getDecorView().isLayoutRequested()); // laid out with the note
        View known = views(page.getWindow().getDecorView(), android.widget.EditText.class).get(1);
        assertTrue(((View) known.getParent()).findViewById(R.id.tv_already_added).getTop() >= known.getBottom()); // under the word, not beside it
        click((View) known.getParent().getParent(), "删除");
        idleUntil(() -> !text(page).contains("我们之前已经收到了该词语"));
        click(page.getWindow().getDecorView(), "保存");
        idleUntil(() -> AsrApiServer.table("users").contains("语音转写"));
        assertTrue(AsrApiServer.table("users").contains("[\"周例会\",\"移动办公\",\"语音转写\"]"));
    }

    /** Hot words: the first of two rows is deleted, the second stays. */
    @Test
    public void firstHotWordRowIsDeleted() {
        AstSuggestActivity page = hotWordPage("会议纪要");
        click((View) views(page.getWindow().getDecorView(), android.widget.EditText.class).get(0).getParent().getParent(), "删除");
        idleUntil(() -> views(page.getWindow().getDecorView(), android.widget.EditText.class).size() == 1);
        assertEquals("会议纪要", ((android.widget.EditText) views(page.getWindow().getDecorView(), android.widget.EditText.class).get(0)).getText().toString());
    }

    /** The hot-word page as the SDK opens it, with 语音转写 typed in its first row and the given word in a second. */
    private AstSuggestActivity hotWordPage(String second) {
        init("YOUR_ASR_APP_ID", "YOUR_ASR_APP_SECRET");
        AstSuggestActivity page = Robolectric.buildActivity(AstSuggestActivity.class).setup().get();
        idleUntil(() -> !views(page.getWindow().getDecorView(), android.widget.EditText.class).isEmpty());
        views(page.getWindow().getDecorView(), android.widget.EditText.class).get(0).setText("语音转写");
        click(page.getWindow().getDecorView(), "+ 添加热词");
        idleUntil(() -> views(page.getWindow().getDecorView(), android.widget.EditText.class).size() == 2);
        views(page.getWindow().getDecorView(), android.widget.EditText.class).get(1).setText(second);
        return page;
    }

    /** The page's popup shows once and its open and close are recorded; the home's notice follows the alert setting; the feedback page carries the ticket and its back icon closes it. */
    @Test
    public void popupShowsUntilClosedNoticeAndFeedbackPage() {
        init("YOUR_ASR_APP_ID", "YOUR_ASR_APP_SECRET");
        Robolectric.buildActivity(com.evledex.asrsdk.ui.TranscriptionActivity.class, new Intent().putExtra("position", 1)).setup();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog);
        PopupDialog popup = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(views(popup.getWindow().getDecorView(), android.webkit.WebView.class).get(0)).getLastLoadedUrl().startsWith(AsrApiServer.baseUrl() + "zyoa_notice/?ticket=" + CommonUtils.getTicket()));
        assertTrue(AsrApiServer.table("popupRecords").contains("APP_POPUP_OPEN"));
        popup.findViewById(popup.getContext().getResources().getIdentifier("iv_close", "id", app.getPackageName())).performClick();
        idleUntil(() -> AsrApiServer.table("popupRecords").contains("APP_POPUP_CLOSE"));
        ShadowDialog.reset();
        Robolectric.buildActivity(com.evledex.asrsdk.ui.TranscriptionActivity.class, new Intent().putExtra("position", 1)).setup();
        idleFiveSeconds();
        assertFalse(ShadowDialog.getLatestDialog() instanceof PopupDialog);

        AstMainActivity home = Robolectric.buildActivity(AstMainActivity.class).setup().get();
        idleUntil(() -> text(home).contains("录音转写完成后会在首页提醒您"));
        AstLauncher.openFeedback(home, null);
        Intent page = nextStarted(home);
        Activity feedback = Robolectric.buildActivity(ixbevio.FeedbackWebActivity.class, page).setup().get();
        android.webkit.WebView web = views(feedback.getWindow().getDecorView(), android.webkit.WebView.class).get(0);
        assertEquals(AsrApiServer.baseUrl() + "zyoa_feedback/#/home?ticket=" + CommonUtils.getTicket(), shadowOf(web).getLastLoadedUrl());
        // With no page history, the title's back icon closes the page.
        feedback.findViewById(feedback.getResources().getIdentifier("ivBack", "id", app.getPackageName())).performClick();
        assertTrue(feedback.isFinishing());
    }

    private void init(String key, String secret) {
        outcome[0] = null;
        SdkInitializer.init(app, key, secret, 2, "13800000001", new SdkInitializer.InitCallback() {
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
    }

    private void loadConfig() {
        outcome[0] = null;
        AiPlatformConfig.loadConfig(new SimpleCallback() {
            @Override
            public void onCompleted() {
                outcome[0] = "done";
            }

            @Override
            public void onError(String msg) {
                outcome[0] = msg;
            }
        });
        idleUntil(() -> outcome[0] != null);
        assertEquals("done", outcome[0]);
    }

    /** The activity the screen started last (itself, or through the application context). */
    static Intent nextStarted(Activity a) {
        idleFiveSeconds();
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null || shadowOf(a.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        next = next != null ? next : shadowOf(a.getApplication()).getNextStartedActivity();
        if (next == null) throw new AssertionError("nothing started from " + a.getClass().getSimpleName() + ", toast " + ShadowToast.getTextOfLatestToast());
        return next;
    }

    static String text(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : views(a.getWindow().getDecorView(), TextView.class)) {
            sb.append(t.getText()).append('\n');
        }
        return sb.toString();
    }

    /** Shown views of a type, in layout order. */
    static <T extends View> java.util.List<T> views(View v, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        if (v == null || v.getVisibility() != View.VISIBLE) return out;
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    /** Taps the first shown view with this text, as a user would (its clickable parent if it is not). */
    static void click(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        for (TextView t : views(root, TextView.class)) {
            if (t.getText() != null && text.equals(t.getText().toString().trim())) {
                View v = t;
                while (!v.isClickable() && v.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) v.getParent();
                    // A clickable sibling laid over the text (a row's touch layer) takes the tap.
                    for (int i = parent.indexOfChild(v) + 1; i < parent.getChildCount(); i++) {
                        if (parent.getChildAt(i).isClickable()) {
                            parent.getChildAt(i).performClick();
                            return;
                        }
                    }
                    v = parent;
                }
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Idles until the condition holds, a minute at most: on a loaded machine the app's threads (downloads, the stand-in) answer late. */
    static void idleUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) step();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets 5 s of the main thread's clock go by while the app's threads work. */
    static void idleFiveSeconds() {
        for (int i = 0; i < 200; i++) step();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void step() {
        // The main thread's clock moves on with the real one, so layout passes and delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
