/*
 * A single shared wrapper over the recorder library's RecordManager. Most calls pass straight
 * through. The constructor installs its own data listener, which counts recorded bytes, forwards
 * each chunk to the caller's listener, and stops recording once the count reaches maxDuration.
 * Bytes are turned into time using the configured sample rate, channel count and encoding, and
 * start resets the count, so the limit applies to each recording.
 */
package audio.recorder.core.manager;

import android.app.Application;

import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

/**
 * 录音单例：对 RecordManager 的一层封装，录到调用方给出的文件，并给出字节率换算。
 * getInstance() 与 create() 返回同一个实例，所以各页面看到的是同一个录音状态。
 */
public class AudioRecorder {
    /**
     * volatile ensures the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AudioRecorder instance;

    private RecordDataListener dataListener;
    private long maxDuration;
    private long recordedBytes;

    private AudioRecorder() {
        // This replaces any data listener on RecordManager. A listener set there directly later
        // would stop the counting and the time limit, so callers use setDataListener instead.
        RecordManager.getInstance().setRecordDataListener(new RecordDataListener() {
            @Override
            public void onData(byte[] data) {
                // The chunk is counted before forwarding, so the limit check below includes it.
                recordedBytes += data.length;
                if (dataListener != null) {
                    dataListener.onData(data);
                }
                // maxDuration 为 0 时不限时长
                if (maxDuration > 0 && recordedBytes / getBytesPerMs() >= maxDuration) {
                    // Example: 16 kHz, 16-bit mono gives 32 bytes per ms, so a 60000 ms limit
                    // stops after 1,920,000 bytes.
                    stop();
                }
            }
        });
    }

    public static AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder();
                }
            }
        }
        return instance;
    }

    public static AudioRecorder create() {
        return getInstance();
    }

    public void init(Application application, boolean showLog) {
        RecordManager.getInstance().init(application, showLog);
    }

    /** 开始录音，写入 filePath */
    public void start(String filePath) {
        // Reset before starting so the limit check counts only this recording.
        recordedBytes = 0;
        // Records with RecordManager's current config, so format and rate changes must be made
        // before this call.
        RecordHelper.getInstance().start(filePath, getConfig());
    }

    /** 设定输出文件并开始录音（同 start） */
    public void setOutputFile(String filePath) {
        start(filePath);
    }

    public void pause() {
        RecordManager.getInstance().pause();
    }

    public void resume() {
        RecordManager.getInstance().resume();
    }

    public void stop() {
        RecordManager.getInstance().stop();
    }

    public RecordHelper.RecordState getState() {
        return RecordManager.getInstance().getState();
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        RecordManager.getInstance().changeFormat(format);
    }

    public RecordConfig.RecordFormat getFormat() {
        // Reads RecordManager's current config, so it reflects changeFormat and setRecordConfig.
        return getConfig().getFormat();
    }

    public void setFormat(RecordConfig.RecordFormat format) {
        changeFormat(format);
    }

    public RecordConfig getConfig() {
        return RecordManager.getInstance().getRecordConfig();
    }

    public void updateConfig(RecordConfig config) {
        RecordManager.getInstance().setRecordConfig(config);
    }

    public RecordConfig getRecordConfig() {
        return getConfig();
    }

    public void setRecordConfig(RecordConfig config) {
        updateConfig(config);
    }

    public void setRecordDir(String dir) {
        RecordManager.getInstance().changeRecordDir(dir);
    }

    /** 最长录音时长（毫秒），0 为不限 */
    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setStateListener(RecordStateListener listener) {
        RecordManager.getInstance().setRecordStateListener(listener);
    }

    public void setDataListener(RecordDataListener listener) {
        this.dataListener = listener;
    }

    public void setAudioDataListener(RecordDataListener listener) {
        setDataListener(listener);
    }

    public void setVisualizerListener(RecordFftDataListener listener) {
        RecordManager.getInstance().setRecordFftDataListener(listener);
    }

    public void setResultListener(RecordResultListener listener) {
        RecordManager.getInstance().setRecordResultListener(listener);
    }

    /** 每秒字节数：采样率 × 声道数 × 采样位数 / 8，16 kHz 16 位单声道为 32000 */
    public long getBytesPerSecond() {
        RecordConfig config = getConfig();
        // The long cast keeps the product from overflowing int.
        return (long) config.getSampleRate() * config.getChannelCount() * config.getEncoding() / 8;
    }

    public long getBytesPerMs() {
        // Integer division truncates: 44100 Hz, 16-bit stereo is 176400 bytes per second, which
        // gives 176 rather than 176.4.
        return getBytesPerSecond() / 1000;
    }

    /** 字节数换算成毫秒的除数，即每毫秒字节数 */
    public long getTimeScale() {
        return getBytesPerMs();
    }
}
