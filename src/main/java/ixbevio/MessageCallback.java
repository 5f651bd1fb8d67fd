/*
 * Callback interface that receives a single non-null message string.
 */
package ixbevio;

import org.jetbrains.annotations.NotNull;

public interface MessageCallback {

    void onMessage(@NotNull String what);
}
