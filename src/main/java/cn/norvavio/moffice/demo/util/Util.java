/*
 * Finds which WPS client package is installed and checks file extensions.
 */
package cn.norvavio.moffice.demo.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

public class Util {
    /** 可用的WPS客户端包名，按顺序查找 */
    public static final String[] WPS_PACKAGE_NAMES = {"cn.norvavio.moffice_eng", "cn.norvavio.moffice_i18n"};

    /**
     * 已安装的WPS包名，未安装时返回null
     */
    public static String getWPSPackageName(Context context) {
        PackageManager pm = context.getPackageManager();
        // Tries the names in array order and returns the first one installed, so the earlier entry
        // wins when both are present.
        for (String name : WPS_PACKAGE_NAMES) {
            try {
                pm.getPackageInfo(name, 0);
                return name;
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装，继续查找
            }
        }
        return null;
    }

    public static boolean isPDFFile(String filePath) {
        // Locale.ROOT keeps the lowercasing independent of the device language, so "A.PDF"
        // matches.
        return filePath != null && filePath.toLowerCase(Locale.ROOT).endsWith(".pdf");
    }
}
