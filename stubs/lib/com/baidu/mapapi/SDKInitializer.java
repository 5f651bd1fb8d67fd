// Plain stand-in for the Baidu map SDK (vendor map service, not served by Maven Central): no map engine or key
// check here; the coordinate type is only remembered.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static CoordType coordType = CoordType.GCJ02;

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
