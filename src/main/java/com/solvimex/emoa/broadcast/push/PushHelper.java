/*
 * Chooses a push registration by device brand, testing EMUI, Oppo, Vivo and MIUI in that order, so
 * the first match wins. Only the Oppo and MIUI branches register anything.
 */
package com.solvimex.emoa.broadcast.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.solvimex.emoa.utils.DeviceBrandUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class PushHelper {

    public static void initPush(Context context) {
        if (DeviceBrandUtils.isEmui()) {

        } else if (DeviceBrandUtils.isOppo()) {
            OppoPushMessageService.registerPush(context);
        } else if (DeviceBrandUtils.isVivo()) {



        } else if (DeviceBrandUtils.isMiui()) {
            // MiPush registration happens only in the process whose name equals the package name.
            if (isMainProcess(context)) {
                MiPushClient.registerPush(context, "", "");
            }
        }
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Both the current pid and the package name must match. A process of this app with any
            // other name gets false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
