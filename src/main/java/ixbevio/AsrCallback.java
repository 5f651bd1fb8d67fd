/*
 * Callback contract through which a speech session reports its connection, each result, a close
 * with its reason, and errors.
 */
package ixbevio;

public interface AsrCallback<T> {
    void onConnected();
    void onResult(T result);
    void onClosed(String reason);
    void onError();
}
