/*
 * Huawei HMS push service that logs each incoming message payload and each newly issued push
 * token, and leaves the rest of the handling to the HmsMessageService base class.
 */
package com.solvimex.emoa.broadcast.push;

import android.os.Bundle;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import ren.solid.library.utils.DebugLog;

public class HuaweiMessageService extends HmsMessageService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        DebugLog.log("HuaweiMessageService","华为推送onMessageReceived：" + remoteMessage.getData());
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        DebugLog.log("HuaweiMessageService","华为推送绑定成功 onNewToken = "+token);
    }

    /**
     * This token callback variant also receives a Bundle, which is passed only to the superclass.
     */
    @Override
    public void onNewToken(String token, Bundle bundle) {
        super.onNewToken(token, bundle);
        DebugLog.log("HuaweiMessageService", "华为推送绑定成功2 onNewToken = "+token);
    }
}
