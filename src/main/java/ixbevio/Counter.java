/*
 * Mutable int that starts at zero and can be updated through a shared reference.
 */
package ixbevio;

public final class Counter {
  public int count = 0;
}
