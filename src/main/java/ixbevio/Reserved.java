/*
 * Declares an empty final class with no members.
 */
package ixbevio;

public final class Reserved {
}
