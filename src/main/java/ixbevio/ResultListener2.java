/*
 * Listener receiving message strings, and status updates pairing a language with an int.
 */
package ixbevio;

import org.jetbrains.annotations.NotNull;

public interface ResultListener2 {
    void onMessage(@NotNull String message);
    void onStatus(@NotNull String lang, int ms);
}
