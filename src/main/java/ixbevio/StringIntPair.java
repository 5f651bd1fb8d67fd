/*
 * Mutable holder pairing a string with an int, both public.
 */
package ixbevio;

public final class StringIntPair {
    public String text;
    public int number;

    public StringIntPair(String text, int number) {
        this.text = text;
        this.number = number;
    }
}
