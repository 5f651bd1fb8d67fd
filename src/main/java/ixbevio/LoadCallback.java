package ixbevio;

import org.jetbrains.annotations.NotNull;

/**
 * Load outcome callback. onLoadFailed always receives a non-null cause.
 */
public interface LoadCallback {
    void onLoaded();

    void onLoadFailed(@NotNull Throwable t);
}
