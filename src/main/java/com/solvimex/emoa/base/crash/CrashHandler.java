/*
 * Installs itself as the default handler for uncaught exceptions on every thread through init.
 * When a thread throws, uncaughtException builds a fresh CrashInfo with package version data and
 * Build device fields, and adds the printed stack trace. It then writes the report as a UTF-8 text
 * file named by the current time into the crash log directory, but only when external storage is
 * mounted. Finally it kills the app's own process. collectCrashInfo must run before saveLogToFile,
 * because saveLogToFile reads the crashInfo object that collectCrashInfo creates.
 */
package com.solvimex.emoa.base.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private CrashInfo crashInfo;
    private Context context;

    public void collectCrashInfo() {
        crashInfo = new CrashInfo();
        try {
            // If the package lookup throws NameNotFoundException, the version fields keep their
            // defaults and the device fields below are still added.
            PackageInfo info = AppConfig.getApplication().getPackageManager().getPackageInfo(AppConfig.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info != null) {
                crashInfo.appVersion = info.versionCode;
                crashInfo.versionName = info.versionName;
                crashInfo.packageName = info.packageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.log("CrashExceptionHandler", "无法获取设备信息");
        }
        crashInfo.addDeviceInfo("BOARD", Build.BOARD);
        crashInfo.addDeviceInfo("BRAND", Build.BRAND);
        crashInfo.addDeviceInfo("DEVICE", Build.DEVICE);
        crashInfo.addDeviceInfo("FINGERPRINT", Build.FINGERPRINT);
        crashInfo.addDeviceInfo("TIME", String.valueOf(Build.TIME));
        crashInfo.addDeviceInfo("VERSION_SDK", String.valueOf(Build.VERSION.SDK_INT));
        crashInfo.addDeviceInfo("VERSION_RELEASE", Build.VERSION.RELEASE);
    }

    private void saveLogToFile() {
        // The name has one-second resolution. Two crashes in the same second produce the same file
        // name, and because FileOutputStream is opened without append, the second report replaces
        // the first.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

        // When external storage is not mounted, nothing is written and the report is lost before
        // the process is killed.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String crashLocalPath = FileStorage.getInstance().getCrashLogDir();
            String fileName = dataFormat.format(new Date()) + ".txt";
            FileOutputStream fos = null;
            try {
                crashInfo.getLogContent();
                fos = new FileOutputStream(crashLocalPath + File.separator + fileName);
                fos.write(crashInfo.getLogContent().getBytes(Charset.forName("UTF-8")));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not the write succeeded; fos stays null if
                // opening the file failed.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Ends the current process by its own pid; it is called last so that the report is written
     * first.
     */
    public void killProcess() {
        int id = android.os.Process.myPid();
        android.os.Process.killProcess(id);
    }

    public void init(Context context) {
        this.context = context;
        // Replaces any previously installed default handler, and this class never passes the
        // exception on to it.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.getStackTraceString(throwable);
        collectCrashInfo();
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        crashInfo.error = stringWriter.toString();
        saveLogToFile();
        killProcess();
    }
}
