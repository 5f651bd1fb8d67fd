package com.solvimex.emoa.utils;

import android.util.Log;

/**
 * 日志工具类，所有方法都转到 android.util.Log。
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Keeps a value in the log for later inspection; there is no file sink.
     */
    public static void save(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
