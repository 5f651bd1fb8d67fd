// Stand-in for the smallbuer JsBridge (not served by Maven Central): sends a handler's answer back to the page.
package com.smallbuer.jsbridge.core;

public interface CallBackFunction {
    void onCallBack(String data);
}
