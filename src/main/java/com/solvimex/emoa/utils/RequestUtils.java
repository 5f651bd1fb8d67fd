package com.solvimex.emoa.utils;

import android.content.Context;

/**
 * 请求结果与界面尺寸的小工具
 */
public class RequestUtils {

    /**
     * Number or numeric text from a JSON map as int; Gson gives numbers as Double, so 8.0 becomes 8.
     */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return (int) Double.parseDouble(String.valueOf(value));
    }

    /**
     * 状态栏高度（像素），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
