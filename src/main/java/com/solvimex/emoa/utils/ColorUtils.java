/*
 * Resolves a color resource id to an ARGB int through the application context from AppConfig, so
 * callers need no Context of their own.
 */
package com.solvimex.emoa.utils;

import android.support.v4.content.ContextCompat;

import com.solvimex.emoa.base.config.AppConfig;

public class ColorUtils {
    public static int getColor(int colorId) {
        return ContextCompat.getColor(AppConfig.getApplication(), colorId);
    }
}
