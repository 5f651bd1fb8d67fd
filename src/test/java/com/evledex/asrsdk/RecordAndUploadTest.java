/*
 * Records speech in the SDK under Robolectric, then checks what the server-side tables hold once
 * the recording is transcribed. The microphone hears a WAV written to the cache dir, and the
 * record tab of TranscriptionActivity records and saves it. One test uploads the saved file in
 * chunks through ConvertUploadManager and waits for the converted sentences. Another starts
 * conversion from the record list and expects no chunk tasks. A third reopens the database at an
 * older stored version and counts the rows that remain. The helpers at the end parse
 * AsrApiServer.table JSON with Gson, so every number reads back as a Double.
 */
package com.evledex.asrsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.db.AstAudioUploadTaskDao;
import com.evledex.asrsdk.ui.AstListActivity;
import com.evledex.asrsdk.ui.AstMainActivity;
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
import org.robolectric.shadows.ShadowDialog;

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
    /**
     * The Robolectric application, also used for the cache dir that holds the fed WAV.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkHost.start(app);
        // Clears AppContext's current file id, so each test starts with none set.
        AppContext.setCurrentFileId(null);
    }

    @After
    public void tearDown() {
        // Stops the recorder first, in case a test failed while it was still recording, and only
        // then shuts the server down.
        AudioRecorder.getInstance().stop();
        SdkHost.stop();
    }

    @Test
    public void recordWithWaveformSaveUploadInChunksAndConvert() throws Exception {
        // speechWav writes a WAV built from the listed values, and feedMicrophone makes that file
        // what the recorder hears.
        HostDevices.feedMicrophone(HostDevices.speechWav(new File(app.getCacheDir(), "speech.wav"), -300, 1000, -800, 900, -1500));
        // The position extra together with setCurrentItem(1) puts the pager on the record tab.
        Intent intent = new Intent(app, TranscriptionActivity.class).putExtra("position", 1);
        TranscriptionActivity activity = Robolectric.buildActivity(TranscriptionActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        SdkHost.idle(200);
        activity.findViewById(R.id.ivRecordStart).performClick();
        WaveView wave = activity.findViewById(R.id.wave_view);
        // status() stays -1 until the last record row has recordType 2, so this waits both for
        // waveform bytes and for a record in state 101.
        SdkHost.waitUntil(() -> !wave.byteQueue.isEmpty() && status() == 101, 5000);
        assertFalse(wave.byteQueue.isEmpty());
        // Lets 3.5 s of recording run, so the elapsed-time label has moved off 00:00:00.
        SdkHost.idle(3500);
        assertFalse("00:00:00".equals(((TextView) activity.findViewById(R.id.tvRecordTime)).getText().toString()));
        for (int id : new int[]{R.id.tvRecordTime, R.id.ivRecordStart, R.id.ivRecordSave, R.id.ivRecordClose}) {
            // getGlobalVisibleRect returns true only when some part of the view lies on the
            // screen.
            assertTrue(activity.findViewById(id).getGlobalVisibleRect(new android.graphics.Rect())); // on the screen
        }

        // The path is taken before saving, from the session temp dir and the appFileID of the
        // record being made.
        File recorded = new File(ixbevio.AudioPaths.getSessionTempDir() + record().get("appFileID"));
        activity.findViewById(R.id.ivRecordSave).performClick();
        // stopped, the recording is whole at once (the save reads its size and the import copies it): its header counts every byte
        byte[] wav = java.nio.file.Files.readAllBytes(recorded.toPath());
        // Bytes 4 to 7 hold the RIFF size as a little-endian int, counting everything after the
        // first 8 bytes. For example, a 44-byte header with 1000 data bytes gives 1036.
        assertEquals(wav.length - 8, java.nio.ByteBuffer.wrap(wav, 4, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
        SdkHost.waitUntil(() -> status() == 0, 5000);
        Map<String, Object> record = record();
        ConvertRecordEntity entity = new ConvertRecordEntity();
        entity.setId((String) record.get("id"));
        entity.setAppFileID((String) record.get("appFileID"));
        // The entity carries only id and appFileID, and the upload waits until a file exists at
        // the voice path derived from them.
        SdkHost.waitUntil(() -> new File(entity.getVoiceFilePath()).isFile(), 3000);

        // Lowers the minimum chunk setting, so this short recording splits into the several chunks
        // that the check on fileNum requires.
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
        // Gson reads voiceStatus as a Double such as 1.0, so ".0" is stripped before the
        // comparison. An unknown id yields "null" and the wait goes on.
        SdkHost.waitUntil(() -> "1".equals(String.valueOf(byId(entity.getId()).get("voiceStatus")).replace(".0", "")), 10000);
        Map<String, Object> task = rows("chunkTasks").get(0);
        assertEquals(1, ((Number) task.get("taskStatus")).intValue());
        int chunks = ((Number) task.get("fileNum")).intValue();
        // fileNum equal to uploadNo means every chunk was sent, and there must be more than one.
        assertTrue(chunks > 1 && chunks == ((Number) task.get("uploadNo")).intValue());
        assertFalse(progress.isEmpty());
        // Each reported sendSize must be at least the one before it.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.toString(), progress.get(i) >= progress.get(i - 1));
        }
        assertTrue(String.valueOf(byId(entity.getId())), String.valueOf(byId(entity.getId()).get("resultDtoList")).contains("第2句，2.1秒至3.0秒。"));
    }

    /** S4 from 转写记录 › 录音转写: 转写 › 中文 uploads the whole file (zyoa-mdc/file/upload) and the record is converted from it. */
    @Test
    public void transcribeFromTheRecordListUploadsTheWholeFile() throws Exception {
        HostDevices.feedMicrophone(HostDevices.speechWav(new File(app.getCacheDir(), "speech.wav"), -300, 1000, -800, 900, -1500));
        TranscriptionActivity activity = Robolectric.buildActivity(TranscriptionActivity.class,
                new Intent(app, TranscriptionActivity.class).putExtra("position", 1)).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        SdkHost.idle(200);
        activity.findViewById(R.id.ivRecordStart).performClick();
        // Records for a fixed 4 s, with no wait on the waveform.
        SdkHost.idle(4000);
        activity.findViewById(R.id.ivRecordSave).performClick();
        SdkHost.waitUntil(() -> status() == 0, 5000);
        String id = (String) record().get("id");
        String name = (String) record().get("voiceName");

        // Saved, the home comes up; its 转写记录 lists the recording.
        Activity home = Robolectric.buildActivity(AstMainActivity.class, AsrSdkTest.nextStarted(activity)).setup().get();
        home.findViewById(R.id.ll_records).performClick();
        Activity list = Robolectric.buildActivity(AstListActivity.class, AsrSdkTest.nextStarted(home)).setup().get();
        SdkHost.waitUntil(() -> AsrSdkTest.text(list).contains(name), 5000);
        AsrSdkTest.click(AsrRecordsTest.row(list, name), "转写");
        AsrSdkTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "中文");
        // The list asks for the states of its records under conversion every 15 s.
        SdkHost.waitUntil(() -> String.valueOf(byId(id).get("resultDtoList")).contains("第2句"), 20000);
        assertTrue(String.valueOf(byId(id)), String.valueOf(byId(id).get("resultDtoList")).contains("第2句，2.1秒至3.0秒。"));
        // No chunk task rows confirm that this path sent the file whole.
        assertTrue(rows("chunkTasks").isEmpty());
    }

    /** An app update that raises the schema version keeps the stored upload tasks. */
    @Test
    public void schemaUpgradeKeepsTheStoredUploadTasks() {
        // A separate database name keeps this test's file apart from the SDK's own.
        android.database.sqlite.SQLiteOpenHelper helper = new ixbevio.AsrDatabaseHelper(app, "upgrade-test");
        android.database.sqlite.SQLiteDatabase db = helper.getWritableDatabase();
        android.content.ContentValues task = new android.content.ContentValues();
        task.put(AstAudioUploadTaskDao.Properties.RecordId.columnName, "r1");
        task.put(AstAudioUploadTaskDao.Properties.UploadedBytes.columnName, 1);
        task.put(AstAudioUploadTaskDao.Properties.TotalBytes.columnName, 2);
        db.insert(AstAudioUploadTaskDao.TABLENAME, null, task);
        // Storing a version one below SCHEMA_VERSION makes the next open see an older database, as
        // after an app update.
        db.setVersion(ixbevio.AsrDaoMaster.SCHEMA_VERSION - 1);
        helper.close();
        db = new ixbevio.AsrDatabaseHelper(app, "upgrade-test").getWritableDatabase();
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, AstAudioUploadTaskDao.TABLENAME));
    }

    /** The state of the record being made (the last one saved), -1 before there is one. */
    private static int status() {
        Object s = record().get("voiceStatus");
        // Returns -1 when record() gives the empty map or the row has no voiceStatus.
        return s == null ? -1 : ((Number) s).intValue();
    }

    /**
     * Turns the server's JSON array text for the table into a list of maps, one per row.
     */
    private static List<Map<String, Object>> rows(String table) {
        return new com.google.gson.Gson().fromJson(AsrApiServer.table(table), new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    private static Map<String, Object> byId(String id) {
        for (Map<String, Object> row : rows("records")) {
            if (id.equals(row.get("id"))) {
                return row;
            }
        }
        // An empty map lets callers chain get() and receive null when no row has that id.
        return new java.util.HashMap<>();
    }

    private static Map<String, Object> record() {
        List<Map<String, Object>> rows = rows("records");
        // Only the newest row is looked at, and an empty table makes get(-1) throw.
        Map<String, Object> last = rows.get(rows.size() - 1);
        // A newest row of another recordType counts as no record, so status() reports -1.
        return last.get("recordType") != null && ((Number) last.get("recordType")).intValue() == 2 ? last : new java.util.HashMap<>();
    }
}
