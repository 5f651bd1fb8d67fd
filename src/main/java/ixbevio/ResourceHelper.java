/*
 * A final class that declares no members.
 */
package ixbevio;

public final class ResourceHelper {
}
