// Plain stand-in for the operator one-tap login SDK (vendor service): the hook check. It reports no hook (0).
package app.sso.sdk.core.util;

import android.content.Context;
import android.os.Bundle;

public class HookDetector {
    public static int check(Context context, Bundle bundle) {
        return 0;
    }
}
