/*
 * Wraps android.util.Log behind a static debug switch that starts off. The Bundle variants also
 * record the message in the request's operation_log whether or not debug output is on.
 */
package app.sso.util;

import android.os.Bundle;
import android.util.Log;

/**
 * 日志：调试模式下输出到 Logcat；带 Bundle 的方法还把 "tag:msg" 追加到该请求的 operation_log，
 * 随登录日志上报
 */
public class Logger {
    /**
     * The switch is static, so setDebug changes logging for the whole process.
     */
    private static boolean debug = false;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (debug) {
            Log.w(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void error(String tag, String msg, Bundle bundle) {
        if (debug) {
            Log.e(tag, msg);
        }
        // This runs outside the debug check, so errors reach operation_log even when Logcat output
        // is off.
        appendOperationLog(tag, msg, bundle);
    }

    public static void trace(String tag, String msg, Bundle bundle) {
        debug(tag, msg);
        appendOperationLog(tag, msg, bundle);
    }

    public static void notice(String tag, String msg, Bundle bundle) {
        info(tag, msg);
        appendOperationLog(tag, msg, bundle);
    }

    public static void logWithBundle(String tag, String msg, Bundle bundle) {
        debug(tag, msg);
        appendOperationLog(tag, msg, bundle);
    }

    public static void traceWithBundle(String tag, String msg, Bundle bundle) {
        debug(tag, msg);
        appendOperationLog(tag, msg, bundle);
    }

    private static void appendOperationLog(String tag, String msg, Bundle bundle) {
        if (bundle != null) {
            // Appends one line per call: tag "Auth" with msg "start" adds "Auth:start\n". A null
            // bundle is skipped.
            bundle.putString("operation_log", bundle.getString("operation_log", "") + tag + ":" + msg + "\n");
        }
    }
}
