// Plain stand-in for the Baidu map SDK (vendor map service, not served by Maven Central): coordinate systems.
package com.baidu.mapapi;

public enum CoordType {
    GCJ02
}
