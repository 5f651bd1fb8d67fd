// Stand-in for the smallbuer JsBridge (not served by Maven Central): the page side is a script that
// defines window.WebViewJavascriptBridge.callHandler(name, data, callback); a call reaches the
// local or global handler of that name on the main thread, and its answer is handed back to the
// page's callback through evaluateJavascript.
package com.smallbuer.jsbridge.core;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BridgeTiny {
    private static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},uid=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){"
            + "if(typeof data==='function'){cb=data;data=null;}"
            + "var id=cb?'cb_'+(++uid)+'_'+new Date().getTime():'';"
            + "if(cb){callbacks[id]=cb;}"
            + "window." + NATIVE_NAME + ".send(JSON.stringify({handlerName:name,"
            + "data:(data==null||typeof data==='string')?data:JSON.stringify(data),callbackId:id}));},"
            + "_handleResponse:function(id,resp){var cb=callbacks[id];if(cb){delete callbacks[id];cb(resp);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final IWebView webView;
    private final Map<String, BridgeHandler> localHandlers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeTiny(IWebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(new NativeSide(), NATIVE_NAME);
    }

    public void addHandlerLocal(String handlerName, BridgeHandler handler) {
        localHandlers.put(handlerName, handler);
    }

    /** Injects the page-side script; call it when a page has finished loading. */
    public void webViewLoadJs(IWebView view) {
        view.evaluateJavascript(BRIDGE_JS);
    }

    private void dispatch(String message) {
        final String callbackId;
        String name;
        String data;
        try {
            JSONObject json = new JSONObject(message);
            name = json.optString("handlerName");
            data = json.isNull("data") ? null : json.optString("data");
            callbackId = json.optString("callbackId");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        BridgeHandler handler = localHandlers.get(name);
        if (handler == null) {
            handler = Bridge.INSTANCE.getHandler(name);
        }
        if (handler == null) {
            return;
        }
        handler.handler(webView.getContext(), data, new CallBackFunction() {
            @Override
            public void onCallBack(String response) {
                if (callbackId.isEmpty()) {
                    return;
                }
                final String script = "window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._handleResponse("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ");";
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    webView.evaluateJavascript(script);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript(script);
                        }
                    });
                }
            }
        });
    }

    public class NativeSide {
        @JavascriptInterface
        public void send(final String message) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
        }
    }
}
