package com.evledex.asrsdk;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.ui.TranscriptionActivity;
import com.evledex.asrsdk.widget.WaveView;

import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import audio.recorder.core.manager.AudioRecorder;
import ixbevio.AppContext;
import ixbevio.ConvertUploadManager;
import ixbevio.HostDevices;
import ixbevio.TaskCallback;
import ixbevio.UploadFileManager;
import stubs.server.AsrApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** S4 record now, transcribe later (tab 1) and S5 its chunked upload and the conversion polled until done. */
@RunWith(RobolectricTestRunner.class)
public class RecordAndUploadTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkHost.start(app);
        AppContext.setCurrentFileId(null);
    }

    @After
    public void tearDown() {
        AudioRecorder.getInstance().stop();
        SdkHost.stop();
    }

    @Test
    public void recordWithWaveformSaveUploadInChunksAndConvert() throws Exception {
        HostDevices.feedMicrophone(HostDevices.speechWav(new File(app.getCacheDir(), "speech.wav"), -300, 1000, -800, 900, -1500));
        Intent intent = new Intent(app, TranscriptionActivity.class).putExtra("position", 1);
        TranscriptionActivity activity = Robolectric.buildActivity(TranscriptionActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(IdRes.view_pager)).setCurrentItem(1);
        SdkHost.idle(200);
        activity.findViewById(IdRes2.ivRecordStart).performClick();
        WaveView wave = activity.findViewById(IdRes2.wave_view);
        SdkHost.waitUntil(() -> !wave.byteQueue.isEmpty() && AsrApiServer.table("records").contains("\"voiceStatus\":101"), 5000);
        assertFalse(wave.byteQueue.isEmpty());
        SdkHost.idle(3500);
        assertFalse("00:00:00".equals(((TextView) activity.findViewById(IdRes2.tvRecordTime)).getText().toString()));

        activity.findViewById(IdRes2.ivRecordSave).performClick();
        SdkHost.waitUntil(() -> AsrApiServer.table("records").contains("\"voiceStatus\":0"), 5000);
        Map<String, Object> record = record();
        ConvertRecordEntity entity = new ConvertRecordEntity();
        entity.setId((String) record.get("id"));
        entity.setAppFileID((String) record.get("appFileID"));
        SdkHost.waitUntil(() -> new File(entity.getVoiceFilePath()).isFile(), 3000);

        UploadFileManager.Companion.getInstance().getConfig().setMinChunk(0.03);
        final List<Long> progress = new ArrayList<>();
        ConvertUploadManager.INSTANCE.submitTask(entity, new TaskCallback() {
            public void onTaskFinished(long taskId) {
            }

            public void onError(@NotNull String errorMessage) {
            }

            public void onResult(@NotNull String msg, @NotNull String tid) {
            }

            public void onProgress(long sendSize, long fileSize) {
                progress.add(sendSize);
            }
        });
        SdkHost.waitUntil(() -> AsrApiServer.table("records").contains("\"voiceStatus\":1"), 10000);
        System.out.println("CHUNKS " + AsrApiServer.table("chunkTasks") + " progress " + progress);
        assertTrue(AsrApiServer.table("chunkTasks").contains("\"taskStatus\":1"));
        assertTrue(AsrApiServer.table("results").contains("第2句"));
    }

    private static Map<String, Object> record() {
        List<Map<String, Object>> rows = new com.google.gson.Gson().fromJson(AsrApiServer.table("records"),
                new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() {
                }.getType());
        return rows.get(rows.size() - 1);
    }
}
