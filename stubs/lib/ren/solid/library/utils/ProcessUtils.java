// Stand-in for ren.solid.library (not served by Maven Central): process-name helper.
package ren.solid.library.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.FileInputStream;

public class ProcessUtils {

    /** The application's package name, known once getProcessName has run; every process name of the app contains it. */
    public static String packageName = "";

    public static String getProcessName(Context context) {
        packageName = context.getPackageName();
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int len = 0;
            while (len < n && buf[len] != 0) {
                len++;
            }
            if (len > 0) {
                return new String(buf, 0, len);
            }
        } catch (Exception ignored) {
        }
        return packageName;
    }
}
