/*
 * One lazily created instance uses its context field as an on/off switch: init stores the
 * application context and unregister clears it. All four JPush result callbacks pass an operation
 * label to onResult, which logs the message only while a context is set.
 */
package com.solvimex.emoa.broadcast.push;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import com.solvimex.emoa.utils.LogUtils;

/**
 * 极光推送别名、标签、手机号操作结果的处理。登录页调用 init 开始接收，登录完成后 unregister。
 * 结果只记日志；未 init 时收到的结果被忽略。
 */
public class PushResultHandler {
    private static final String TAG = "PushResultHandler";
    private static PushResultHandler instance;
    private Context context;

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PushResultHandler getInstance() {
        if (instance == null) {
            instance = new PushResultHandler();
        }
        return instance;
    }

    public static void init(Context context) {
        // Stores the application context rather than the caller's, so the long-lived singleton
        // does not keep a screen alive.
        getInstance().context = context.getApplicationContext();
    }

    public static void unregister(Context context) {
        getInstance().context = null;
    }

    /**
     * context serves only as a flag here; it is checked but never used.
     */
    private void onResult(String operation, JPushMessage message) {
        if (context != null) {
            LogUtils.info(TAG, operation + ": " + message);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        onResult("alias", message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        onResult("checkTag", message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        onResult("mobileNumber", message);
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        onResult("tag", message);
    }
}
