/*
 * Static entry points that pack a Bundle of extras and start the SDK's screens. openAstList,
 * openAstMain, openAstResult and openAudioTranslateDetail first check CommonUtils.isAuthorized and
 * only show a toast when it fails; openTranscription, openImportAudioDetail and openFeedback start
 * without that check. openFeedback builds a web URL with optional query parameters instead of a
 * Bundle.
 */
package com.evledex.asrsdk.utils;

import ixbevio.CommonUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ixbevio.AppConfig;
import ixbevio.AppContextHolder;
import ixbevio.FeedbackWebActivity;
import ixbevio.ToastUtil;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.ui.AstListActivity;
import com.evledex.asrsdk.ui.AstMainActivity;
import com.evledex.asrsdk.ui.AstResultActivity2;
import com.evledex.asrsdk.ui.AstResultActivity;
import com.evledex.asrsdk.ui.ImportAudioDetailActivity;
import com.evledex.asrsdk.ui.TranscriptionActivity;

import java.net.URLEncoder;

public class AstLauncher {

    public static void openAstList(Context context, int tabPosition) {
        if (!CommonUtils.isAuthorized()) {
            ToastUtil.showToast("请先授权再进入你说我记");
            return;
        }
        Bundle bundle = new Bundle();
        // AstListActivity reads this key to choose its starting tab.
        bundle.putInt("activity_type", tabPosition);
        CommonUtils.launchActivity(context, AstListActivity.class, bundle);
    }

    public static void openTranscription(int tabPosition) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", tabPosition);
        // The screen is started from the application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to work.
        Intent intent = new Intent(AppContextHolder.getContext(), TranscriptionActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }


    public static void openAstMain(Context context) {
        if (!CommonUtils.isAuthorized()) {
            ToastUtil.showToast("请先授权再进入你说我记");
            return;
        }
        AstMainActivity.Launcher.startActivity(context);
    }


    /**
     * The entity and the tab go under "activity_data" and "position", the same keys
     * openImportAudioDetail uses.
     */
    public static void openAstResult(Context context, ConvertRecordEntity recordEntity, int tabPosition) {
        if (!CommonUtils.isAuthorized()) {
            ToastUtil.showToast("请先授权再进入你说我记");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity_data", recordEntity);
        bundle.putInt("position", tabPosition);
        CommonUtils.launchActivity(context, AstResultActivity2.class, bundle);
    }

    public static void openAudioTranslateDetail(Context context, String sourceList, ConvertRecordEntity translate) {
        if (!CommonUtils.isAuthorized()) {
            ToastUtil.showToast("请先授权再进入你说我记");
            return;
        }
        Bundle bundle = new Bundle();
        // The sourceList argument is stored under "record_id", next to the entity under
        // "activity_data".
        bundle.putString("record_id", sourceList);
        bundle.putSerializable("activity_data", translate);
        CommonUtils.launchActivity(context, AstResultActivity.class, bundle);
    }

    public static void openImportAudioDetail(Context context, ConvertRecordEntity translate, int tabPosition, boolean automaticUpload) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity_data", translate);
        bundle.putInt("position", tabPosition);
        bundle.putBoolean("automaticUpload", automaticUpload);
        CommonUtils.launchActivity(context,ImportAudioDetailActivity.class, bundle);
    }


    public static void openFeedback(Context context, String images) {
        String url = AppConfig.baseUrl + "zyoa_feedback/#/home";
        // The ticket is appended only when it is non-empty and not already in the URL, giving
        // "...home?ticket=T".
        if (!TextUtils.isEmpty(CommonUtils.getTicket()) && !url.contains(CommonUtils.getTicket())) {
            url += "?ticket=" + CommonUtils.getTicket();
        }


        if (!TextUtils.isEmpty(images)) {
            String params = images;
            // If encoding throws, the unencoded string is used as it is.
            try {
                params = URLEncoder.encode(params, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With a ticket the images join as "&imglist=..."; without one, "?imglist=..." starts
            // the query.
            if (url.contains("?")) {
                url = url + "&imglist=" + params;
            } else {
                url = url + "?imglist=" + params;
            }
        }

        FeedbackWebActivity.startByUrl(context, url);
    }

}
