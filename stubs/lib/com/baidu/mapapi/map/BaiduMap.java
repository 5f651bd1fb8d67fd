// Plain stand-in for the Baidu map SDK (vendor map service): the map state behind a MapView (markers, last view
// update, listener). Nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
    private MapStatusUpdate mapStatus;
    private boolean myLocationEnabled;
    private OnMapClickListener onMapClickListener;

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update;
    }

    public void addOverlay(MarkerOptions options) {
        overlays.add(options);
    }

    public void clear() {
        overlays.clear();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }
}
