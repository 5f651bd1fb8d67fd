package ixbevio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * The host's part of the speech SDK's devices (tests and the start command): the microphone is Robolectric's
 * AudioRecord shadow, fed from a WAV file (16-bit PCM; its data is read as it comes, at real-time pace, then
 * silence, like a room gone quiet), and a MediaRecorder records from it (Recorder); the media player is Robolectric's
 * (Player); ffmpeg is Debian's binary, handed to FfmpegInstaller where FFmpegRunner looks.
 */
public final class HostDevices {
    private static final int BYTES_PER_SECOND = 16000 * 2;
    private static ShadowAudioRecord.AudioRecordSource microphone;

    private HostDevices() {
    }

    /** Every AudioRecord of the app from now on hears this file, one stream going on across pauses. */
    public static void feedMicrophone(File wav) throws IOException {
        final byte[] pcm = wavData(Files.readAllBytes(wav.toPath()));
        ShadowAudioRecord.setSource(microphone = new ShadowAudioRecord.AudioRecordSource() {
            private int position;
            private long due;

            @Override
            public synchronized int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                size -= size % 2;
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = position < pcm.length ? pcm[position++] : 0;
                }
                long now = System.currentTimeMillis();
                if (due < now - 100) {
                    due = now;
                }
                due += size * 1000L / BYTES_PER_SECOND;
                try {
                    Thread.sleep(Math.max(0, due - now));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /**
     * Writes a 16 kHz mono WAV: a tone for each positive length, silence for each negative one (in ms), e.g.
     * {1200, -800, 900} is a sentence, a pause and another sentence.
     */
    public static File speechWav(File file, int... parts) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int ms : parts) {
            int samples = Math.abs(ms) * 16;
            for (int i = 0; i < samples; i++) {
                short v = ms > 0 ? (short) (8000 * Math.sin(2 * Math.PI * 300 * i / 16000.0)) : 0;
                data.write(v & 0xff);
                data.write((v >> 8) & 0xff);
            }
        }
        return wav(file, data.toByteArray());
    }

    /** Writes these 16 kHz mono 16-bit samples as a WAV file. */
    private static File wav(File file, byte[] pcm) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(pcm.length + 36).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(16000)
                .putInt(BYTES_PER_SECOND).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(pcm.length);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
            out.write(pcm);
        }
        return file;
    }

    /** Copies the machine's ffmpeg (Debian's, tools/install-build-deps.sh) to where the SDK runs it; false if none. */
    public static boolean installFfmpeg(Context context) throws IOException {
        File ffmpeg = new File("/usr/bin/ffmpeg");
        if (!ffmpeg.isFile()) {
            return false;
        }
        File target = FfmpegInstaller.getFfmpegFile(context);
        try (FileInputStream in = new FileInputStream(ffmpeg)) {
            return FfmpegInstaller.copyStreamToFile(in, target) && target.setExecutable(true);
        }
    }

    /** Installs the phone's camera app: an activity that takes MediaStore.ACTION_IMAGE_CAPTURE (its answer: capture). */
    public static void installCamera(Context context) {
        android.content.ComponentName camera = new android.content.ComponentName("org.example.camera", "org.example.camera.CaptureActivity");
        org.robolectric.Shadows.shadowOf(context.getPackageManager()).addActivityIfNotPresent(camera);
        android.content.IntentFilter filter = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        org.robolectric.Shadows.shadowOf(context.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    /**
     * The camera app's answer to a capture that takes this photo: the photo written to the capture's EXTRA_OUTPUT, or,
     * when the capture names none, its picture in the answer's "data" extra, as camera apps do.
     */
    public static android.content.Intent capture(Context context, android.content.Intent capture, File photo) throws IOException {
        android.net.Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (output == null) return new android.content.Intent().putExtra("data", android.graphics.BitmapFactory.decodeFile(photo.getPath()));
        try (java.io.OutputStream out = context.getContentResolver().openOutputStream(output)) {
            Files.copy(photo.toPath(), out);
        }
        return new android.content.Intent();
    }

    /**
     * Another app (a file manager) sends the file as this MIME type: its ACTION_SEND with the file's content URI,
     * resolved through the manifest, or null when no activity here takes it.
     */
    public static android.content.Intent share(Context context, File file, String type) {
        org.robolectric.Robolectric.setupContentProvider(SentFiles.class, "org.example.files");
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND).setType(type)
                .putExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri.parse("content://org.example.files" + file.getAbsolutePath()));
        android.content.pm.ResolveInfo to = context.getPackageManager().resolveActivity(send, 0);
        return to == null ? null : send.setClassName(to.activityInfo.packageName, to.activityInfo.name);
    }

    /** The sending app's provider: a URI's path is its file's, with the file's name and its content. */
    public static class SentFiles extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{android.provider.OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{new File(uri.getPath()).getName()});
            return cursor;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new File(uri.getPath()), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The device's media player (a shadow the tests and the start command configure): Robolectric's, which plays a
     * WAV file as long as its header says (data bytes / byte rate) and refuses a missing or unreadable file with an
     * IOException, as a device does; a speed set on a prepared player starts it (API 23+); a player without a file
     * has no media (getDuration() 0, a seek to 0), as on a device.
     */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected void setDataSource(String path) throws IOException {
            byte[] wav = Files.readAllBytes(new File(path).toPath());
            int ms;
            try {
                ms = (int) (wavData(wav).length * 1000L / ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(28));
            } catch (RuntimeException e) {
                throw new IOException("unreadable audio file " + path, e);
            }
            addMediaInfo(DataSource.toDataSource(path), new MediaInfo(ms, 0));
            super.setDataSource(path);
        }

        @Override
        public MediaInfo getMediaInfo() {
            return getDataSource() == null ? new MediaInfo(0, 0) : super.getMediaInfo();
        }

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams p) {
            params = p;
            if (p.getSpeed() > 0 && !isPlaying()) {
                start();
            }
        }
    }

    /**
     * The device's recorder (a shadow the tests and the start command configure): from start to stop it hears the fed
     * microphone (silence without one) at real-time pace and at stop writes what it heard to the output file the app
     * set, as a WAV whatever format the app asked for (this stand-in encodes nothing).
     */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private final ByteArrayOutputStream heard = new ByteArrayOutputStream();
        private volatile Thread listening;

        @Implementation
        protected void start() {
            super.start();
            heard.reset();
            listening = new Thread(() -> {
                byte[] b = new byte[BYTES_PER_SECOND / 10];
                while (listening != null) {
                    if (microphone != null) microphone.readInByteArray(b, 0, b.length, true);
                    else try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                    heard.write(b, 0, b.length);
                }
            });
            listening.start();
        }

        @Implementation
        protected void stop() {
            super.stop();
            Thread t = listening;
            listening = null;
            try {
                t.join();
                wav(new File(getOutputPath()), heard.toByteArray());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The sample bytes of a RIFF/WAVE file (its "data" chunk). */
    private static byte[] wavData(byte[] wav) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int pos = 12;
        while (pos + 8 <= wav.length) {
            String id = new String(wav, pos, 4, "US-ASCII");
            int len = b.getInt(pos + 4);
            if (id.equals("data")) {
                return java.util.Arrays.copyOfRange(wav, pos + 8, Math.min(wav.length, pos + 8 + len));
            }
            pos += 8 + len + (len & 1);
        }
        throw new IOException("no WAV data chunk");
    }
}
