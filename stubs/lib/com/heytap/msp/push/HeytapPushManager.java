// Plain stand-in for the OPPO/HeyTap push SDK (vendor push service, not served by Maven Central): no push server
// here. register answers at once with a local register id, made once and kept in the app's preferences.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static ICallBackResultService pushCallback;

    /** No push service to start. */
    public static void init(Context context, boolean debug) {
    }

    /** Notification permission is the system's own; there is nothing to ask the push service. */
    public static void requestNotificationPermission() {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        SharedPreferences sp = context.getSharedPreferences("heytap_push_stand_in", Context.MODE_PRIVATE);
        String registerId = sp.getString("registerId", null);
        if (registerId == null) {
            registerId = UUID.randomUUID().toString();
            sp.edit().putString("registerId", registerId).apply();
        }
        pushCallback = callback;
        if (callback != null) {
            callback.onRegister(0, registerId);
        }
    }

    public static void setPushCallback(ICallBackResultService callback) {
        pushCallback = callback;
    }
}
