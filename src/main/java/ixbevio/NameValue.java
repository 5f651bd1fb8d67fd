/*
 * Mutable holder pairing a name string with a value string.
 */
package ixbevio;

public final class NameValue {
    public String name;

    public String value;
}
