// Plain stand-in for the Baidu map search SDK (vendor map service): a place found by a search.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    private final String name;
    private final String address;

    public PoiInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
