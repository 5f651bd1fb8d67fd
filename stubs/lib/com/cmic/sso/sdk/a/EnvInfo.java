// Plain stand-in for the operator one-tap login SDK's environment report (vendor service). The vendor's own name
// is obfuscated, so this name is descriptive. It gives the Android release and API level, e.g. "Android 14/34".
package com.cmic.sso.sdk.a;

import android.os.Build;

public class EnvInfo {
    public static String get() {
        return "Android " + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT;
    }
}
