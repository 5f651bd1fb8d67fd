/*
 * Robolectric tests that drive the local-audio import flow through the import guide, the file
 * picker, the folder browser and files shared in from other apps, then check the rows that
 * AsrApiServer's records table holds. Each test first writes a WAV file with
 * HostDevices.speechWav, then clicks through the activities. Each launched screen's intent is
 * taken from the previous activity's shadow and used to build the next activity. The records
 * helper parses that table, and lastRecordImportedFrom checks its newest row against the source
 * file. setUp must run first, and tearDown stops SdkHost after each test.
 */
package com.evledex.asrsdk;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evledex.asrsdk.ui.audiopicker.ui.LocalAudioFilePickerImportGuideActivity;
import com.evledex.asrsdk.ui.audiopicker.ui.browser.LocalAudioBrowserActivity;
import com.evledex.asrsdk.ui.audiopicker.ui.picker.LocalAudioFilePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import ixbevio.AudioPaths;
import ixbevio.FFmpegRunner;
import ixbevio.HostDevices;
import stubs.server.AsrApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S6 import local audio: the guide, the picker listing the scanned folders (and the folder browser), the import. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = HostDevices.Player.class)
public class ImportAudioTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkHost.start(app);
        // Clearing FFmpegRunner's static instance through reflection keeps a runner built during
        // an earlier test from being reused in this one.
        java.lang.reflect.Field runner = FFmpegRunner.class.getDeclaredField("instance");
        runner.setAccessible(true);
        runner.set(null, null);
        // If ffmpeg cannot be installed, the test fails here rather than later inside the import.
        assertTrue(HostDevices.installFfmpeg(app));
    }

    @After
    public void tearDown() {
        SdkHost.stop();
    }

    @Test
    public void pickScannedWavCopyItAndSubmitWithItsDuration() throws Exception {
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        // The three values' magnitudes add up to 3000, which is the voiceTime that
        // lastRecordImportedFrom expects.
        HostDevices.speechWav(new File(download, "meeting.wav"), 1500, -500, 1000);

        LocalAudioFilePickerImportGuideActivity guide = Robolectric.buildActivity(LocalAudioFilePickerImportGuideActivity.class,
                new Intent(app, LocalAudioFilePickerImportGuideActivity.class)).setup().get();
        assertTrue(((TextView) guide.findViewById(R.id.tvSupportType)).getText().toString().contains("mp3, wav"));
        // The guide keeps its local-import row hidden; the row's listener is what opens the picker.
        guide.findViewById(R.id.llImportLocalAudio).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        LocalAudioFilePickerActivity picker = Robolectric.buildActivity(LocalAudioFilePickerActivity.class, next).setup().get();
        RecyclerView list = picker.findViewById(R.id.rvAudio);
        // The scan fills the list in the background, and the row is read at position 1, so at
        // least two items must be present before going on.
        SdkHost.waitUntil(() -> list.getAdapter().getItemCount() > 1, 5000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("meeting.wav", ((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString());
        assertEquals("来自下载", ((TextView) row.itemView.findViewById(R.id.tvSource)).getText().toString());

        // The folder browser beside it: storage root, into Download, the file listed.
        picker.findViewById(R.id.ivRightMore).performClick();
        LocalAudioBrowserActivity browser = Robolectric.buildActivity(LocalAudioBrowserActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        RecyclerView folder = browser.findViewById(R.id.rvFolder);
        // Only the laid-out children are searched; the row whose path text is exactly "Download"
        // is clicked to open that folder.
        for (int i = 0; i < folder.getChildCount(); i++) {
            if ("Download".equals(((TextView) folder.getChildAt(i).findViewById(R.id.tvPath)).getText().toString())) {
                folder.getChildAt(i).performClick();
            }
        }
        // Running the main looper for a while lets the browser load Download's contents before its
        // first child is read.
        SdkHost.idle(100);
        assertEquals("meeting.wav", ((TextView) folder.getChildAt(0).findViewById(R.id.tvFileName)).getText().toString());

        // Clicking the file row opens a dialog, and its confirm button starts the import; the
        // picker finishes once the import ends.
        row.itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        SdkHost.waitUntil(picker::isFinishing, 10000);
        assertTrue(picker.isFinishing());
        // The newest record must be this file's import, with a 3000 ms length and a kept copy of
        // the same size.
        Map<String, Object> record = lastRecordImportedFrom(new File(download, "meeting.wav"));

        // Opened from the list of all records, the imported file asks for its language; in English it is converted in English.
        com.evledex.asrsdk.ui.VoiceListActivity all = Robolectric.buildActivity(com.evledex.asrsdk.ui.VoiceListActivity.class).setup().get();
        String name = String.valueOf(record.get("voiceName"));
        SdkHost.waitUntil(() -> AsrSdkTest.text(all).contains(name), 5000);
        AsrSdkTest.click(AsrRecordsTest.row(all, name), name);
        // The language is chosen in the dialog by its visible text, and 英文 starts the English
        // conversion.
        AsrSdkTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "英文");
        Robolectric.buildActivity(com.evledex.asrsdk.ui.ImportAudioDetailActivity.class, AsrSdkTest.nextStarted(all)).setup();
        // Conversion runs through the server flow, so the wait allows up to 15 s before the
        // sentence text must appear in the table.
        SdkHost.waitUntil(() -> AsrApiServer.table("records").contains("Sentence 1"), 15000);
        // Passing the table as the assertion message prints its whole JSON if the check fails.
        assertTrue(AsrApiServer.table("records"), AsrApiServer.table("records").contains("Sentence 1, 0.0 s to 3.0 s."));
    }

    /** A name with more than one dot takes its type from the last one, so the picker lists it. */
    @Test
    public void nameWithTwoDotsIsListedByItsLastExtension() throws Exception {
        HostDevices.speechWav(new File(Environment.getExternalStorageDirectory(), "Download/meeting.v2.wav"), 1500, -500, 1000);
        LocalAudioFilePickerActivity picker = Robolectric.buildActivity(LocalAudioFilePickerActivity.class,
                new Intent(app, LocalAudioFilePickerActivity.class)).setup().get();
        SdkHost.waitUntil(() -> AsrSdkTest.text(picker).contains("meeting.v2.wav"), 5000);
        assertTrue(AsrSdkTest.text(picker).contains("meeting.v2.wav"));
    }

    /** An audio file that another app sends to the app is imported through 音频导入 as a picked one; a file that is no audio is refused. */
    @Test
    public void audioSharedFromAnotherAppIsImportedAndOtherFilesRefused() throws Exception {
        File sent = HostDevices.speechWav(new File(Environment.getExternalStorageDirectory(), "tencent/QQfile_recv/four.wav"), 1500, -500, 1000);
        LocalAudioFilePickerImportGuideActivity guide = Robolectric.buildActivity(LocalAudioFilePickerImportGuideActivity.class,
                HostDevices.share(app, sent, "audio/x-wav")).setup().get();
        SdkHost.waitUntil(guide::isFinishing, 10000);
        assertEquals("导入成功,请查看最新记录", ShadowToast.getTextOfLatestToast());
        lastRecordImportedFrom(sent);
        // The record count is kept so that the refused share below can be shown to add no row.
        int records = records().size();
        assertTrue("the sender keeps its file", sent.exists());

        File text = new File(sent.getParentFile(), "notes.txt");
        java.nio.file.Files.write(text.toPath(), "会议纪要".getBytes("UTF-8"));
        assertNull(HostDevices.share(app, text, "text/plain"));
        guide = Robolectric.buildActivity(LocalAudioFilePickerImportGuideActivity.class, HostDevices.share(app, text, "*/*")).setup().get();
        // Only the prefix is awaited, and the assertion that follows checks the full toast text.
        SdkHost.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("请选择符合规格的音频文件"), 10000);
        assertEquals("请选择符合规格的音频文件，详情请查看外部音频导入规则", ShadowToast.getTextOfLatestToast());
        // A refused file leaves the guide open instead of finishing it.
        assertFalse(guide.isFinishing());
        assertEquals(records, records().size());
    }

    private static List<Map<String, Object>> records() {
        // The TypeToken keeps the generic list-of-maps type for Gson, which reads JSON numbers as
        // Double; that is why callers go through Number.
        return new com.google.gson.Gson().fromJson(AsrApiServer.table("records"),
                new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() {
                }.getType());
    }

    /** The stand-in's last record: an import (音频导入) of this 3 s file, whose copy is kept under its appFileID. */
    private static Map<String, Object> lastRecordImportedFrom(File source) {
        List<Map<String, Object>> rows = records();
        // The last row is taken as the newest one, and an empty table would throw here.
        Map<String, Object> record = rows.get(rows.size() - 1);
        assertTrue(String.valueOf(record.get("voiceName")).contains("音频导入"));
        assertEquals(3000, ((Number) record.get("voiceTime")).intValue());
        // The copy lives at AudioPaths' root dir joined with the record's appFileID, and its byte
        // length has to match the source's length.
        assertEquals(source.length(), new File(AudioPaths.getRootDir() + record.get("appFileID")).length());
        return record;
    }
}
