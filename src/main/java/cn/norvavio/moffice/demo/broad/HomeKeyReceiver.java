/*
 * Receiver that only logs, at error level under the tag "CloseReceiver", that a Home-key broadcast
 * arrived, and takes no other action.
 */
package cn.norvavio.moffice.demo.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.moffice.demo.util.WpsLogger;

public class HomeKeyReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		WpsLogger.e("CloseReceiver", "告诉用户收到Home键的广播");


	}
}
