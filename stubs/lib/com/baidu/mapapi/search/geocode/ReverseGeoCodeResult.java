// Plain stand-in for the Baidu map search SDK (vendor map service): a reverse geocoding result.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private final List<PoiInfo> poiList;
    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(List<PoiInfo> poiList, AddressComponent addressDetail) {
        this.poiList = poiList;
        this.addressDetail = addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /**
     * Each field stays empty here because GeoCoder passes a new instance, whereas Baidu's service
     * fills them in from the point.
     */
    public static class AddressComponent {
        public String countryName = "";
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
        public String town = "";
    }
}
