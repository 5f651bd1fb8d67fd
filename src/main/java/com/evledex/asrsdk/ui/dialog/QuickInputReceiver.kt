/*
 * Broadcast receiver whose onReceive, on each delivered intent, asks NetworkTypeUtil for the
 * connectivity manager without keeping the returned value.
 */
package com.evledex.asrsdk.ui.dialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ixbevio.NetworkTypeUtil

class QuickInputReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    NetworkTypeUtil.getConnectivityManager()
    throw NullPointerException()
  }
}
