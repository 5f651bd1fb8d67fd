/*
 * Forwards each received broadcast intent to one public listener callback, and silently drops
 * broadcasts while no listener is set.
 */
package com.solvimex.emoa.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CommonBroadcastReceiver extends BroadcastReceiver {

    public interface IntentListener {
        void onIntentReceived(Intent intent);
    }

    public IntentListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onIntentReceived(intent);
        }
    }
}
