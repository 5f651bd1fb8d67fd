/*
 * Registers the device with the HeytapPushManager push SDK and receives its data messages.
 * registerPush initialises the SDK, asks for notification permission and registers with a callback
 * that logs the outcome. It then installs a second callback through setPushCallback whose only
 * active method logs push status. processMessage hands each message to the superclass and then
 * logs it.
 */
package com.solvimex.emoa.broadcast.push;

import android.content.Context;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import ren.solid.library.utils.DebugLog;

public class OppoPushMessageService extends CompatibleDataMessageCallbackService {

    public static void registerPush(Context context) {
        HeytapPushManager.init(context, true);
        HeytapPushManager.requestNotificationPermission();
        HeytapPushManager.register(context,"" ,"", new ICallBackResultService() {
            @Override
            public void onUnRegister(int i) {

            }

            @Override
            public void onGetPushStatus(int i, int i1) {
                // Logs only the first code; i1 is ignored.
                DebugLog.log("OppoPushMessageService", "oppo onGetPushStatus 失败 返回码 i = " + i);
            }

            @Override
            public void onSetPushTime(int i, String s) {

            }

            @Override
            public void onRegister(int i, String s) {
                // A code of 0 counts as success and the returned string is logged. Any other code
                // is logged as a failure.
                if (i == 0) {
                    DebugLog.log("OppoPushMessageService", s + "");
                } else {
                    DebugLog.log("OppoPushMessageService", "oppo onRegister 失败 返回码 i = " + i);
                }
            }

            @Override
            public void onGetNotificationStatus(int i, int i1) {

            }
        });
        HeytapPushManager.setPushCallback(new ICallBackResultService() {
            @Override
            public void onUnRegister(int i) {

            }

            @Override
            public void onGetPushStatus(int i, int i1) {
                // Like the registration callback, this logs only the first status code.
                DebugLog.log("OppoPushMessageService", "oppo onGetPushStatus 失败 返回码 i = " + i);
            }

            @Override
            public void onSetPushTime(int i, String s) {

            }

            @Override
            public void onGetNotificationStatus(int i, int i1) {

            }

            @Override
            public void onRegister(int i, String s) {

            }
        });

    }

    @Override
    public void processMessage(Context context, DataMessage oppoPushMessage) {
        // The superclass receives the application context rather than the service's own context.
        super.processMessage(context.getApplicationContext(), oppoPushMessage);

        DebugLog.log("OppoPushMessageService", "content = " + oppoPushMessage.toString());


    }
}
