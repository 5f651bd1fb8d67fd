/*
 * Keeps one JSON record of login fields encrypted in the "ksinfo" preference, plus a separate
 * "lastupdatetime" long. saveUserInfo writes a whole new record, while getKsInfoField and putInfo
 * decrypt the stored one to read or patch it, so putInfo changes nothing until a record exists.
 * Encryption and decryption both go through CipherUtil with the first 16 characters of
 * encryptionKeySource. clearCache empties both preferences and sets the CacheUtil flag.
 */
package app.sso.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import auth.common.SdkState;

public class KsInfoStore {
    String encryptionKeySource = "TUlJQ1hnSUJBQUtCZ1FDa3pBeVRkODZ1aVBNa3Z3R1BldmRyNzdUbm9DQWZwdXJ1TzVjNlhuYmNiYU1ldkczcg==";
    private Context context;

    public KsInfoStore(Context context) {
        this.context = context;
    }

    /**
     * An empty value or "0" counts as not expired, matching the 0 that clearCache writes; any
     * other text must parse as a long or Long.valueOf throws. Callers holding the long from
     * getLastUpdateTime must pass it as a string.
     */
    public static boolean isExpired(String lastUpdateTime) {
        if (!TextUtils.isEmpty(lastUpdateTime) && !lastUpdateTime.equals("0")) {
            long currentTime = System.currentTimeMillis();
            // 30 days minus one minute
            return currentTime - Long.valueOf(lastUpdateTime).longValue() >= 2591940000L;
        }
        return false;
    }

    public String getKsInfoField(String field) {
        JSONObject jsonObject = loadInfo();
        if (jsonObject != null) {
            return jsonObject.optString(field);
        }
        return "";
    }

    /**
     * Returns null when nothing is stored or the decrypted text is not valid JSON; getKsInfoField
     * turns that into "", and optString also gives "" for a missing field.
     */
    public JSONObject loadInfo() {
        String ksInfo = SsoPrefs.getSsoString(this.context, "ksinfo", "");
        JSONObject jsonObject = null;
        if (!ksInfo.equals("")) {
            try {
                jsonObject = new JSONObject(decrypt(ksInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public void putInfo(String field, String value) {
        try {
            JSONObject jsonObject = loadInfo();
            // Without a stored record the new field is dropped rather than starting a new record.
            if (jsonObject != null) {
                jsonObject.put(field, value);
                SsoPrefs.putSsoString(this.context, "ksinfo", encrypt(jsonObject.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole stored record, so fields set earlier through putInfo are lost;
     * securityPhone fills both phonemaskcode and securityphone, and imsiAll is read from SimUtil
     * rather than passed in.
     */
    public void saveUserInfo(String maskNo, String authToken, String imsi, String securityPhone, String mOpenId, String authType, String isAppPreLogin, String sqn, String sourceid, String createtype, String simid, String accesscode, String operatortype) {
        JSONObject ksInfo = new JSONObject();
        try {
            ksInfo.put("username", maskNo);
            ksInfo.put("passid", authToken);
            ksInfo.put("imsi", imsi);
            ksInfo.put("phonemaskcode", securityPhone);
            ksInfo.put("securityphone", securityPhone);
            ksInfo.put("openId", mOpenId);
            ksInfo.put("authtype", authType);
            ksInfo.put("btid", isAppPreLogin);
            ksInfo.put("sqn", sqn);
            ksInfo.put("sourceid", sourceid);
            ksInfo.put("createtype", createtype);
            ksInfo.put("simid", simid);
            ksInfo.put("imsiAll", SimUtil.getImsi(SdkState.useIccidKey));
            ksInfo.put("accesscode", "");
            ksInfo.put("operatortype", operatortype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log("KSUtils", "ksutils=>imsi: " + imsi);
        Logger.log("KSUtils", "ksutils: saved");
        // The record is saved even if a put above threw, holding only the fields added before the
        // exception.
        SsoPrefs.putSsoString(this.context, "ksinfo", encrypt(ksInfo.toString()));
    }

    public void clearCache() {
        Logger.log("KSUtils", "清除缓存=》");
        SsoPrefs.putSsoString(this.context, "ksinfo", "");
        SsoPrefs.putSsoLong(this.context, "lastupdatetime", 0L);
        CacheUtil.setFlag(this.context, true);
    }

    // the first 16 characters of the key source serve as the cipher key
    public String encrypt(String input) {
        return CipherUtil.encrypt(encryptionKeySource.substring(0, 16), input);
    }

    public void saveLastUpdateTime() {
        Logger.log("KSUtils", "lastUpdateTime: " + System.currentTimeMillis());
        SsoPrefs.putSsoLong(this.context, "lastupdatetime", System.currentTimeMillis());
    }

    public long getLastUpdateTime() {
        return SsoPrefs.getSsoLong(this.context, "lastupdatetime", 0L);
    }

    public String decrypt(String input) {
        return CipherUtil.decrypt(encryptionKeySource.substring(0, 16), input);
    }
}
