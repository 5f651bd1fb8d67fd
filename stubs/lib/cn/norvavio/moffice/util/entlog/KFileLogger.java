// Plain stand-in for the office suite's entry logger (vendor code, not served by any registry): logs binder calls
// and their results to logcat.
package cn.norvavio.moffice.util.entlog;

import android.util.Log;

public final class KFileLogger {
    private static final String TAG = "KFileLogger";

    private KFileLogger() {
    }

    public static void logInput(Object owner, String method) {
        Log.d(TAG, owner.getClass().getSimpleName() + "." + method + " <- call");
    }

    public static void logReturn(Object owner, String method, Object result) {
        Log.d(TAG, owner.getClass().getSimpleName() + "." + method + " -> " + result);
    }
}
