/*
 * Classifies an IMSI-style string by fixed prefixes into three groups, and reports whether a group
 * it matches has its paired SdkFlags switch on. The checks keep no state and depend only on the
 * string and the static flags.
 */
package app.sso.util;

import android.content.Context;
import android.text.TextUtils;

import auth.common.SdkFlags;

public class SimOperatorChecker {
    private Context context;


    public SimOperatorChecker(Context context) {
        this.context = context;
    }

    /**
     * Matches five-digit "460xx" prefixes and six-digit "8986xx" prefixes; null or empty input is
     * false.
     */
    public boolean isChinaMobile(String imsi) {

        if (TextUtils.isEmpty(imsi)) return false;
        else return imsi.startsWith("46001") || imsi
                .startsWith("46006") || imsi.startsWith("46009") || imsi
                .startsWith("898601") || imsi.startsWith("898606") || imsi
                .startsWith("898609");

    }

    public boolean isChinaUnicom(String imsi) {
        if (TextUtils.isEmpty(imsi)) return false;
        else return imsi.startsWith("46003") || imsi
                .startsWith("46005") || imsi.startsWith("46011") || imsi
                .startsWith("898603") || imsi.startsWith("898605") || imsi
                .startsWith("898611");

    }

    /**
     * 46004 is matched in its own branch but gives the same true as the longer list below.
     */
    public boolean isChinaTelecom(String imsi) {
        if (TextUtils.isEmpty(imsi)) return false;
        else if (imsi.startsWith("46004")) {

            return true;
        } else {
            return imsi.startsWith("46000") || imsi
                    .startsWith("46002") || imsi.startsWith("46007") || imsi
                    .startsWith("898600") || imsi.startsWith("898602") || imsi
                    .startsWith("898604") || imsi
                    .startsWith("898607");
        }
    }

    public boolean isAnyOperatorEnabled(String imsi) {
        if (TextUtils.isEmpty(imsi)) return false;
        // Each prefix group is paired with a different flag: isChinaTelecom with sdkEnabled,
        // isChinaMobile with logEnabled, isChinaUnicom with reportEnabled. No prefix in one group
        // starts another group's prefix, so at most one group matches and only its flag decides
        // the result.
        if ((isChinaTelecom(imsi) && SdkFlags.sdkEnabled) || (isChinaMobile(imsi) && SdkFlags.logEnabled) || (isChinaUnicom(imsi) && SdkFlags.reportEnabled)) {
            return true;
        }
        return false;
    }
}
