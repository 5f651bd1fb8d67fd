/*
 * Callback pair that delivers a result either as text or as raw bytes, both non-null.
 */
package ixbevio;

import org.jetbrains.annotations.NotNull;

public interface ResultSink {

    void onText(@NotNull String result);

    void onData(@NotNull byte[] data);
}
