// Plain stand-in for Huawei HMS push (vendor push service): no push server here; the auto-init switch is only
// remembered.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {
    private static boolean autoInitEnabled;

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }
}
