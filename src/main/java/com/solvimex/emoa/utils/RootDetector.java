/*
 * Reports a device as rooted when any path in a fixed list of su locations exists and `ls -l` on
 * it shows an owner execute or setuid bit. isRooted checks the paths in order and stops at the
 * first hit. isSuExecutable runs the shell listing and reads the permission characters.
 */
package com.solvimex.emoa.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 描述：检测手机是否ROOT
 */
public class RootDetector {
    /**
     * 检测SU文件是否可执行
     */
    private static boolean isSuExecutable(String suPath) {
        BufferedReader bufferedreader;
        boolean executable;
        Process process;
        String listing;
        executable = false;
        process = null;
        bufferedreader = null;
        try {
            process = Runtime.getRuntime().exec((new StringBuilder()).append("ls -l ").append(suPath).toString());
            bufferedreader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            listing = bufferedreader.readLine();
            // No output, or a line too short to hold the owner permissions, is treated as not
            // executable.
            if (listing == null) {
                return false;
            }
            if (listing.length() < 4) {
                return false;
            }
            // In a listing such as "-rwsr-xr-x", index 0 is the file type and index 3 is the owner
            // execute slot. Either 's' (setuid with execute) or 'x' counts as executable.
            char c = listing.charAt(3);
            if (c == 's' || c == 'x') {
                executable = true;
            } else {
                return false;
            }
        } catch (IOException ioexception) {
            // If the command cannot run, the error is printed and executable stays false.
            ioexception.printStackTrace();
        } finally {
            if (process != null) {
                // Because this sits in finally, the child process is destroyed on the early
                // returns as well.
                process.destroy();
            }
        }
        return executable;
    }

    public static boolean isRooted() {
        String suPaths[];
        suPaths = new String[]{"/system/xbin/su", "/system/bin/su", "/system/sbin/su", "/sbin/su", "/vendor/bin/su", "/su/bin/su"};
        int i = 0;
        while (i < suPaths.length) {
            String suPath = suPaths[i];
            // The existence check runs first, so the shell command is only started for paths that
            // are present.
            if ((new File(suPath)).exists() && isSuExecutable(suPath)) {
                return true;
            }
            i++;
        }
        return false;
    }
}
