// Stand-in for the smallbuer JsBridge (not served by Maven Central): what a bridged web view provides.
// getContext, addJavascriptInterface come from the WebView itself; an implementation keeps a
// BridgeTiny made with new BridgeTiny(this) and forwards addHandlerLocal to it.
package com.smallbuer.jsbridge.core;

import android.content.Context;

public interface IWebView {
    Context getContext();

    void addJavascriptInterface(Object object, String name);

    /** Runs the script in the page (an X5 web view: evaluateJavascript(script, null)); called on the main thread. */
    void evaluateJavascript(String script);

    /** A handler for this web view only; it wins over one of the same name in Bridge.INSTANCE. */
    void addHandlerLocal(String handlerName, BridgeHandler bridgeHandler);

    BridgeTiny getBridgeTiny();
}
