// Stand-in for zlw RecorderLib (not served by Maven Central): records the microphone through AudioRecord on its own
// thread and writes PCM, or WAV (RIFF header written first with an unknown length, patched at the end, before stop
// returns). No MP3 encoder can be had here, so MP3 is written as a WAV container (16-bit PCM) under the requested
// name. Listeners are called on the main thread.
package com.zlw.main.recorderlib.recorder;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RecordHelper {
    private static final RecordHelper INSTANCE = new RecordHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private volatile RecordState state = RecordState.IDLE;
    private RecordStateListener stateListener;
    private RecordDataListener dataListener;
    private RecordFftDataListener fftDataListener;
    private RecordResultListener resultListener;
    private Thread captureThread;

    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }

    public static RecordHelper getInstance() {
        return INSTANCE;
    }

    public RecordState getState() {
        return state;
    }

    public void setRecordStateListener(RecordStateListener l) {
        stateListener = l;
    }

    public void setRecordDataListener(RecordDataListener l) {
        dataListener = l;
    }

    public void setRecordFftDataListener(RecordFftDataListener l) {
        fftDataListener = l;
    }

    public void setRecordResultListener(RecordResultListener l) {
        resultListener = l;
    }

    public void start(String filePath, RecordConfig config) {
        synchronized (lock) {
            if (state == RecordState.RECORDING || state == RecordState.PAUSE || state == RecordState.STOP) {
                return;
            }
            final File file = new File(filePath);
            final RandomAccessFile out;
            try {
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                out = new RandomAccessFile(file, "rw");
                out.setLength(0);
                if (config.getFormat() != RecordConfig.RecordFormat.PCM) {
                    // provisional header, length unknown (0xFFFFFFFF) until the end, so a copy taken while recording is WAV too
                    out.write(wavHeader(0xFFFFFFFFL - 36, config.getSampleRate(), config.getChannelCount(), config.getEncoding()));
                }
            } catch (IOException e) {
                notifyError("open " + filePath + ": " + e.getMessage());
                return;
            }
            setState(RecordState.RECORDING);
            final RecordConfig cfg = config;
            captureThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    capture(cfg, file, out);
                }
            }, "RecordHelper");
            captureThread.start();
        }
    }

    public void pause() {
        synchronized (lock) {
            if (state == RecordState.RECORDING) {
                setState(RecordState.PAUSE);
            }
        }
    }

    public void resume() {
        synchronized (lock) {
            if (state == RecordState.PAUSE) {
                setState(RecordState.RECORDING);
                lock.notifyAll();
            }
        }
    }

    /** Returns when the file is whole: the capture thread has written its last data and the final header. */
    public void stop() {
        // This stop waits for the capture thread to end, whereas RecorderLib's stop only sets the
        // STOP state and lets its thread finish the file later, so there the file is only complete
        // once the result listener is called.
        Thread capture;
        synchronized (lock) {
            if (state == RecordState.RECORDING || state == RecordState.PAUSE) {
                setState(RecordState.STOP);
                lock.notifyAll();
            }
            capture = captureThread;
        }
        if (capture != null) {
            try {
                capture.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** One thread per record: holds the microphone while RECORDING, releases it while paused, ends on STOP. */
    private void capture(RecordConfig cfg, File file, RandomAccessFile out) {
        int bytesPerSecond = cfg.getSampleRate() * cfg.getChannelCount() * cfg.getEncoding() / 8;
        int size = Math.max(AudioRecord.getMinBufferSize(cfg.getSampleRate(), cfg.getChannelConfig(), cfg.getEncodingConfig()),
                bytesPerSecond / 10);
        long dataBytes = 0;
        AudioRecord rec = null;
        long segStart = 0;
        long segBytes = 0;
        try {
            while (true) {
                if (state == RecordState.RECORDING) {
                    if (rec == null) {
                        rec = new AudioRecord(MediaRecorder.AudioSource.MIC, cfg.getSampleRate(), cfg.getChannelConfig(),
                                cfg.getEncodingConfig(), size);
                        if (rec.getState() != AudioRecord.STATE_INITIALIZED) {
                            notifyError("AudioRecord init failed");
                            break;
                        }
                        rec.startRecording();
                        segStart = System.nanoTime() / 1000000;
                        segBytes = 0;
                    }
                    byte[] buf = new byte[size];
                    int n = rec.read(buf, 0, size);
                    if (n < 0) {
                        notifyError("AudioRecord read error " + n);
                        break;
                    }
                    if (n == 0) {
                        continue;
                    }
                    out.write(buf, 0, n);
                    dataBytes += n;
                    segBytes += n;
                    final byte[] data = n == size ? buf : java.util.Arrays.copyOf(buf, n);
                    notifyData(data, cfg.getEncoding());
                    // keep to real time when the source does not block (e.g. a test shadow)
                    long ahead = segBytes * 1000 / bytesPerSecond - (System.nanoTime() / 1000000 - segStart);
                    if (ahead > 0) {
                        Thread.sleep(ahead);
                    }
                } else {
                    if (rec != null) {
                        rec.stop();
                        rec.release();
                        rec = null;
                    }
                    synchronized (lock) {
                        while (state == RecordState.PAUSE) {
                            lock.wait();
                        }
                    }
                    if (state != RecordState.RECORDING) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            notifyError(String.valueOf(e.getMessage()));
        } finally {
            if (rec != null) {
                try {
                    rec.stop();
                } catch (IllegalStateException ignored) {
                }
                rec.release();
            }
        }
        try {
            if (cfg.getFormat() != RecordConfig.RecordFormat.PCM) {
                out.seek(0);
                out.write(wavHeader(dataBytes, cfg.getSampleRate(), cfg.getChannelCount(), cfg.getEncoding()));
            }
            out.close();
        } catch (IOException e) {
            notifyError(String.valueOf(e.getMessage()));
        }
        final File result = file;
        synchronized (lock) {
            setState(RecordState.FINISH);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (resultListener != null) {
                        resultListener.onResult(result);
                    }
                }
            });
            setState(RecordState.IDLE);
        }
    }

    private static byte[] wavHeader(long dataLen, int sampleRate, int channels, int bits) {
        int byteRate = sampleRate * channels * bits / 8;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt((int) (dataLen + 36)).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                .putInt(byteRate).putShort((short) (channels * bits / 8)).putShort((short) bits);
        b.put("data".getBytes()).putInt((int) dataLen);
        return b.array();
    }

    private void setState(final RecordState s) {
        state = s;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onStateChange(s);
                }
            }
        });
    }

    private void notifyError(final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onError(error);
                }
            }
        });
    }

    private void notifyData(final byte[] data, int bits) {
        final byte[] fft = fftDataListener != null ? fft(data, bits) : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dataListener != null) {
                    dataListener.onData(data);
                }
                if (fft != null && fftDataListener != null) {
                    fftDataListener.onFftData(fft);
                }
            }
        });
    }

    /** Levels (about 20*log10 of the magnitude, 0..127) of the lower half of a radix-2 FFT over the chunk's first samples. */
    private static byte[] fft(byte[] pcm, int bits) {
        int count = bits == 8 ? pcm.length : pcm.length / 2;
        int n = 1;
        while (n * 2 <= Math.min(count, 1024)) {
            n *= 2;
        }
        double[] re = new double[n];
        double[] im = new double[n];
        for (int i = 0; i < n; i++) {
            re[i] = bits == 8 ? ((pcm[i] & 0xff) - 128) << 8 : (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
        }
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double ang = -2 * Math.PI / len;
            for (int i = 0; i < n; i += len) {
                for (int k = 0; k < len / 2; k++) {
                    double wr = Math.cos(ang * k), wi = Math.sin(ang * k);
                    int a = i + k, b = a + len / 2;
                    double xr = re[b] * wr - im[b] * wi, xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr; im[b] = im[a] - xi;
                    re[a] += xr; im[a] += xi;
                }
            }
        }
        byte[] out = new byte[n / 2];
        for (int i = 0; i < n / 2; i++) {
            double mag = Math.sqrt(re[i] * re[i] + im[i] * im[i]) / n;
            out[i] = (byte) Math.min(127, (int) (20 * Math.log10(mag + 1)));
        }
        return out;
    }
}
