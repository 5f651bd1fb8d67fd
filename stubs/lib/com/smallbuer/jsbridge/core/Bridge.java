// Stand-in for the smallbuer JsBridge (not served by Maven Central): the handlers every bridged web view answers.
package com.smallbuer.jsbridge.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Bridge {
    public static final Bridge INSTANCE = new Bridge();

    private final Map<String, BridgeHandler> handlers = new ConcurrentHashMap<>();

    private Bridge() {
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void registerHandler(Map<String, BridgeHandler> handlerMap) {
        handlers.putAll(handlerMap);
    }

    public BridgeHandler getHandler(String handlerName) {
        return handlers.get(handlerName);
    }
}
