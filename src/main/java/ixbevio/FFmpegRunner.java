package ixbevio;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行应用私有目录下的 ffmpeg 可执行文件（FfmpegInstaller 放置的位置），返回它的全部输出
 */
public final class FFmpegRunner {
    private static FFmpegRunner instance;
    private final File binary;

    private FFmpegRunner(Context context) {
        binary = FfmpegInstaller.getFfmpegFile(context);
    }

    public static synchronized FFmpegRunner getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpegRunner(context.getApplicationContext());
        }
        return instance;
    }

    public static FFmpegRunner create(Context context) {
        return getInstance(context);
    }

    public boolean isReady() {
        return binary.isFile() && binary.canExecute();
    }

    public boolean isAvailable() {
        return isReady();
    }

    /**
     * 标准输出和错误输出合在一起返回（ffmpeg 的信息都写在错误输出里）；不可用或出错时返回空字符串
     */
    public String execute(String[] args) {
        if (!isReady()) {
            return "";
        }
        List<String> command = new ArrayList<>();
        command.add(binary.getAbsolutePath());
        command.addAll(Arrays.asList(args));
        Process process = null;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            InputStream in = process.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            process.waitFor();
            return out.toString();
        } catch (Exception e) {
            Logger.logError("error while running ff binary", e);
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
