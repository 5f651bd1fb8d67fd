/*
 * Mutable pair of two strings, key and value, kept in public fields.
 */
package ixbevio;

public final class StringPair2 {
    public String key;
    public String value;

    public StringPair2(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
