/*
 * Plain holder for one selectable place: a display name, an address line and a latitude/longitude
 * pair, filled through setters; both coordinates read 0 until set.
 */
package com.solvimex.emoa.widget.lbs;

public class AddressItem {
    private String address;//地址
    private double longitude;//经度
    private double latitude;//纬度
    private String name;//地址名称

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }
}
