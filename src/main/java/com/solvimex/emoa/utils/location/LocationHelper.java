/*
 * Gets the device location through the Baidu LocationClient and keeps the latest coordinates and
 * address, seeded from values cached in LocationPrefs. The constructor sets up the client for
 * battery-saving GCJ-02 fixes every 3 seconds with addresses, then starts it. On the first usable
 * fix, the listener stores it, saves it, stops the client, sends a broadcast and calls the
 * registered LocationUpdateListener. startLocation is the entry point for screens: it checks
 * permission, then the system location switch, and only then uses the helper held by the
 * application object. toJson hands the stored result to callers.
 */
package com.solvimex.emoa.utils.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.widget.dialog.FirstReadDialog;
import com.solvimex.emoa.widget.dialog.PermissionDialog;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {

    private Context context;
    private LocationClient locationClient = null;
    private double longitude;
    private double latitude;
    private String address;
    private String province;
    private String city;
    private String district;
    /**
     * Counts callbacks without a usable fix. It is reset only when ensureLocating starts a stopped
     * client.
     */
    private int retryCount = 0;

    private LocationUpdateListener updateListener;
    /**
     * Set once the first fix is written to LocationPrefs. Later fixes update the fields in memory
     * but are not saved again for the life of this object.
     */
    private boolean hasSavedLocation;

    public static PermissionDialog locationSheet;

    /**
     * Cached values default to 0 and empty strings, which toJson treats as having no location yet.
     * The client is started at the end, so building a helper already begins locating.
     */
    public LocationHelper (Context context) {
        this.context = context;
        longitude = LocationPrefs.getInstance(context).getLongitude(0.0f);
        latitude = LocationPrefs.getInstance(context).getLatitude(0.0f);
        address = LocationPrefs.getInstance(context).getAddress("");
        province = LocationPrefs.getInstance(context).getProvince("");
        city = LocationPrefs.getInstance(context).getCity("");
        district = LocationPrefs.getInstance(context).getDistrict("");

        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType(CoordType.GCJ02.toString());
        //设置返回的定位结果坐标系
        option.setScanSpan(3000);
        //设置发起定位请求的间隔
        option.setIsNeedAddress(true);
        //设置需要地址信息
        option.setNeedDeviceDirect(false);
        //设置不需要设备方向结果
        locationClient.setLocOption(option);

        ensureLocating();
    }

    /**
     * Each step runs only when the one before it passes. A missing permission opens the permission
     * dialog. A disabled location service opens a dialog that leads to the system location
     * settings, with request code 9019. That result goes to the fragment, or to ctx as an Activity
     * when fragment is null. The caller must call again after those steps; only the final branch
     * attaches ll and starts locating.
     */
    public static void startLocation(Context ctx, Fragment fragment,
                                     LocationUpdateListener ll) {
        if (!hasLocationPermission(ctx)) {
            requestLocationPermission(ctx, fragment, 9018);
        } else if (!isLocationServiceEnabled(ctx)) {
            FirstReadDialog mAlertViewExt = new FirstReadDialog(ctx).build();
            mAlertViewExt.setTexts("温馨提示",
                    "您正在使用定位功能，请先打开手机位置服务！",
                    "设置", "取消");
            mAlertViewExt.setListener(new FirstReadDialog.FirstReadCallback() {
                @Override
                public void onRead() {
                    Intent enableLocTask =
                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    if (fragment != null) {
                        fragment.startActivityForResult(enableLocTask,
                                9019);
                    } else {
                        ((Activity) ctx).startActivityForResult(enableLocTask,
                                9019);
                    }
                }

                @Override
                public void onClose() {

                }
            });
            mAlertViewExt.show();
        } else {
            // The application context must be a SolvimexApplication. Setting ll replaces any
            // listener previously set on the helper it returns.
            LocationHelper locHelper = ((SolvimexApplication) ctx.getApplicationContext())
                    .getThemeHelper();
            locHelper.setLocationUpdateListener(ll);
            locHelper.ensureLocating();
        }
    }

    /**
     * Either coarse or fine permission is enough. Below API 23 permissions are granted at install,
     * so this returns true.
     */
    public static boolean hasLocationPermission(Context ctx) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int coarsePermission = ctx.checkSelfPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            int finePermission = ctx.checkSelfPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION);
            return coarsePermission == PackageManager.PERMISSION_GRANTED
                    || finePermission == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public static boolean isLocationServiceEnabled(Context ctx) {
        int locationMode = 0;
        String locationProviders;

        // From KitKat the LOCATION_MODE setting is read, and a missing setting counts as off.
        // Older versions count a non-empty list of allowed providers as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(ctx.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public String toJson() {
        JSONObject locJson = new JSONObject();

        // A coordinate of exactly 0 is the default loaded from preferences. So before any fix or
        // saved value, or while no address has arrived, this returns null rather than partial
        // JSON.
        if (TextUtils.isEmpty(address) || longitude == 0 || latitude == 0) {
            return null;
        }

        try {
            locJson.put("address", address);
            locJson.put("longitude", longitude);
            locJson.put("latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return locJson.toString();
    }

    /**
     * Only the missing permissions are listed, and the dialog is shown only when something is
     * missing. The result returns to fragment with request code 9020, or to ctx as an
     * Activity when fragment is null.
     */
    public static void requestLocationPermission(Context ctx, final Fragment fragment, int reqCode) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCoarseLocationPermission = ctx.checkSelfPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            int hasFineLocationPermission = ctx.checkSelfPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION);
            final List<String> permissions = new ArrayList<String>();
            if (hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (hasFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // The dialog is stored in the static locationSheet, replacing any earlier one. When
            // fragment is null, ctx must be an Activity, because the request then goes through a
            // cast.
            locationSheet = new PermissionDialog(ctx).build();
            locationSheet.setPermissionInfo(R.mipmap.ic_location, "位置", "我们需要请求您的位置权限，让您在使用考勤模块的时候识别您打卡的位置");
            locationSheet.setOnSheetItemClickListener(new PermissionDialog
                    .PermissionCallback() {
                @Override
                public void onConfirm() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        locationSheet.setContentBackground(R.drawable.shape_et_gray);
                        if (permissions.size() > 0) {
                            if (fragment != null) {
                                fragment.requestPermissions(permissions.toArray(
                                        new String[permissions.size()]), 9020);
                            } else {
                                ((Activity) ctx).requestPermissions(permissions.toArray(
                                        new String[permissions.size()]), 9020);
                            }
                        }
                    }
                }

                @Override
                public void onClose() {

                }
            });
            if (permissions.size() > 0) {
                locationSheet.show();
            }
        }
    }

    public void setLocationUpdateListener(LocationUpdateListener ll) {
        this.updateListener = ll;
    }

    public void clearUpdateListener() {
        this.updateListener = null;
    }

    /**
     * If the client is stopped, the retry count is reset and a new round of fixes begins. If it is
     * already running, no new start is made; a scan interval under 1000 ms is set back to 3000 ms.
     */
    public void ensureLocating() {
        if (!locationClient.isStarted()) {
            retryCount = 0;
            locationClient.start();
        } else {
            if (locationClient.getLocOption().getScanSpan() < 1000) {
                locationClient.getLocOption().setScanSpan(3000);
            }
        }
    }

    /**
     * 实现定位回调监听
     */
    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            int locType = location != null ? location.getLocType() : 0;
            if (locType == BDLocation.TypeGpsLocation
                    || locType == BDLocation.TypeCacheLocation
                    || locType == BDLocation.TypeOffLineLocation
                    || locType == BDLocation.TypeNetWorkLocation) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                // 只有网络定位结果才带地址信息
                if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    address = location.getAddrStr();
                    province = location.getProvince();
                    city = location.getCity();
                    district = location.getDistrict();
                }
                if (!hasSavedLocation) {
                    // The double coordinates are narrowed to float for storage, keeping about
                    // seven significant digits. For example, 120.123456789 is stored as about
                    // 120.12346.
                    LocationPrefs.getInstance(context).setLongitude((float) longitude);
                    LocationPrefs.getInstance(context).setLatitude((float) latitude);
                    LocationPrefs.getInstance(context).setAddress(address);
                    LocationPrefs.getInstance(context).setProvince(province);
                    LocationPrefs.getInstance(context).setCity(city);
                    LocationPrefs.getInstance(context).setDistrict(district);
                    hasSavedLocation = true;
                }
                // The client stops after the first fix, so periodic scanning ends and another fix
                // needs ensureLocating or startLocation. Receivers must filter on the exact action
                // string ".action.location_update".
                locationClient.stop();
                context.sendBroadcast(new Intent(".action.location_update"));
                if (updateListener != null) {
                    updateListener.onLocated();
                }
            } else {
                // Because the counter is reset at start, failed callbacks 1, 2 and 3 keep the
                // client scanning. The fourth, being above 3, stops it.
                retryCount++;
                if (retryCount > 3) {
                    locationClient.stop();
                }
            }
        }
    };

    public interface LocationUpdateListener {
        void onLocated();
    }
}
