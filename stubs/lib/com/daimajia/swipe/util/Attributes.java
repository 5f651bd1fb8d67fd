// Stand-in for daimajia AndroidSwipeLayout (not served by Maven Central): adapter modes.
package com.daimajia.swipe.util;

public class Attributes {
    /** Single: at most one item open at a time; Multiple: any number. */
    public enum Mode {
        Single, Multiple
    }
}
