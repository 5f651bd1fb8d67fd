/*
 * Sends plugin error messages straight to Logcat at error level, with no switch to turn them off.
 */
package cn.norvavio.moffice.demo.util;

import android.util.Log;

/**
 * 插件日志
 */
public class WpsLogger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
