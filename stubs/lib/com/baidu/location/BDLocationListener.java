// Plain stand-in for the Baidu location SDK (vendor location service, not served by Maven Central): receives
// location fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
