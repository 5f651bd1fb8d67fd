package com.solvimex.emoa.broadcast.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.solvimex.emoa.utils.DeviceBrandUtils;
import com.xiaomi.mipush.sdk.n;

import java.util.List;

public class PushHelper {

    public static void initPush(Context context) {
        if (DeviceBrandUtils.isHuaweiDevice()) {

        } else if (DeviceBrandUtils.isOppoDevice()) {
            OppoPushMessageService.registerPush(context);
        } else if (DeviceBrandUtils.isVivoDevice()) {



        } else if (DeviceBrandUtils.isXiaomiDevice()) {
            if (isMainProcess(context)) {
                n.I(context, "", "");
            }
        }
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
