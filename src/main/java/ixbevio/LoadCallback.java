package ixbevio;

import org.jetbrains.annotations.NotNull;

/**
 * Load outcome callback. onError3 always receives a non-null cause.
 */
public interface LoadCallback {
    void onLoaded();

    void onError3(@NotNull Throwable t);
}
