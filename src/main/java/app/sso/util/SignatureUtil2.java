/*
 * Returns the raw bytes of the first signing signature recorded for a named installed package, or
 * null when the package is not found or the returned info names another package.
 */
package app.sso.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SignatureUtil2 {

     /**
              * @return sign   as  byte[]，包不存在时返回 null
              */
    public static byte[] getSignature(Context context, String packName) {
       PackageManager pm = context.getPackageManager();
        PackageInfo  pkgInfp;
        try {
             pkgInfp = pm.getPackageInfo(packName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        if(pkgInfp.packageName.equals(packName)) {
             return pkgInfp.signatures[0].toByteArray();
        }
        return null;
    }
}
