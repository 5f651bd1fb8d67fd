// Plain stand-in for the Baidu location SDK (vendor location service): the listener base class.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
