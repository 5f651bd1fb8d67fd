// Plain stand-in for the Xiaomi push SDK (vendor push service, not served by Maven Central): no push server here.
// registerPush gives the app a local registration id (kept in its preferences) and reports it to the app's
// PushMessageReceiver as a successful "register" command, the way the real service answers.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    static final String ACTION_REGISTER_RESULT = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_REG_ID = "regId";

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences sp = context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
        String regId = sp.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            sp.edit().putString("regId", regId).apply();
        }
        Intent intent = new Intent(ACTION_REGISTER_RESULT).setPackage(context.getPackageName());
        context.sendBroadcast(intent.putExtra(EXTRA_REG_ID, regId));
    }
}
