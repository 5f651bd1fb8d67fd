// Stand-in for ren.solid.library (not served by Maven Central): holder of the current push token.
package ren.solid.library.utils;

public class PushConfig {
    public static String pushToken = "";
    public static String pushType = "";
}
