// Plain stand-in for the Baidu map SDK (vendor map service): a marker image, here the drawable's resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
