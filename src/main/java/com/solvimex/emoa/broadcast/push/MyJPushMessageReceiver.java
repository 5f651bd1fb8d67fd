/*
 * JPush receiver that forwards each alias, tag, tag-check and mobile-number result to the
 * PushResultHandler singleton before the base class handles it. When a notification arrives, it
 * increments an application-wide count and shows that count as the launcher badge. When a
 * notification is tapped, it opens NotificationProxyActivity with the notification's extras.
 */
package com.solvimex.emoa.broadcast.push;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.solvimex.emoa.base.common.application.SolvimexApplication;

import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultHandler.getInstance().onAliasOperatorResult(context,jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultHandler.getInstance().onCheckTagOperatorResult(context,jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultHandler.getInstance().onMobileNumberOperatorResult(context,jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultHandler.getInstance().onTagOperatorResult(context,jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {

        // The count is read, incremented and written back, and the badge shows the same value; for
        // example, a stored count of 3 becomes 4 both in the application and on the icon.
        int count = SolvimexApplication.getInstance().getCount();
        SolvimexApplication.getInstance().setCount(count + 1);
        ShortcutBadger.applyCount(context, count +1);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Map<String, String> params = new HashMap<>();

        String log = "点击了" + notificationMessage.notificationExtras;
        // The extras string is passed unparsed under the single key contentParam, whereas the
        // Xiaomi click path passes its whole extras map.
        params.put("contentParam", notificationMessage.notificationExtras);
        NotificationProxyActivity.startWithParams(context, params);
    }
}
