/*
 * Collects the shared-library lines of the current process from /proc/self/maps. Lines whose paths
 * contain this process's name under the data, app or app-lib directories are left out.
 * getProcessName obtains that name by finding the current pid among ActivityManager's running
 * processes. uninstall is a native entry point that takes a directory.
 */
package com.solvimex.emoa.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class UninstallSo {
    private Context context;
    private static List<String> loadedLibs = new ArrayList<String>();

    public static native void uninstall(String dir);

    public UninstallSo(Context context) {
        this.context = context;
    }

    private String getProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        String tempPid = "";
        tempPid = pid + "";
        ActivityManager manager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process :
                manager.getRunningAppProcesses()) {
            // If the pid is not listed, the name stays empty, and the filters below then match
            // every path under those directories.
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    public HashSet<String> listLoadedSoLibs() {
        int pid = android.os.Process.myPid();
        String patn = getProcessName();
        HashSet<String> libSet = new HashSet<>();

        File f = new File("/proc/self/maps");
        String out = f.exists() + "";
        if (!f.exists()) {
            return libSet;
        }
        BufferedReader br;
        String line = "";
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
            while ((line = br.readLine()) != null) {
                // Each line is kept whole, with its address range, permissions and path, so a
                // library mapped in several regions yields several distinct entries.
                line = line.trim();
                if (line.contains(".so")) {
                    // skip libraries that belong to this app's own directories
                    if (line.contains("/data/data/" + patn) ||
                            line.contains("/data/app/" + patn) ||
                            line.contains("/data/app-lib/" + patn)) {
                    } else {
                        // The set only merges lines that are completely identical.
                        libSet.add(line);
                    }
                }
            }
            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return libSet;
    }
}
