package com.evledex.asrsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evledex.asrsdk.ui.AstMainActivity;
import com.evledex.asrsdk.ui.TranscriptionActivity;
import com.evledex.asrsdk.ui.voicequickinput.VoiceQuickInputActivity;
import com.evledex.asrsdk.utils.AstLauncher;
import com.evledex.asrsdk.utils.ast.FloatWindowManager;
import com.yhao.floatwindow.FloatWindow;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import audio.recorder.core.manager.AudioRecorder;
import com.evledex.asrsdk.bean.Aiist;

import java.util.List;
import java.util.Map;

import ixbevio.AiPlatformConfig;
import ixbevio.AsrCallback;
import ixbevio.AsrSession;
import ixbevio.HostDevices;
import ixbevio.RealtimeTranscribeFragment;
import stubs.server.AsrApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S3 realtime transcription: the fed microphone through the recorder and the speech socket stand-in to the live text. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeTranscriptionTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkHost.start(app);
        RealtimeTranscribeFragment.currentFileId = null;
    }

    @After
    public void tearDown() {
        AudioRecorder.getInstance().stop();
        SdkHost.stop();
    }

    /**
     * Record, live text of each spoken sentence (the user's hot words echoed by the socket), pause and go on, save: the
     * record and its sentences are in the stand-in.
     */
    @Test
    public void liveTextFollowsTheFedSentencesPausesGoesOnAndIsSaved() throws Exception {
        HostDevices.feedMicrophone(HostDevices.speechWav(new File(app.getCacheDir(), "speech.wav"), -300, 1000, -800, 900, -1500));
        TranscriptionActivity activity = openRealtime().get();
        activity.findViewById(R.id.bt_record).performClick();
        TextView content = activity.findViewById(R.id.tv_content);
        SdkHost.waitUntil(() -> content.getText().toString().contains("第2句"), 10000);
        assertTrue(content.getText().toString(), content.getText().toString().contains("第1句，0.3秒至1.3秒（热词：周例会、移动办公）。第2句，2.1秒至3.0秒。"));
        for (int id : new int[]{R.id.tv_content, R.id.tv_time, R.id.bt_record, R.id.bt_save}) {
            assertTrue(activity.findViewById(id).getGlobalVisibleRect(new android.graphics.Rect())); // on the screen
        }
        // The time runs with the recording; the session holds the client signature that the API gave it.
        assertNotEquals("00:00:00", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        Object page = ReflectionHelpers.getField(activity, "recordFragment");
        assertNotNull(ReflectionHelpers.getField(((RealtimeTranscribeFragment) page).transcribeManager, "token"));

        activity.findViewById(R.id.bt_record).performClick();
        SdkHost.idle(300);
        assertEquals(RecordHelper.RecordState.PAUSE, AudioRecorder.getInstance().getState());
        activity.findViewById(R.id.bt_record).performClick();
        SdkHost.idle(300);
        assertEquals(RecordHelper.RecordState.RECORDING, AudioRecorder.getInstance().getState());

        String appFileId = ((File) ReflectionHelpers.getField(page, "recordFile")).getName();
        activity.findViewById(R.id.bt_save).performClick();
        SdkHost.waitUntil(() -> AsrApiServer.table("records").contains("2.1秒至3.0秒"), 8000);
        assertTrue(AsrApiServer.table("records").contains("\"content\":\"2.1秒至3.0秒\""));
        // the record keeps its length (ms), its size (bytes) and language, and its result (times as text) is answered
        Map<?, ?> saved = null;
        for (Object r : new com.google.gson.Gson().fromJson(AsrApiServer.table("records"), List.class)) {
            if (appFileId.equals(((Map<?, ?>) r).get("appFileID"))) saved = (Map<?, ?>) r;
        }
        assertTrue(String.valueOf(saved), ((Number) saved.get("voiceTime")).longValue() < 60000 && String.valueOf(saved.get("fileSize")).matches("[1-9][0-9]*") && "1".equals(saved.get("lanStatus")));
        String[] answer = new String[1];
        ixbevio.RecordApiHelper.fetchResultVoice(String.valueOf(saved.get("id")), new ixbevio.SimpleCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = "ok";
            }

            @Override
            public void onError(String message) {
                answer[0] = message;
            }
        });
        SdkHost.waitUntil(() -> answer[0] != null, 5000);
        assertEquals("ok", answer[0]);
    }

    /** With the microphone refused, 录音 tells why in the permission dialog, whose 确定 asks for it again. */
    @Test
    public void refusedMicrophoneIsAskedForAgain() {
        shadowOf(app).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        TranscriptionActivity activity = openRealtime().get();
        activity.findViewById(R.id.bt_record).performClick();
        AsrSdkTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(android.Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * The socket refuses a start signed with a wrong app key (no audio goes through); each connect reloads the platform's
     * config, so the next one (the recorder asks every second while the socket is closed) is signed right and accepted.
     */
    @Test
    public void wrongChecksumIsRefusedThenTheSessionReconnectsSigned() throws Exception {
        AsrSession session = new AsrSession();
        SdkHost.waitUntil(() -> AiPlatformConfig.appKey != null && AiPlatformConfig.chsRealTimeVoiceUrl != null, 5000);
        final List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        session.callback = new AsrCallback<Aiist>() {
            public void onConnected() {
                events.add("connected");
            }

            public void onResult(Aiist result) {
            }

            public void onClosed(String reason) {
            }

            public void onError() {
                events.add("error");
            }
        };
        String key = AiPlatformConfig.appKey;
        AiPlatformConfig.appKey = "not-the-key";
        session.connect();
        org.java_websocket.client.WebSocketClient refused = session.socket;
        SdkHost.waitUntil(() -> refused.isClosed() && key.equals(AiPlatformConfig.appKey), 8000);
        assertTrue(refused.isClosed());
        // The session's own reconnect (at once after the refusal) settles before a second connect is tried.
        SdkHost.waitUntil(() -> events.contains("connected"), 2000);
        if (!events.contains("connected")) {
            session.connect();
        }
        SdkHost.waitUntil(() -> events.contains("connected"), 5000);
        session.closeSocket();
        assertTrue(session.socket != refused);
        assertEquals("[connected]", events.toString());
    }

    /** S13: while recording goes on behind another screen, the floating window shows the elapsed time; a tap returns. */
    @Test
    public void floatingWindowShowsTheRecordingTimeAndATapReturnsToIt() throws Exception {
        java.lang.reflect.Field instance = FloatWindowManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        HostDevices.feedMicrophone(HostDevices.speechWav(new File(app.getCacheDir(), "speech.wav"), 1000, -2000));
        ActivityController<TranscriptionActivity> recording = openRealtime();
        recording.get().findViewById(R.id.bt_record).performClick();
        SdkHost.idle(500);
        recording.pause().stop();
        Robolectric.buildActivity(android.app.Activity.class).setup();
        View window = FloatWindow.get().getView();
        TextView time = window.findViewById(R.id.text);
        SdkHost.waitUntil(() -> time.getText().toString().compareTo("00:00:02") >= 0, 6000);
        assertTrue(window.isShown());
        assertTrue(time.getText().toString(), time.getText().toString().compareTo("00:00:02") >= 0);
        assertEquals("录音中", ((TextView) window.findViewById(R.id.tv_text)).getText().toString());

        window.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TranscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("position", -1));
    }

    /** 实时转写 on the SDK's home, which the apps tab opens once the SDK is initialised (as SdkHost does it). */
    private ActivityController<TranscriptionActivity> openRealtime() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AstLauncher.openAstMain(host);
        AstMainActivity home = Robolectric.buildActivity(AstMainActivity.class, AsrSdkTest.nextStarted(host)).setup().get();
        home.findViewById(R.id.ll_realtime).performClick();
        return Robolectric.buildActivity(TranscriptionActivity.class, AsrSdkTest.nextStarted(home)).setup();
    }

    /**
     * S12: holding 按住说话 dictates the fed sentence into the box; 导出 saves the note and shares its Word export. Runs
     * first in JUnit's order (its name's hash is the lowest): AudioPaths keeps the first test's folders, which only that
     * test's FileProvider covers.
     */
    @Test
    public void voiceQuickInputDictatesSavesAndExports() throws Exception {
        HostDevices.feedMicrophone(HostDevices.speechWav(new File(app.getCacheDir(), "speech.wav"), -300, 1000, -1500));
        AstMainActivity home = Robolectric.buildActivity(AstMainActivity.class).setup().get();
        home.findViewById(R.id.ll_quick_input).performClick();
        Activity input = Robolectric.buildActivity(VoiceQuickInputActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View hold = input.findViewById(R.id.llInput);
        TextView box = input.findViewById(R.id.etContent);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        SdkHost.waitUntil(() -> box.getText().toString().contains("第1句"), 8000);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        SdkHost.idle(1000);
        String said = "第1句，0.3秒至1.3秒（热词：周例会、移动办公）。";
        assertEquals(said, box.getText().toString());

        input.findViewById(R.id.tvRightConfirm).performClick();
        SdkHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && AsrApiServer.table("records").contains("\"recordType\":3"), 5000);
        assertTrue(AsrApiServer.table("records").contains("\"recordType\":3,\"fileType\":0,\"voiceStatus\":1,\"voiceTime\":0"));
        assertTrue(AsrApiServer.table("records").contains("\"content\":\"" + said));
        AsrSdkTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Word导出");
        SdkHost.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String word = send.getParcelableExtra(Intent.EXTRA_STREAM).toString();
        assertTrue(word, word.contains("%E8%AF%AD%E9%9F%B3%E9%80%9F%E8%AE%B0") && word.endsWith(".docx"));
    }
}
