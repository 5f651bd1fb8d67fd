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
    private static boolean isSuExecutable(String s) {
        BufferedReader bufferedreader;
        boolean flag;
        Process process;
        String s1;
        flag = false;
        process = null;
        bufferedreader = null;
        try {
            process = Runtime.getRuntime().exec((new StringBuilder()).append("ls -l ").append(s).toString());
            bufferedreader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            s1 = bufferedreader.readLine();
            if (s1 == null) {
                return false;
            }
            if (s1.length() < 4) {
                return false;
            }
            char c = s1.charAt(3);
            if (c == 's' || c == 'x') {
                flag = true;
            } else {
                return false;
            }
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return flag;
    }

    public static boolean isRooted() {
        String as[];
        as = new String[]{"/system/xbin/su", "/system/bin/su", "/system/sbin/su", "/sbin/su", "/vendor/bin/su", "/su/bin/su"};
        int i = 0;
        while (i < as.length) {
            String s = as[i];
            if ((new File(s)).exists() && isSuExecutable(s)) {
                return true;
            }
            i++;
        }
        return false;
    }
}
