/*
 * Builds the feedback center address from AppConfig.baseUrl and opens it in FeedbackWebActivity
 * with the caller's title, adding the current ticket as a query parameter only when one is set.
 */
package com.evledex.asrsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import ixbevio.AppConfig;
import ixbevio.CommonUtils;
import ixbevio.FeedbackWebActivity;

/**
 * 打开反馈中心网页（带当前 ticket），标题由调用方给出
 */
public final class FeedbackUtils {
    public static void openFeedbackCenter(Context context, String title) {
        String url = AppConfig.baseUrl + "zyoa_feedback/#/home";
        if (!TextUtils.isEmpty(CommonUtils.getTicket())) {
            url += "?ticket=" + CommonUtils.getTicket();
        }
        FeedbackWebActivity.startByUrlAndTitle(context, url, title);
    }
}
