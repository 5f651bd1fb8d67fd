/*
 * A process-wide registry of callbacks keyed by request traceId. It is backed by a
 * ConcurrentHashMap, so threads can add and remove entries without extra locking.
 */
package app.sso.util;

import java.util.concurrent.ConcurrentHashMap;

import app.http.client.TokenListener;

/**
 * 按 traceId 保存每个请求的回调，结果送达时取出并移除
 */
public class SessionStore {
    private static final ConcurrentHashMap<String, TokenListener> listeners = new ConcurrentHashMap<String, TokenListener>();

    public static void put(String traceId, TokenListener listener) {
        // ConcurrentHashMap rejects null keys and values, so a null traceId or listener throws
        // here.
        listeners.put(traceId, listener);
    }

    public static TokenListener get(String traceId) {
        return traceId == null ? null : listeners.get(traceId);
    }

    public static void remove(String traceId) {
        if (traceId != null) {
            listeners.remove(traceId);
        }
    }

    public static boolean isAbsent(String traceId) {
        return traceId == null || !listeners.containsKey(traceId);
    }
}
