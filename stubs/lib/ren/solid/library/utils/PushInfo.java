// Stand-in for ren.solid.library (not served by Maven Central): holder of the push registration id.
package ren.solid.library.utils;

public class PushInfo {
    public static String regId = "";
    public static String platform = "";
}
