// Plain stand-in for the Baidu location SDK (vendor location service, not served by Maven Central): no
// positioning here. Each start() reports one network-type fix on the main thread, built from settings: the
// preferences file "baidu_location_stand_in" (string keys latitude, longitude, address, province, city,
// district), else the system properties "baidu.location.<key>", else the defaults below.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = fromSettings();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Each start() reports exactly one fix, and scanSpan is ignored; Baidu's client repeats the
     * report every scanSpan milliseconds when it is 1000 or more.
     */
    public void start() {
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation fromSettings() {
        SharedPreferences sp = context.getSharedPreferences("baidu_location_stand_in", Context.MODE_PRIVATE);
        BDLocation location = new BDLocation();
        location.locType = BDLocation.TypeNetWorkLocation;
        // The coordinates are passed on as set, whatever coordinate type the option names, whereas
        // Baidu's client converts them to that type.
        location.latitude = Double.parseDouble(setting(sp, "latitude", "21.2707"));
        location.longitude = Double.parseDouble(setting(sp, "longitude", "110.3594"));
        if (option.isNeedAddress) {
            location.province = setting(sp, "province", "广东省");
            location.city = setting(sp, "city", "湛江市");
            location.district = setting(sp, "district", "赤坎区");
            location.addrStr = setting(sp, "address", location.province + location.city + location.district);
        }
        if (option.isNeedLocationPoiList && location.addrStr != null) {
            location.poiList = Collections.singletonList(new Poi(location.addrStr, location.addrStr));
        }
        return location;
    }

    private static String setting(SharedPreferences sp, String key, String defaultValue) {
        return sp.getString(key, System.getProperty("baidu.location." + key, defaultValue));
    }
}
