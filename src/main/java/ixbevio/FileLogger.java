/*
 * Appends timestamped lines to log.txt in the app's external cache directory through one shared
 * instance, and only when enabled is true and the file exists. init sets enabled to false and
 * returns before it creates the file, so log then returns at its first check.
 */
package ixbevio;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

public final class FileLogger {

    private static FileLogger INSTANCE = new FileLogger();

    public static FileLogger getInstance() {
        return INSTANCE;
    }

    private File logFile;

    private boolean enabled = true;

    public void init(final Context context) {
        enabled = false;

        if (!enabled) {
            return;
        }

        File file = new File(context.getExternalCacheDir(), "log.txt");
        logFile = file;
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each line is Date.toString, a space, the tag, a colon, the message and CRLF, encoded in the
     * platform default charset.
     */
    public void log(String tag, String message) {
        if (!enabled) {
            return;
        }

        if (logFile != null && logFile.exists()) {
            try {
                String path = logFile.getAbsolutePath();

                String msg = new Date() + " " + tag + ":" + message + "\r\n";

                File file = new File(path);
                if (file.exists()) {
                    // 随机读取文件
                    RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
                    byte[] data = msg.getBytes();
                    // 文件长度，字节数:追加到文件最后
                    long fileLength = file.length();
                    // The file is grown first and the pointer then moved to the old length, so the
                    // new bytes land after all earlier lines.
                    randomFile.setLength(fileLength + data.length);
                    // 将写文件指针移到文件尾。
                    randomFile.seek(fileLength);
                    randomFile.write(data);
                    randomFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
