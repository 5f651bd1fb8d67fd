/*
 * Single callback with no arguments and no result.
 */
package ixbevio;

public interface Callback2 {
    void run();
}
