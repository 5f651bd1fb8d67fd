// Plain stand-in for the Xiaomi push SDK (vendor push service): the receiver base class. The only broadcast it
// gets is the local registration result sent by MiPushClient.registerPush.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String regId = intent.getStringExtra(MiPushClient.EXTRA_REG_ID);
        if (MiPushClient.ACTION_REGISTER_RESULT.equals(intent.getAction()) && regId != null) {
            MiPushCommandMessage message = new MiPushCommandMessage("register", 0L, Collections.singletonList(regId));
            onCommandResult(context, message);
            onReceiveRegisterResult(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
