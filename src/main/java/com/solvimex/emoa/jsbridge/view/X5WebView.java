/*
 * A WebView on the X5 engine that also acts as the bridge's IWebView. Each constructor binds a new
 * BridgeTiny to this view, and handler registration passes straight to that BridgeTiny.
 */
package com.solvimex.emoa.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;

import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeTiny;
import com.smallbuer.jsbridge.core.IWebView;
import com.tencent.smtt.sdk.WebView;

/**
 * X5内核WebView，带JsBridge：页面调用的本地处理器由BridgeTiny分发
 */
public class X5WebView extends WebView implements IWebView {
    private BridgeTiny bridgeTiny;

    public X5WebView(Context context) {
        super(context);
        bridgeTiny = new BridgeTiny(this);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bridgeTiny = new BridgeTiny(this);
    }

    @Override
    public void evaluateJavascript(String script) {
        // Passing a null callback runs the script and drops its result.
        evaluateJavascript(script, null);
    }

    @Override
    public void addHandlerLocal(String handlerName, BridgeHandler bridgeHandler) {
        bridgeTiny.addHandlerLocal(handlerName, bridgeHandler);
    }

    @Override
    public BridgeTiny getBridgeTiny() {
        return bridgeTiny;
    }
}
