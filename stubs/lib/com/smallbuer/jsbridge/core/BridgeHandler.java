// Stand-in for the smallbuer JsBridge (not served by Maven Central): native code run for a named page call.
package com.smallbuer.jsbridge.core;

import android.content.Context;

public interface BridgeHandler {
    /** data is the page's argument (a string, JSON for objects); function sends the answer back to the page. */
    void handler(Context context, String data, CallBackFunction function);
}
