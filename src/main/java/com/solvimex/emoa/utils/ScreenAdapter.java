package com.solvimex.emoa.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计稿宽度（360dp）修改 density，使 1dp 在所有屏幕上占相同比例的宽度。
 */
public class ScreenAdapter {

    private static final float DESIGN_WIDTH_DP = 360f;

    private static Application application;
    private static float originalDensity;
    private static float originalScaledDensity;

    /**
     * Remembers the system density and follows later font-size changes.
     */
    public static void init(Application app) {
        application = app;
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        originalDensity = metrics.density;
        originalScaledDensity = metrics.scaledDensity;
        app.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (newConfig != null && newConfig.fontScale > 0) {
                    originalScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Sets the density of the app and of the activity so the screen is DESIGN_WIDTH_DP wide. Does
     * nothing before init.
     */
    public static void adaptActivityWidth(Activity activity) {
        if (application == null) {
            return;
        }
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        float targetDensity = appMetrics.widthPixels / DESIGN_WIDTH_DP;
        float targetScaledDensity = targetDensity * (originalScaledDensity / originalDensity);
        int targetDensityDpi = (int) (160 * targetDensity);

        appMetrics.density = targetDensity;
        appMetrics.scaledDensity = targetScaledDensity;
        appMetrics.densityDpi = targetDensityDpi;

        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = targetDensityDpi;
    }
}
