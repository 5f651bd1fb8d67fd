/*
 * Empty final class with no fields or methods.
 */
package ixbevio;

public final class Placeholder {
}
