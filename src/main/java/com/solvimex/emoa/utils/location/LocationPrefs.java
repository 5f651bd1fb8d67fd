package com.solvimex.emoa.utils.location;

import android.content.Context;

/**
 * 最近一次定位结果的持久化，保存在私有 SharedPreferences 文件 "location" 中
 */
public class LocationPrefs extends PreferenceStore {

    private static LocationPrefs instance;

    private LocationPrefs(Context context) {
        super(context, "location");
    }

    public static synchronized LocationPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new LocationPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public float getLongitude(float defValue) {
        return getFloat("longitude", defValue);
    }

    public void setLongitude(float value) {
        putFloat("longitude", value);
    }

    public float getLatitude(float defValue) {
        return getFloat("latitude", defValue);
    }

    public void setLatitude(float value) {
        putFloat("latitude", value);
    }

    public String getAddress(String defValue) {
        return getString("address", defValue);
    }

    public void setAddress(String value) {
        putString("address", value);
    }

    public String getProvince(String defValue) {
        return getString("province", defValue);
    }

    public void setProvince(String value) {
        putString("province", value);
    }

    public String getCity(String defValue) {
        return getString("city", defValue);
    }

    public void setCity(String value) {
        putString("city", value);
    }

    public String getDistrict(String defValue) {
        return getString("district", defValue);
    }

    public void setDistrict(String value) {
        putString("district", value);
    }
}
