// Plain stand-in for the JPush SDK (vendor push service, not served by Maven Central): no push server here,
// so there is nothing to start or to log.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
