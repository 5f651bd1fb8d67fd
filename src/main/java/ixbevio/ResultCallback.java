/*
 * Hooks for start, each non-null message, and completion.
 */
package ixbevio;

import org.jetbrains.annotations.NotNull;

public interface ResultCallback {
    void onStart();

    void onMessage(@NotNull String message);

    void onComplete();
}
