/*
 * Mutable pair of strings held in public fields.
 */
package ixbevio;

public final class StringPair {
    public String first;
    public String second;

    public StringPair(String f, String s){
        this.first = f;
        this.second = s;
    }
}
