/*
 * Xiaomi push receiver that records, in its own instance fields, the results of successful
 * commands and the sender fields of the latest message. On a successful registration it publishes
 * the registration id and the platform name into the static PushInfo fields. A clicked
 * notification whose url extra is non-empty opens NotificationProxyActivity with all of its
 * extras. A pass-through message launches SplashActivity in a new task.
 */
package com.solvimex.emoa.broadcast.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solvimex.emoa.ui.splash.SplashActivity;
import com.solvimex.emoa.utils.GsonUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import ren.solid.library.utils.DebugLog;
import ren.solid.library.utils.PushInfo;

/**
 * 小米推送receiver
 */
public class MiMessageReceiver extends PushMessageReceiver {
    /**
     * These fields belong to this receiver object only; of them, only mRegId is copied outward,
     * into PushInfo in onReceiveRegisterResult.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mMessage;
    private String mCommand;
    private String mReason;
    private long mResultCode = -1;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // A null or short argument list leaves the argument null instead of throwing; for example,
        // a one-element list gives cmdArg1 set and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch updates its field only when the result code is 0, so a failed command keeps
        // the earlier value.
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            // Unsetting also stores the argument, so mAlias holds the alias named by the last
            // successful alias command, whether it was set or unset.
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        // Only the first non-empty field among topic, alias and user account is recorded; a
        // message carrying both a topic and an alias updates mTopic only.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        DebugLog.log("NotificationProxy","message" + "    " + GsonUtils.toJson(miPushMessage));
        DebugLog.log("NotificationProxy", GsonUtils.toJson(miPushMessage.getExtra()));

        // The url extra only decides whether to open the activity; the whole extras map is handed
        // on.
        if (!TextUtils.isEmpty(miPushMessage.getExtra().get("url"))) {
            NotificationProxyActivity.startWithParams(context, miPushMessage.getExtra());
        }
    }

    // 该方法为服务端发送消息走此方法
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity.
        context.startActivity(new Intent(context,SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        String log = "小米推送" + command;
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only a successful register command writes PushInfo, which holds static fields, and it
        // tags the platform as XIAOMI.
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                String registerLog = "get RegId successful, RegId = " + mRegId;
                PushInfo.regId = mRegId;
                PushInfo.platform = "XIAOMI";
            }
        }

    }
}
