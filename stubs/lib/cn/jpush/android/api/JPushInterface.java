// Plain stand-in for the JPush SDK (vendor push service, not served by Maven Central): no push server here,
// so there is nothing to start or to log. A notification reaches the app the way the vendor's service hands it
// on: a broadcast ACTION_NOTIFICATION_RECEIVED to the app's JPushMessageReceiver (the start command's "push:"
// step sends it), which shows it; tapping it sends ACTION_NOTIFICATION_OPENED to the same receiver.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
