// Stand-in for ren.solid.library (not served by Maven Central): debug log helper.
package ren.solid.library.utils;

import android.util.Log;

public class DebugLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
