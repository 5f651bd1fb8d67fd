// Plain stand-in for the Baidu map search SDK (vendor map service): no geocoding service here, so a reverse
// lookup answers at once from the given coordinates alone: one place named by them, and an empty address detail.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Collections;
import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener == null || option.location == null) {
            return false;
        }
        LatLng point = option.location;
        String text = String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
        listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(
                Collections.singletonList(new PoiInfo(text, text)), new ReverseGeoCodeResult.AddressComponent()));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
