/*
 * Drives a phone-based login that ends in a token, and can instead return a pre-fetched masked
 * number or request an SMS code. The entry point is authenticate, which checks config closures and
 * hook detection and then calls queryMiddleware. That method sends type "2" to requestSmsCode and
 * sends other types through Ks expiry handling into handleCachedLogin. handleCachedLogin chooses
 * among reuseMiddleware, answering straight from cached values, authRequest with a cached scrip,
 * simQuickLogin, or getPhoneNumber, which itself continues into authRequest. One Bundle is
 * threaded through the whole flow, collecting request inputs and response values, and is handed
 * back to the ResultCallback. KsInfoStore and SsoPrefs hold the negotiated Ks info and the
 * pre-fetched scrip between calls.
 */
package app.http.client;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import auth.common.SdkFlags;
import auth.common.SdkState;
import app.sso.sdk.core.http.client.HttpCallback;
import app.sso.sdk.core.http.client.RequestClient;
import app.sso.sdk.core.util.AesUtil;
import app.sso.util.AsyncTaskRunner;
import app.sso.util.CacheUtil;
import app.sso.util.ConfigLoader;
import app.sso.sdk.core.util.CryptoHelper;
import app.sso.sdk.core.util.HashUtil;
import app.sso.sdk.core.util.HookDetector;
import app.sso.util.IdUtil;
import app.sso.util.KsInfoStore;
import app.sso.util.Logger;
import app.sso.util.NetworkUtil;
import app.sso.util.SignatureUtil2;
import app.sso.util.SimOperatorChecker;
import app.sso.util.SimUtil;
import app.sso.util.SsoPrefs;
import app.sso.sdk.core.util.TokenManager;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Authentication business class, coordinates the login flow:
 * middleware (KS) reuse and update, phone number fetching, auth requests,
 * SIM quick login and SMS verification codes.
 */
public class AuthnBusiness {
    /**
     * Process-wide instance, created lazily by getInstance and never replaced afterwards.
     */
    private static AuthnBusiness instance;
    /**
     * Written only by updateKs, from the response's msisdn field, just before it calls saveKs.
     * saveKs reads it for type "2" to pick the storage folder, so the value must be set before
     * that call.
     */
    private String msisdn; // User phone number
    private Context context;

    // Request client, sends authentication requests
    private RequestClient requestClient;


    /**
     * Constructor
     *
     * @param context Context
     */
    private AuthnBusiness(Context context) {
        // Stores the application context rather than the caller's, so the long-lived singleton
        // does not keep an Activity or other short-lived context reachable.
        this.context = context.getApplicationContext();
        this.requestClient = RequestClient.getInstance(this.context);
    }

    /**
     * Get singleton instance
     *
     * @param context Context
     * @return Singleton instance
     */
    public static AuthnBusiness getInstance(Context context) {
        // Double-checked creation. The outer check skips the lock once an instance exists. The
        // inner check stops two threads that both saw null from each building one. After the first
        // call, the context passed in later calls is ignored.
        if (instance == null) {
            synchronized (AuthnBusiness.class) {
                if (instance == null) {
                    instance = new AuthnBusiness(context);
                }
            }
        }
        return instance;
    }

    /**
     * Build result object
     *
     * @param resultCode Result code
     * @param desc       Description
     * @return JSON result object
     */
    private JSONObject buildResult(String resultCode, String desc) {
        // Builds a two-field payload of resultCode and desc, used by the early-exit error
        // callbacks. If a put throws, the error is printed and the object is returned as far as it
        // was filled.
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("resultCode", resultCode);
            resultObj.put("desc", desc);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return resultObj;
    }

    /**
     * Handle cached login.
     * <p>
     * Decides from the cached KS info and the pre-fetched phone scrip whether to reuse the middleware,
     * answer from the cache, or start a new login.
     *
     * @param bundle   Bundle data
     * @param authType Authentication type
     * @param callback Callback
     */
    private void handleCachedLogin(Bundle bundle, String authType,
                                   ResultCallback callback) {
        // A null result from loadInfo means no stored Ks info, and then imsiState becomes "0"
        // without any IMSI comparison.
        KsInfoStore ksInfoStore = new KsInfoStore(context);
        JSONObject ksInfo = ksInfoStore.loadInfo();
        // MiddleWareFirst gates every Ks-reuse branch below and both pre-fetch shortcuts. The
        // login shortcut that uses a cached scrip does not depend on it.
        boolean middleware = bundle.getBoolean("MiddleWareFirst");
        boolean ksAvailable = false;
        String imsiFromKs = "";
        boolean iccidNull = bundle.getBoolean("keyIsSimKeyICCID", false);
        Logger.trace("AuthnBusiness", "getSimImsi", bundle);
        // The current SIM's IMSI is compared with the stored "imsiAll" to decide whether the
        // stored Ks still belongs to the card in use.
        String simImsi = SimUtil.getImsi(iccidNull);
        if (ksInfo != null) {
            // Auth type "5" never considers stored Ks info. ksAvailable stays false and imsiState
            // is "0".
            if (!authType.equals("5")) {
                Logger.trace("AuthnBusiness", "ks info:***", bundle);
                // imsiState tells later requests how the stored Ks was judged: "1" when it is
                // kept, "2" when it is cleared after an IMSI mismatch with middleware enabled, and
                // "0" when none was considered or it was cleared here.
                String imsiCache = ksInfo.optString("imsiAll");
                if (imsiCache == null) {
                    ksInfoStore.clearCache();
                    bundle.putString("imsiState", "0");
                    ksAvailable = false;
                } else if (imsiCache.equals(simImsi)) {
                    imsiFromKs = ksInfo.optString("imsi");
                    ksAvailable = true;
                    bundle.putString("imsiState", "1");
                } else if (SdkState.middleWareEnabled) {
                    if (!NetworkUtil.isDataDisabled() && SdkState.iccidFromSim) {
                        imsiFromKs = ksInfo.optString("imsi");
                        ksAvailable = true;
                        bundle.putString("imsiState", "1");
                    } else {
                        ksInfoStore.clearCache();
                        bundle.putString("imsiState", "2");
                        ksAvailable = false;
                    }
                } else {
                    imsiFromKs = ksInfo.optString("imsi");
                    ksAvailable = true;
                    bundle.putString("imsiState", "1");
                }
            } else {
                bundle.putString("imsiState", "0");
            }
        } else {
            bundle.putString("imsiState", "0");
        }
        bundle.getInt("loginType", 4);
        int simCardIdFromBundle = SimUtil.getDataSimId(context);
        // A stored Ks of authtype "2" (the SMS type) is reused at once when usable and
        // MiddleWareFirst is set. This happens before any SIM slot or IMSI selection, so none of
        // the IMSI checks further down apply to it.
        String ksAuthTypeLocal = ksInfoStore.getKsInfoField("authtype");
        String requestType = bundle.getString("requestType");
        if (ksAuthTypeLocal.equals("2") && ksAvailable && middleware) {
            Logger.notice("AuthnBusiness", "SMS-复用中间件隐式登录", bundle);
            reuseMiddleware(bundle, callback);
            return;
        }
        // A negative data-SIM id is coerced to slot 0. For example, -1 from getDataSimId gives
        // simId 0, while the log still shows the raw -1.
        int simId = simCardIdFromBundle >= 0 ? simCardIdFromBundle : 0;
        Logger.error("AuthnBusiness", "SmsUtils.simId=" + simId + "datasimid = " + simCardIdFromBundle, bundle);
        bundle.putInt("simid", simId);
        String imsi = "";
        // The identifier later compared with cached values comes from the bundle's iccid when
        // iccidFromSim is set. Otherwise it comes from SimInfoManager's two slots, as ICCIDs when
        // useIccidKey is set and as IMSIs when it is not.
        if (SdkState.iccidFromSim) {
            imsi = bundle.getString("iccid");
        } else {
            String imsi2;
            if (SdkState.useIccidKey) {
                imsi = com.cmic.sso.sdk.a.SimInfoManager.getInstance().getSimInfo().getIccid1();
                imsi2 = com.cmic.sso.sdk.a.SimInfoManager.getInstance().getSimInfo().getIccid2();
            } else {
                imsi = com.cmic.sso.sdk.a.SimInfoManager.getInstance().getSimInfo().getImsi1();
                imsi2 = com.cmic.sso.sdk.a.SimInfoManager.getInstance().getSimInfo().getImsi2();
            }
            // Slot 0 prefers the first slot's value and falls back to the second only when the
            // first is empty. Any other slot prefers the second and keeps the first only when the
            // second is empty. For example, simId 1 with values "A" and "" keeps "A".
            if (simId == 0) {
                if (TextUtils.isEmpty(imsi)) {
                    imsi = imsi2;
                }
            } else {
                if (!TextUtils.isEmpty(imsi2)) {
                    imsi = imsi2;
                }
            }
            // A non-empty value starting with neither of the two prefixes is replaced by the
            // bundle's existing "imsi". If that still leaves it empty, the bundle's "iccid" is
            // used.
            if(!TextUtils.isEmpty(imsi) && (!imsi.startsWith("460") && !imsi.startsWith("8986"))){
                imsi = bundle.getString("imsi", "");
            }
            if (TextUtils.isEmpty(imsi)) {
                imsi = bundle.getString("iccid");
            }
        }
        // The chosen value overwrites the bundle's "imsi". The cache checks below compare against
        // it, and getPhoneNumber and authRequest later read it and store it with the scrip or Ks.
        bundle.putString("imsi", imsi);
        Logger.debug("AuthnBusiness", "imsi: " + imsi);
        Logger.debug("AuthnBusiness", "ksimsi: " + imsiFromKs);
        Logger.debug("AuthnBusiness", "ksneedupdate: " + KsInfoStore.isExpired(ksInfoStore.getLastUpdateTime() + ""));
        // First pre-fetch shortcut. A non-expired, usable stored Ks whose imsi matches, or mobile
        // data on with iccidFromSim set, answers success with the stored securityphone and sends
        // no request. The JSON payload is empty.
        if (bundle.getBoolean("MiddleWareFirst") && ksAvailable && "preGetMobileV2".equals(requestType) && !KsInfoStore.isExpired(ksInfoStore.getLastUpdateTime() + "") && (imsi.equals(imsiFromKs) || (!NetworkUtil.isDataDisabled() && SdkState.iccidFromSim))) {
            String secPhone = ksInfoStore.getKsInfoField("securityphone");
            bundle.putString("securityphone", secPhone);
            Logger.debug("AuthnBusiness", "securityphone1: ***");
            callback.onResult("103000", "预取号成功", bundle, new JSONObject());
            return;
        }
        // Second pre-fetch shortcut, served from the SsoPrefs values written by getPhoneNumber. It
        // needs a non-empty prephonescrip, a preudaptetime that KsInfoStore.isExpired does not
        // reject, and a matching preimsi, or the same data and iccid condition as above.
        if (bundle.getBoolean("MiddleWareFirst") && "preGetMobileV2".equals(requestType) && !TextUtils.isEmpty(SsoPrefs.getSsoString(context, "prephonescrip", "")) && !KsInfoStore.isExpired(SsoPrefs.getSsoLong(context, "preudaptetime", 0L) + "") && (imsi.equals(SsoPrefs.getSsoString(context, "preimsi", "")) || (!NetworkUtil.isDataDisabled()) && SdkState.iccidFromSim)) {
            Logger.debug("AuthnBusiness", " PRETIME: " + SsoPrefs.getSsoLong(context, "preudaptetime", 0L));
            Logger.debug("AuthnBusiness", " SYSTEMTIME: " + System.currentTimeMillis());
            String secPhone = SsoPrefs.getSsoString(context, "presecurityphone", "");
            bundle.putString("securityphone", secPhone);
            Logger.debug("AuthnBusiness", "securityphone2: ***");
            callback.onResult("103000", "预取号成功", bundle, new JSONObject());
            return;
        }
        // For a login with no usable Ks, a non-expired cached scrip fetched for this same
        // non-empty imsi skips number fetching. Its sourceid, scrip and masked number are copied
        // into the bundle, and authRequest negotiates the Ks. Expiry here is judged by CacheUtil
        // rather than KsInfoStore.
        if (!ksAvailable && "loginAuthInV2".equals(requestType) && !TextUtils.isEmpty(SsoPrefs.getSsoString(context, "prephonescrip", "")) && !CacheUtil.isCacheExpired(SsoPrefs.getSsoLong(context, "preudaptetime", 0L) + "") && !TextUtils.isEmpty(SsoPrefs.getSsoString(context, "preimsi", "")) && SsoPrefs.getSsoString(context, "preimsi", "").equals(imsi)) {
            Logger.notice("AuthnBusiness", "phonescrip 可用", bundle);
            bundle.putString("sourceid", SsoPrefs.getSsoString(context, "presourceid", ""));
            bundle.putString("phonescrip", SsoPrefs.getSsoString(context, "prephonescrip", ""));
            bundle.putString("securityphone", SsoPrefs.getSsoString(context, "presecurityphone", ""));
            authRequest(bundle, callback);
            return;
        }
        // A request other than a pre-fetch reuses the stored Ks when both identifiers are
        // non-empty and they match, or when mobile data is on with iccidFromSim set.
        if (ksAvailable && !TextUtils.isEmpty(imsiFromKs) && !TextUtils.isEmpty(imsi) && middleware && !"preGetMobileV2".equals(requestType) && (imsiFromKs.equals(imsi) || (!NetworkUtil.isDataDisabled()) && SdkState.iccidFromSim)) {
            Logger.notice("AuthnBusiness", "默认走流量卡登陆,或者无法获取上网卡-复用中间件隐式登录", bundle);
            reuseMiddleware(bundle, callback);
            return;
        }
        // Fallback when no cache applies. loginType 5 starts SIM quick login. Any other value
        // records the requested authtype twice, derives operatortype from the chosen imsi, and
        // fetches the number over the network.
        if (bundle.getInt("loginType", 0) == 5) {
            Logger.info("AuthnBusiness", "simquick 登录");
            simQuickLogin(authType, bundle, callback);
        } else {
            Logger.info("AuthnBusiness", "loginType: " + bundle.getInt("loginType", 0));
            bundle.putString("authtype", authType);
            bundle.putString("authtypeoriginal", authType);
            bundle.putString("operatortype", SimUtil.getOperatorType(context, imsi) + "");
            Logger.error("AuthnBusiness", "imsi不为空，走首次登录流程", bundle);
            getPhoneNumber(authType, bundle, callback);
        }
    }

    /**
     * Save the updated Ks.
     * <p>
     * Stores the negotiated Ks for the given authentication type.
     *
     * @param passid   Pass ID
     * @param ks       Ks value (nonce)
     * @param cachetl1 Ks lifetime
     * @param btid     Bootstrap ID
     * @param sqn      Sequence number
     * @param oid      Name of the nonce field
     * @param smac     MAC value
     * @param authtype Authentication type
     * @param cnonce   Client nonce
     * @param user     User name
     * @return Whether saved successfully
     */
    private boolean saveKs(String passid, String ks, long cachetl1,
                             String btid, long sqn, String oid, String smac,
                             String authtype,String cnonce, String user) {
        // An empty nonce stops the save before anything is stored. The false return makes updateKs
        // report 200016.
        if (TextUtils.isEmpty(ks)) {
            Logger.warn("AuthnBusiness", "nonce is null");
            return false;
        }

        Logger.warn("AuthnBusiness", "UPDATE KS : AUTHTYPE=" + authtype + ", nonce=***,cnonce=***,btid=" + btid + ",mac=" + smac + ",kslifetime=" + cachetl1);

        // Only authtype "3" and "2" store anything. Any other value returns false, which includes
        // "1" and "4" as mapped by updateKs from the nonce field prefixes.
        if ("3".equals(authtype)) {// WAPKS
            // Updated GBA token
            return TokenManager.getInstance(context).saveGbaKs(cnonce, "WP_GBA_Ks", ks);
        } else if ("2".equals(authtype)) {// SMSKS
            // The SMS Ks is filed under a hash of the msisdn field plus a fixed suffix, so the
            // msisdn that updateKs just set decides which folder receives it.
            String folderA = HashUtil.hashText(msisdn + ":idmp.chinamobile.com:");
            return TokenManager.getInstance(context).saveDupKs(folderA, ks,cnonce);
        }

        return false;
    }

    /**
     * Query middleware.
     * <p>
     * Checks operator and network restrictions, refreshes an expired Ks where needed and then handles the login.
     *
     * @param authtype Authentication type
     * @param bundle   Bundle data
     * @param callback Callback
     */
    private void queryMiddleware(String authtype, Bundle bundle,
                                 ResultCallback callback) {
        Logger.trace("AuthnBusiness", "进行中间件查询》》》》", bundle);
        // Type "2" skips all Ks checks. Only the operator block list can stop it, with 200010,
        // before an SMS code is requested.
        if ("2".equals(authtype)) {
            if (isOperatorBlocked()) {
                String resultcode = "200010";
                String desc = "非移动运营";
                callback.onResult(resultcode, desc, bundle, buildResult(resultcode, desc));
                return;
            }
            requestSmsCode(bundle, callback);
        } else {
            // Non-SMS types are refused with 200082 when the config marks the current network
            // operator closed. No Ks is read in that case.
            if (isNetworkClosed()) {
                String resultcode = "200082";
                String desc = "服务器繁忙，请稍后重试";
                callback.onResult(resultcode, desc, bundle, buildResult(resultcode, desc));
                return;
            }
            KsInfoStore ksInfoStore = new KsInfoStore(context);
            Logger.debug("AuthnBusiness", "ksupdatetime: " + ksInfoStore.getLastUpdateTime());
            Logger.debug("AuthnBusiness", "systemtime: " + System.currentTimeMillis());
            // An expired Ks of SMS origin ("2") is simply cleared, and the login continues without
            // it. Any other expired Ks is refreshed through updateKs, unless the request is a
            // pre-fetch; requestType defaults to preGetMobileV2 when absent. In that case
            // handleCachedLogin runs with the expired Ks, and its pre-fetch Ks shortcut checks
            // expiry itself.
            if (KsInfoStore.isExpired(ksInfoStore.getLastUpdateTime() + "")) {
                String ksauthtype = ksInfoStore.getKsInfoField("authtype");
                if (ksauthtype.equals("2")) {
                    ksInfoStore.clearCache();
                } else {
                    String requestType = bundle.getString("requestType", "preGetMobileV2");
                    if (!"preGetMobileV2".equals(requestType)) {
                        // handleCachedLogin runs only after the refresh answers 103200 or 103000.
                        // Any other code clears the Ks and reports 200096. The return below keeps
                        // the direct handleCachedLogin call from also running before the refresh
                        // answers.
                        updateKs(bundle, new ResultCallback() {
                            @Override
                            public void onResult(String resultCode, String resultDesc,
                                                 Bundle resultBundle, JSONObject result) {
                                if ("103200".equals(resultCode) || "103000".equals(resultCode)) {
                                    Logger.trace("AuthnBusiness", "更新成功，复用中间件", bundle);
                                    handleCachedLogin(bundle, authtype, callback);
                                } else {
                                    Logger.trace("AuthnBusiness", "更新失败，清除ks", bundle);
                                    ksInfoStore.clearCache();
                                    String resultcode = "200096";
                                    String desc = "更新ks失败";
                                    callback.onResult(resultcode, desc, bundle, buildResult(resultcode, desc));
                                }
                            }
                        });
                        return;
                    }
                }
            }
            handleCachedLogin(bundle, authtype, callback);
        }
    }


    /**
     * Update Ks (shared key).
     * <p>
     * Updates middleware key (Ks) when it expires to ensure authentication validity.
     *
     * @param bundle   Bundle data
     * @param callback Callback
     */
    private void updateKs(Bundle bundle, ResultCallback callback) {
        Logger.trace("AuthnBusiness", "进行更新ks", bundle);
        KsInfoStore ksInfoStore = new KsInfoStore(context);
        String btid = ksInfoStore.getKsInfoField("btid");
        // A fresh client nonce is made by hashing a random UUID. The plain value stays in this
        // scope for saveKs, while only an encrypted copy goes out as enccnonce.
        String cnonce = HashUtil.hashText(UUID.randomUUID().toString());//CNONCE
        String sqn = ksInfoStore.getKsInfoField("sqn");
        String ksauthtype = ksInfoStore.getKsInfoField("authtype");
        String sourceid = ksInfoStore.getKsInfoField("sourceid");
        // The stored btid, sqn, sourceid and authtype go into the request so the refresh refers to
        // the Ks already held.
        bundle.putString("btid", btid);
        bundle.putString("sqn", sqn);
        bundle.putString("enccnonce", CryptoHelper.getInstance(context).encrypt(cnonce));
        bundle.putString("sourceid", sourceid);
        bundle.putString("ksauthtype", ksauthtype);
        requestClient.requestUpdateKs(bundle, new HttpCallback() {
            @Override
            public void onResponse(String code, String msg, JSONObject json) {
                Logger.trace("AuthnBusiness", "更新ks返回：" + code, bundle);
                // interfaceCode builds up across requests as the previous text plus the response's
                // interfaceCode plus the code plus ";". For example, an empty previous value,
                // response field "A" and code 103000 give "A103000;". Here a missing elapsed value
                // counts as "0;".
                String preInterfaceCode = bundle.getString("interfaceCode", "");
                String cInterfaceCode = json.optString("interfaceCode", "");
                bundle.putString("interfaceCode", preInterfaceCode + cInterfaceCode + code + ";");

                String ks_elasped = json.optString("interfaceElasped", "0;");
                String preInterfaceElasped = bundle.getString("interfaceElasped","");
                bundle.putString("interfaceElasped", preInterfaceElasped + ks_elasped);
                if ("103000".equals(code)) {
                    Logger.trace("AuthnBusiness", "updateNewKs成功", bundle);
                    try {
                        String authtype = "3";
                        // Every key containing "Nonce" is checked. If several match, the last one
                        // in iteration order supplies both the nonce and the field name used for
                        // the authtype.
                        Iterator<String> its = json.keys();
                        String nonce = null;
                        String oa = null;
                        while (its.hasNext()) {
                            String key = its.next();
                            if (key.contains("Nonce")) {
                                nonce = json.getString(key);
                                oa = key;
                            }
                        }
                        // The auth type is the prefix of the nonce field name
                        if (oa != null) {
                            String[] split = oa.split(" ");
                            authtype = split.length > 0 ? split[0] : "3";
                        }
                        if (authtype != null && !authtype.equals("")) {
                            switch (authtype) {
                                case "WP":
                                    authtype = "3";
                                    break;
                                case "DUP":
                                    authtype = "2";
                                    break;
                                case "UP":
                                    authtype = "1";
                                    break;
                                case "HS":
                                    authtype = "4";
                                    break;
                            }
                        }
                        String btid = json.optString("BTID");
                        long cachetl = json.optLong("lifetime");
                        String tid = json.optString("expiretime");

                        //gbaresult
                        long sqn = json.optLong("sqn");
                        String user = json.optString("username");

                        String passid = json.optString("passid");
                        // Set before saveKs so that an SMS-type Ks is filed under this response's
                        // msisdn.
                        msisdn = json.optString("msisdn");
                        Logger.error("AuthnBusiness", passid + "--" + "***" + "--" + cachetl + "--" + btid + "--" + tid + "--" + sqn + "--" + oa + "--" + "mac--" + authtype + "--" + "***" + "--" + user, bundle);
                        // A failed save reports 200016 and returns before the update time or the
                        // user info is touched.
                        if (!saveKs(passid, nonce, cachetl, btid, sqn, oa, "mac", authtype, cnonce, user)) {
                            callback.onResult("200016", "更新KS失败", bundle, json);
                            return;
                        }
                        // After a successful save, the update time is refreshed and the user info
                        // is rewritten. passid, authtype, btid and sqn come from the response.
                        // openId, masked phone, imsi, createtype, accesscode and operatortype come
                        // from the previous store. sourceid and simid come from the bundle; getInt
                        // gives 0 when simid is absent.
                        KsInfoStore ksInfoStore = new KsInfoStore(context);
                        ksInfoStore.saveLastUpdateTime();
                        String openid = ksInfoStore.getKsInfoField("openId");
                        String phone = ksInfoStore.getKsInfoField("phonemaskcode");
                        String account = ksInfoStore.getKsInfoField("accesscode");
                        String operator = ksInfoStore.getKsInfoField("operatortype");

                        String imsi = ksInfoStore.getKsInfoField("imsi");
                        Logger.debug("AuthnBusiness", "updateks imsi: " + imsi);
                        Logger.debug("AuthnBusiness", "updateks2 imsi: " + bundle.getString("imsi"));
                        String createtype = ksInfoStore.getKsInfoField("createtype");

                        ksInfoStore.saveUserInfo(openid, passid, imsi, phone, openid, authtype, btid, sqn + "", bundle.getString("sourceid"), createtype, bundle.getInt("simid") + "", account, operator);
                        callback.onResult("103000", "更新成功", bundle, json);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else if ("103200".equals(code)) {
                    callback.onResult("103200", "无需更新", bundle, json);
                } else {
                    callback.onResult(code + "", "更新失败", bundle, json);
                }
            }
        });
    }

    /**
     * Fetch config.
     * <p>
     * Requests the SDK configuration in the background unless a fetch is already running.
     */
    public void fetchConfig(final Bundle bundle) {

        // A SIM state of -1 sends forcedUpdate "1". Any other state sends "0".
        int state = ConfigLoader.getInstance(context).getSimState();
        if (ConfigLoader.getInstance(context).isLoading()) return;

        String forcedUpdate = state == -1 ? "1" : "0";

        // The request is issued from inside an AsyncTaskRunner task. Only a 103000 response's data
        // is saved into ConfigLoader; other codes leave the current config unchanged.
        AsyncTaskRunner.execute(new AsyncTaskRunner.Task(context, bundle) {
            @Override
            protected void run() {
                AuthnBusiness.this.requestClient.requestConfig(bundle, forcedUpdate, new HttpCallback() {
                    @Override
                    public void onResponse(String code, String desc, JSONObject data) {
                        Logger.trace("AuthnBusiness", "getConfigInfo=" + code, bundle);
                        if ("103000".equals(code)) {
                            Logger.trace("AuthnBusiness", "getConfigInfo", bundle);
                            ConfigLoader.getInstance(AuthnBusiness.this.context).saveConfig(data);
                        }
                    }
                });
            }
        });

    }


    /**
     * Authenticate login entry point.
     * <p>
     * Rejects closed SDK versions and detected hooks, then queries the middleware.
     */

    public void authenticate(final String authtype, final Bundle bundle,
                             final ResultCallback callback) {
        // The config closure check runs before hook detection, and both run before any Ks lookup
        // or network request. The closure check returns the same 200082 as a closed network.
        if(isVersionClosed(authtype)){
            String resultcode = "200082";
            String desc = "服务器繁忙，请稍后重试";
            callback.onResult(resultcode, desc, bundle, buildResult(resultcode, desc));
            return;
        }
        // The hook result is written to the bundle whatever its value, so later requests carry it.
        // Only the value 1 ends the flow, with 200095.
        int isHook = HookDetector.check(context, bundle);
        bundle.putInt("isHook", isHook);
        if (isHook == 1) {
            String resultcode = "200095";
            String desc = "检测到hook风险";
            callback.onResult(resultcode, desc, bundle, buildResult(resultcode, desc));
            return;
        }
        queryMiddleware(authtype, bundle, callback);
    }

    /**
     * Maps operator types 1, 2 and 3 to "CM", "CU" and "CT" and any other value to the default
     * label, then asks the loaded config whether that operator's network is closed.
     */
    public boolean isNetworkClosed(){
        int operatortype = NetworkUtil.getOperatorType(context);
        String operator = "未知";
        if (operatortype == 1) {
            operator = "CM";
        } else if (operatortype == 2) {
            operator = "CU";
        } else if (operatortype == 3) {
            operator = "CT";
        }
        Logger.info("AuthnBusiness", "isclosenet = " + operator);
        return ConfigLoader.getInstance(context).isOperatorClosed(operator);
    }

    /**
     * Type "2" is checked against the M002 lists, and any type containing "3", such as "3" or
     * "35", against the M004 lists. Listing either the SDK version or the app id closes it. All
     * other types are never closed here.
     */
    public boolean isVersionClosed(String authtype) {
        boolean isclose = false;
        if ("2".equals(authtype)) {
            isclose = ConfigLoader.getInstance(context).isSdkVersionListed("CLOSE_M002_SDKVERSION_LIST") ||
                   ConfigLoader.getInstance(context).isAppIdListed("CLOSE_M002_APPID_LIST");
        }else if(authtype.contains("3")){
            isclose = ConfigLoader.getInstance(context).isSdkVersionListed("CLOSE_M004_SDKVERSION_LIST") ||
                    ConfigLoader.getInstance(context).isAppIdListed("CLOSE_M004_APPID_LIST");
        }
        return isclose;
    }


    /**
     * Reuse middleware (implicit login).
     * <p>
     * Builds a token from the cached Ks info (BTID and SQN + 1).
     *
     * @param bundle   Bundle data
     * @param callback Callback
     */
    public synchronized void reuseMiddleware(Bundle bundle,
                                             final ResultCallback callback) {
        // Synchronized on the instance, so two reuse calls do their read, increment and save of
        // sqn one after the other instead of interleaving.
        Logger.notice("AuthnBusiness", "根据用户手机号签发token》》》》", bundle);
        // Without a cached token the stored Ks is cleared and 200033 is reported, so the next
        // attempt has to fetch the number again.
        String tokenTmp = CacheUtil.getCachedToken(context);
        if (TextUtils.isEmpty(tokenTmp)) {
            Logger.debug("AuthnBusiness", "复用中间件失败，清除中间件信息，需重新取号=》");
            new KsInfoStore(context).clearCache();
            callback.onResult("200033", "复用中间件获取token失败", bundle, new JSONObject());
            return;
        }
        long ksSqn;
        // An unparseable stored sqn clears AuthHelper's cache and reports 200025 before any token
        // is built.
        try {
            ksSqn = Integer.parseInt(new KsInfoStore(context).getKsInfoField("sqn"));
        } catch (Exception e) {
            e.printStackTrace();
            AuthHelper.getInstance(context).clearCache();
            callback.onResult("200025", "未知错误", bundle, new JSONObject());
            return;
        }
        // ksexist is set to 1 before the sourceid check, so even the 200088 failure reports that a
        // Ks existed.
        bundle.putInt("ksexist", 1);
        String sourceid = new KsInfoStore(context).getKsInfoField("sourceid");
        if (TextUtils.isEmpty(sourceid)) {
            Logger.error("AuthnBusiness", "sourceid null", bundle);
            callback.onResult("200088", "souceid为空", bundle, new JSONObject());
            return;
        }
        // Each reused token advances sqn by one. Stored 7 gives a token built with 8, then 8 is
        // saved. A non-positive sqn builds no token, clears the Ks and ends with 200033.
        if (ksSqn > 0) {
            ksSqn++;
            bundle.putLong("sqn", ksSqn);
            KsInfoStore ksInfoStore = new KsInfoStore(context);
            String tokenInfo = "";
            try {
                // The token is built from the stored btid, the incremented sqn, the stored
                // sourceid, the bundle's traceId, an empty accesscode, and the stored
                // operatortype, passid and authtype. Any exception clears the Ks and reports
                // 200033.
                tokenInfo = TokenManager.getInstance(context).generateToken(ksInfoStore.loadInfo().optString("btid"), ksSqn + "", ksInfoStore.loadInfo().optString("sourceid"), bundle.getString("traceId"), "", ksInfoStore.loadInfo().optString("operatortype"), ksInfoStore.loadInfo().optString("passid"), ksInfoStore.loadInfo().optString("authtype"));
            } catch (Exception e) {
                Logger.debug("AuthnBusiness", "复用中间件构建token失败，清除中间件信息，需重新取号=》");
                new KsInfoStore(context).clearCache();
                callback.onResult("200033", "复用中间件获取token失败", bundle, new JSONObject());
                return;
            }
            tokenInfo = tokenInfo.toUpperCase();
            if (!TextUtils.isEmpty(tokenInfo)) {
                // The advanced sqn is saved only when a non-empty token came back, so a failed
                // build does not use up a sequence number.
                ksInfoStore.putInfo("sqn", ksSqn + "");
                String authtype = ksInfoStore.loadInfo().optString("authtype");
                String openid = ksInfoStore.loadInfo().optString("openId");
                String createtype = ksInfoStore.getKsInfoField("createtype");
                String secPhone = ksInfoStore.getKsInfoField("securityphone");
                bundle.putString("passid", ksInfoStore.getKsInfoField("passid"));
                bundle.putString("openId", openid);
                bundle.putString("token", tokenInfo);
                bundle.putString("authtype", authtype);
                bundle.putBoolean("isKSLogin", true);
                bundle.putString("createtype", createtype);
                bundle.putString("securityphone", secPhone);

                String simid = ksInfoStore.getKsInfoField("simid");
                // The operatortype handed back comes from the current network, not from the stored
                // value that went into the token.
                int networkType = NetworkUtil.getOperatorType(context);
                bundle.putString("operatortype", networkType + "");
                // An empty stored simid becomes -1.
                bundle.putInt("simid", Integer.parseInt(TextUtils.isEmpty(simid) ? "-1" : simid));
                // buildTokenResult is called twice, once for the authTypeDes used as the
                // description and once for the payload.
                String resultdata = ResultBuilder.buildTokenResult(bundle).optString("authTypeDes");
                callback.onResult("103000", resultdata, bundle, ResultBuilder.buildTokenResult(bundle));
            } else {
                ksInfoStore.clearCache();
                callback.onResult("200033", "复用中间件获取token失败", bundle, new JSONObject());
            }
        } else {
            new KsInfoStore(context).clearCache();
            callback.onResult("200033", "复用中间件获取token失败", bundle, new JSONObject());
        }
    }

    /**
     * Fetch the phone number scrip over the data network (authentication type 3).
     *
     * @param authtype Authentication type
     * @param bundle   Bundle data
     * @param callback Callback
     */
    public void getPhoneNumber(final String authtype, final Bundle bundle,
                               final ResultCallback callback) {
        Logger.notice("AuthnBusiness", "进行获取应用信息查询》》》》", bundle);

        SimOperatorChecker simChecker = new SimOperatorChecker(context);

        // getInt gives 0 when networktype is absent. Values 1 and 3 allow the flow fetch, and 2 is
        // the value matched by the WiFi failure messages.
        int networkType = bundle.getInt("networktype");
        // Pre-check for type "3". It passes when the SDK code contains "3", the network type is 1
        // or 3, and SimOperatorChecker enables the imsi's operator. Otherwise network type 2 gets
        // 200083, 200084 or 200085 by operator, and anything else gets 200008.
        if ("3".equals(authtype)) {//Flow login
            if (SdkFlags.getSdkCode().contains("3") && (networkType == 1 || networkType == 3) && simChecker.isAnyOperatorEnabled(bundle.getString("imsi", ""))) {
                bundle.putString("authtype", "3");
            } else if (NetworkUtil.getOperatorType(context) == 1 && networkType == 2) {
                String desc = "WiFi下移动取号失败";
                callback.onResult("200083", desc, bundle, buildResult("200083", desc));
                return;
            } else if (NetworkUtil.getOperatorType(context) == 2 && networkType == 2) {
                String desc = "WiFi下联通取号失败";
                callback.onResult("200084", desc, bundle, buildResult("200084", desc));
                return;
            } else if (NetworkUtil.getOperatorType(context) == 3 && networkType == 2) {
                String desc = "WiFi下电信取号失败";
                callback.onResult("200085", desc, bundle, buildResult("200085", desc));
                return;
            } else {
                String desc = "不支持的认证方式";
                callback.onResult("200008", desc, bundle, buildResult("200008", desc));
                return;
            }
        }

        Logger.notice("AuthnBusiness", "进行取号查询》》》》authtype=" + authtype, bundle);
        // Writes the value back, so an absent key becomes an explicit 0 for the request.
        bundle.putInt("networktype", networkType);

        // The same conditions are checked again with authtype containing "3", so a combined type
        // such as "35" also reaches the flow fetch. Types without "3" end in one of the 200008
        // branches.
        if (SdkFlags.getSdkCode().contains("3") && authtype.contains("3") && (networkType == 1 || networkType == 3) && simChecker.isAnyOperatorEnabled(bundle.getString("imsi", ""))) {
            // Flow login
            bundle.putString("authtype", "3");

            // The request identifies the caller by a key id, its package name and a hash of its
            // signing certificate bytes.
            String keyid = IdUtil.getKeyId();
            bundle.putString("keyid", keyid);
            String appid = context.getPackageName();
            byte[] signBytes = SignatureUtil2.getSignature(context, appid);
            String sign = HashUtil.hashSignature(signBytes);
            bundle.putString("apppackage", appid);
            bundle.putString("appsign", sign);

            requestClient.requestPhoneNumber(context, bundle, new HttpCallback() {
                @Override
                public void onResponse(String code, String desc, JSONObject json) {
                    Logger.trace("AuthnBusiness", "取号返回：" + code, bundle);
                    String preInterfaceCode = bundle.getString("interfaceCode", "");
                    String cInterfaceCode = json.optString("interfaceCode", "");
                    bundle.putString("interfaceCode", preInterfaceCode + cInterfaceCode + code + ";");

                    String cId = json.optString("interfaceElasped", "");
                    String pId = bundle.getString("interfaceElasped", "");
                    bundle.putString("interfaceElasped", pId + cId);

                    Logger.trace("AuthnBusiness", pId + "---" + cId, bundle);

                    if ("103000".equals(code)) {
                        Logger.debug("AuthnBusiness", "newPhonescripjson: ***");
                        Logger.trace("AuthnBusiness", "取号返回成功", bundle);
                        String openid = null;
                        String phonescrip = null;
                        String securityphone = null;
                        // phonebetweentimes is now minus the stored phonetimes. For example,
                        // phonetimes 1000 and now 4500 store 3500. When phonetimes was never
                        // written, the start is 0 and the current time itself is stored.
                        long endtime = System.currentTimeMillis();
                        long starttime = SsoPrefs.getSsoLong(context, "phonetimes", 0L);
                        long betweentimes = endtime - starttime;
                        SsoPrefs.putSsoLong(context, "phonebetweentimes", betweentimes);
                        String dresultdata = "";
                        String resultdata = json.optString("resultdata");
                        // An encrypted resultdata is decrypted with the bundle's privateKey.
                        // Without one, the whole response is parsed as the data.
                        if (!TextUtils.isEmpty(resultdata) && !resultdata.equals("")) {
                            Logger.debug("AuthnBusiness", "KEY_PRIVATE_KEY : ***");
                            dresultdata = AesUtil.decrypt(bundle.getString("privateKey"), resultdata);
                        } else {
                            dresultdata = json.toString();
                        }
                        Logger.debug("AuthnBusiness", "dresultdata: ***");

                        String sourceid = null;
                        try {
                            JSONObject object = new JSONObject(dresultdata);
                            phonescrip = object.optString("phonescrip");
                            securityphone = object.optString("securityphone");
                            openid = object.optString("openId");
                            sourceid = object.optString("sourceid");


                            // These SsoPrefs entries feed the two scrip shortcuts in
                            // handleCachedLogin. They are written before the pcid fallback, so the
                            // cached entries hold no openId.
                            SsoPrefs.putSsoString(context, "prephonescrip", phonescrip);
                            SsoPrefs.putSsoString(context, "preimsi", bundle.getString("imsi"));
                            SsoPrefs.putSsoLong(context, "preudaptetime", System.currentTimeMillis());
                            SsoPrefs.putSsoString(context, "presourceid", sourceid);
                            SsoPrefs.putSsoString(context, "presecurityphone", securityphone);
                            // An empty openId falls back to the pcid field.
                            if (openid.isEmpty()) {
                                openid = object.optString("pcid");
                            }

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        bundle.putString("openId", openid);
                        bundle.putString("phonescrip", phonescrip);
                        bundle.putString("securityphone", securityphone);
                        bundle.putString("sourceid", sourceid);
                        String requestType = bundle.getString("requestType");
                        // A pre-fetch ends here with the raw response. A login goes on to
                        // authRequest, which sends the phonescrip just put into the bundle.
                        if ("preGetMobileV2".equals(requestType)) {
                            callback.onResult(code, desc, bundle, json);
                        } else {
                            authRequest(bundle, callback);
                        }

                    } else {
                        if (SdkFlags.getSdkCode().contains("3") && authtype.contains("3")) {
                            bundle.putString("authtype", "3");
                        }
                        callback.onResult(code, desc, bundle, json);
                    }
                }
            });
        } else if (NetworkUtil.getOperatorType(context) == 1 && networkType == 2) {
            String desc = "当前网络非移动4G网络，请开启移动4G网络后重试";
            callback.onResult("200008", desc, bundle, buildResult("200008", desc));
        } else {
            String desc = "不支持的认证方式";
            callback.onResult("200008", desc, bundle, buildResult("200008", desc));
        }
    }

    /**
     * Uses the same operator mapping as isNetworkClosed but checks the config's block list.
     * queryMiddleware uses it to stop the SMS path with 200010.
     */
    public boolean isOperatorBlocked() {
        int operatortype = NetworkUtil.getOperatorType(context);
        String operator = "未知";
        if (operatortype == 1) {
            operator = "CM";
        } else if (operatortype == 2) {
            operator = "CU";
        } else if (operatortype == 3) {
            operator = "CT";
        }
        return ConfigLoader.getInstance(context).isOperatorBlocked(operator);
    }

    /**
     * Call authentication service
     * <p>
     * Sends the auth request, negotiates the Ks, stores the Ks info and returns a token.
     *
     * @param bundle   Bundle data
     * @param callback Callback
     */
    public synchronized void authRequest(Bundle bundle,
                                         final ResultCallback callback) {
        Logger.notice("AuthnBusiness", "authRequest 取号完成，协商ks并返回token》》》》", bundle);
        // The capaids value is stored in SsoPrefs under the openId string itself as the key.
        SsoPrefs.putSsoString(context,bundle.getString("openId"),bundle.getString("capaids"));
        // These values are read from the bundle before the request and used as finals inside the
        // response handler.
        final String authtype = bundle.getString("authtype");
        // Network type
        final int networkType = bundle.getInt("networktype");
        final String securityphone = bundle.getString("securityphone");
        final String imsi = bundle.getString("imsi");

        // A fresh client nonce is sent as mCnonceKek and kept here, so the Ks saved for type 3 or
        // 5 is stored together with the nonce sent in this request.
        String cnonce = HashUtil.hashText(UUID.randomUUID().toString());
        bundle.putString("mCnonceKek", cnonce);

        requestClient.requestAuth(bundle, new HttpCallback() {
            @Override
            public void onResponse(String code, String desc, JSONObject json) {
                Logger.trace("AuthnBusiness", "authRequest返回：" + code, bundle);
                String preInterfaceCode = bundle.getString("interfaceCode", "");
                String cInterfaceCode = json.optString("interfaceCode", "");
                bundle.putString("interfaceCode", preInterfaceCode + cInterfaceCode + code + ";");

                String cId = json.optString("interfaceElasped", "");
                String pId = bundle.getString("interfaceElasped", "");
                bundle.putString("interfaceElasped", pId + cId);

                if ("103000".equals(code)) {
                    Logger.trace("AuthnBusiness", "authRequst成功", bundle);
                    // Clearing the cached scrip on success keeps the scrip shortcuts in
                    // handleCachedLogin, which require a non-empty prephonescrip, from sending it
                    // again.
                    SsoPrefs.putSsoString(context, "prephonescrip", "");
                    // The SMS type gets the raw response. No Ks is saved and no token is built.
                    if ("2".equals(authtype)) { // SMS
                        callback.onResult(code, desc, bundle, json);
                    } else {
                        String nonce = json.optString("nonce");
                        String btid = json.optString("BTID");
                        String tid = json.optString("expiretime");
                        String passid = json.optString("passid");
                        String sourceid = json.optString("sourceid");
                        String ywphonescrip = json.optString("ywphonescrip");
                        String accesscode = "";
                        // An encrypted ywphonescrip is decrypted into the accesscode, which goes
                        // into the token and the stored user info. Without it the accesscode stays
                        // empty.
                        if (!TextUtils.isEmpty(ywphonescrip)) {
                            accesscode = CryptoHelper.getInstance(context).decrypt(ywphonescrip);
                            Logger.debug("AuthnBusiness", "accesscode: ***");
                        }
                        bundle.putString("passid", passid);
                        long cachetl = json.optLong("lifetime");
                        long sqn = json.optLong("sqn");
                        String openid = json.optString("openId");
                        if (openid.isEmpty()) {
                            openid = json.optString("pcid");
                        }
                        // btid and sourceid are both required. A missing one reports 200043 or
                        // 200088 before any Ks is saved.
                        if (TextUtils.isEmpty(btid)) {
                            Logger.error("AuthnBusiness", "btid null", bundle);
                            callback.onResult("200043", "获取不到btid", bundle, json);
                            return;
                        }
                        if (TextUtils.isEmpty(sourceid)) {
                            Logger.error("AuthnBusiness", "sourceid null", bundle);
                            callback.onResult("200088", "souceid为空", bundle, json);
                            return;
                        }
                        Logger.error("AuthnBusiness", passid + "|" + "***" + "|" + cachetl + "|" + btid + "|" + tid + "|" + sqn + "|" + "message|" + "smac", bundle);

                        // gba login
                        if("3".equals(authtype)) {
                            // Save Ks locally
                            Logger.debug("AuthnBusiness", "WAP_KS");
                            // Type "3" saves the Ks under WP_GBA_Ks and type "5" under
                            // SIMQ_GBA_Ks, both keyed with this request's cnonce. A failure
                            // reports 200035. Other types skip the save.
                            if (!TokenManager.getInstance(context).saveGbaKs(cnonce, "WP_GBA_Ks", nonce)) {
                                callback.onResult("200035", "协商ks失败", bundle, json);
                                Logger.error("AuthnBusiness", "makeKs 失败", bundle);
                                return;
                            }
                        }
                        if("5".equals(authtype)) {
                            Logger.debug("AuthnBusiness", "SIMQUICK_KS");
                            // Save Ks locally
                            if (!TokenManager.getInstance(context).saveGbaKs(cnonce, "SIMQ_GBA_Ks", nonce)) {
                                callback.onResult("200035", "协商ks失败", bundle, json);
                                Logger.error("AuthnBusiness", "makeKs 失败", bundle);
                                return;
                            }
                        }

                        Logger.debug("AuthnBusiness", "tokenparams: " + btid + "|" + sqn + "|" + sourceid + "|" + bundle.getString("traceId") + "|" + "***" + "|" + bundle.getString("operator") + "|" + passid);
                        // The token uses sqn plus one, and that same value is stored. A response
                        // sqn of 10 gives a token built with 11 and a stored 11, so the next
                        // reuseMiddleware call builds with 12.
                        ++sqn;
                        // The last argument is fixed to "1" here, whereas reuseMiddleware passes
                        // the stored authtype.
                        String tempToken = TokenManager.getInstance(context).generateToken(btid, sqn + "", sourceid, bundle.getString("traceId"), accesscode, bundle.getString("operatortype"), passid, "1");
                        String token = tempToken.toUpperCase();
                        Logger.debug("AuthnBusiness", "tempToken: ***");
                        Logger.debug("AuthnBusiness", "tempToken: ***");
                        if (TextUtils.isEmpty(tempToken)) {
                            Logger.error("AuthnBusiness", "token null", bundle);
                            callback.onResult("200031", "生成token失败", bundle, json);
                            return;
                        }

                        // Save the Ks info
                        new KsInfoStore(context).saveLastUpdateTime();
                        // createtype records how the Ks was made: "1" for type 3 on network type
                        // 3, "2" for type 3 on any other network, and "7" for every other type,
                        // including 5.
                        if("3".equals(authtype)) {
                            if (networkType == 3) {
                                Logger.debug("AuthnBusiness", "setksInfo=>imsi1: " + imsi);
                                new KsInfoStore(context).saveUserInfo(openid, passid, imsi, securityphone, openid, authtype, btid, sqn + "", sourceid, "1", bundle.getInt("simid") + "", accesscode, bundle.getString("operatortype"));
                            } else {
                                new KsInfoStore(context).saveUserInfo(openid, passid, imsi, securityphone, openid, authtype, btid, sqn + "", sourceid, "2", bundle.getInt("simid") + "", accesscode, bundle.getString("operatortype"));
                                Logger.debug("AuthnBusiness", "setksInfo=>imsi2: " + imsi);
                            }
                        }else{
                            Logger.debug("AuthnBusiness", "setksInfo=>imsi3: " + imsi);
                            new KsInfoStore(context).saveUserInfo(openid, passid, imsi, securityphone, openid, authtype, btid, sqn + "", sourceid, "7", bundle.getInt("simid") + "", accesscode, bundle.getString("operatortype"));
                        }
                        Logger.debug("AuthnBusiness", "authimsi: " + imsi);
                        Logger.debug("AuthnBusiness", "authKSInfo: ***");
                        bundle.putLong("sqn", sqn);
                        bundle.putString("openId", openid);
                        bundle.putString("token", token);
                        bundle.putString("authtype", authtype);
                        // As in reuseMiddleware, the token result is built once for its
                        // description and once more for the payload.
                        String resultdata = ResultBuilder.buildTokenResult(bundle)
                                .optString("authTypeDes");
                        callback.onResult("103000", resultdata, bundle, ResultBuilder.buildTokenResult(bundle));
                    }
                } else {
                    callback.onResult(code, desc, bundle, json);
                }
            }
        });
    }


    /**
     * SIM quick login
     * <p>
     * Starts SIM quick login; on success the encrypted stid is stored and the result is polled after 5 seconds.
     *
     * @param authtype Authentication type
     * @param bundle   Bundle data
     * @param callback Callback
     */
    public void simQuickLogin(final String authtype, final Bundle bundle, final ResultCallback callback) {
        // A new RequestClient is created for this call instead of using the shared requestClient
        // field.
        new RequestClient(context).requestSimQuickLogin(bundle, new HttpCallback() {
            @Override
            public void onResponse(String code, String msg, JSONObject json) {
                String preInterfaceCode = bundle.getString("interfaceCode", "");
                String cInterfaceCode = json.optString("interfaceCode", "");
                bundle.putString("interfaceCode", preInterfaceCode + cInterfaceCode + code + ";");

                String cId = json.optString("interfaceElasped", "");
                String pId = bundle.getString("interfaceElasped", "");
                bundle.putString("interfaceElasped", pId + cId);

                Logger.trace("AuthnBusiness", pId + "---" + cId, bundle);
                if ("103000".equals(code)) {
                    Logger.warn("AuthnBusiness", "进行sim循环》》》》");
                    // The stid is encrypted with the bundle's aesKey before it is stored.
                    // SimLoopTask later re-encodes that string through CryptoHelper before
                    // authRequest sends it.
                    String stid = AesUtil.encrypt(bundle.getByteArray("aesKey"), json.optString("stid"));
                    bundle.putString("stid", stid);
                    // The first poll runs 5000 ms after this response arrives.
                    AsyncTaskRunner.execute(new SimLoopTask(callback, 5000L, bundle));
                } else {
                    Logger.debug("AuthnBusiness", json.toString());
                    // The prefixed failure text goes into the payload's resultDesc, while the
                    // callback's description stays the server's msg.
                    String desc = "SIM快捷登录失败" + msg;
                    try {
                        json.putOpt("resultDesc", desc);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    callback.onResult(code, msg, bundle, json);
                }
            }
        });
    }

    /**
     * Polls the SIM quick login result after a delay; retries after 3 seconds while the result is pending.
     */
    private class SimLoopTask extends AsyncTaskRunner.Task {
        /**
         * The same callback and bundle are passed on to each rescheduled poll, so interfaceCode
         * and elapsed values keep building up across attempts.
         */
        private ResultCallback callback;
        private long delayMillis;
        private Bundle bundle;

        public SimLoopTask(ResultCallback callback, long delayMillis, Bundle bundle) {
            this.callback = callback;
            this.delayMillis = delayMillis;
            this.bundle = bundle;
        }

        @Override
        protected void run() {
            // Sleeps inside the task before polling, so the delay holds whichever thread
            // AsyncTaskRunner uses for this task.
            SystemClock.sleep(delayMillis);
            AuthnBusiness.this.requestClient.requestSimLoop(bundle, new HttpCallback() {
                @Override
                public void onResponse(String code, String desc, JSONObject data) {
                    Logger.debug("AuthnBusiness", data.toString());
                    String preInterfaceCode = bundle.getString("interfaceCode", "");
                    String cInterfaceCode = data.optString("interfaceCode", "");
                    bundle.putString("interfaceCode", preInterfaceCode + cInterfaceCode + code + ";");

                    String cId = data.optString("interfaceElasped", "");
                    String pId = bundle.getString("interfaceElasped", "");
                    bundle.putString("interfaceElasped", pId + cId);
                    Logger.trace("AuthnBusiness", pId + "---" + cId, bundle);

                    // When the result is ready, authtype becomes "5". The stid string's UTF-8
                    // bytes are encoded through CryptoHelper, and authRequest negotiates the
                    // SIMQ_GBA_Ks and builds the token. The stored Ks info is cleared after
                    // authRequest returns.
                    if ("103000".equals(code)) {
                        bundle.putString("authtype", "5");
                        try {
                            String stid = bundle.getString("stid");
                            byte[] bytes = stid.getBytes("UTF-8");
                            stid = CryptoHelper.getInstance(AuthnBusiness.this.context).encodeBytes(bytes);
                            bundle.putString("stid", stid);
                            authRequest(bundle, callback);
                            KsInfoStore ksInfoStore = new KsInfoStore(AuthnBusiness.this.context);
                            ksInfoStore.clearCache();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("105304".equals(code)) {
                        AsyncTaskRunner.execute(new SimLoopTask(callback, 3000L, bundle));
                    } else {
                        // Any other code writes a prefixed resultDesc into the payload and passes
                        // the server's desc to the callback.
                        try {
                            String desc1 = "SIM快捷循环失败" + desc;
                            data.putOpt("resultDesc", desc1);
                            callback.onResult(code, desc, bundle, data);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
    }

    /**
     * Request SMS verification code
     *
     * @param bundle   Bundle data
     * @param callback Callback
     */
    public void requestSmsCode(final Bundle bundle, final ResultCallback callback) {
        Logger.trace("AuthnBusiness", "进行短信验证码获取", bundle);
        // Uses a new RequestClient as simQuickLogin does. A missing interfaceElasped value counts
        // as "0;" here, as in updateKs.
        new RequestClient(context).requestSmsCode(context, bundle, new HttpCallback() {
            @Override
            public void onResponse(String code, String desc, JSONObject json) {
                Logger.trace("AuthnBusiness", "验证码获取返回: " + code, bundle);

                String preInterfaceCode = bundle.getString("interfaceCode", "");
                String cInterfaceCode = json.optString("interfaceCode", "");
                bundle.putString("interfaceCode", preInterfaceCode + cInterfaceCode + code + ";");

                String cId = json.optString("interfaceElasped", "0;");
                String pId = bundle.getString("interfaceElasped", "");
                bundle.putString("interfaceElasped", pId + cId);


                // Success only logs. The callback below runs once for every response, success or
                // failure.
                if ("103000".equals(code)) {
                    Logger.trace("AuthnBusiness", "验证码获取成功", bundle);
                } else {
                    Logger.error("AuthnBusiness", json.toString(), bundle);
                    String resultDesc;
                    // Codes 103125 and 103901 get fixed resultDesc texts. Any other failure gets a
                    // prefix followed by the server's desc. The callback's own desc argument is
                    // always the server's.
                    if ("103125".equals(code)) {
                        resultDesc = "请输入正确的手机号码";
                    } else if ("103901".equals(code)) {
                        resultDesc = "短信验证码下发次数已达上限";
                    } else {
                        resultDesc = "发送短信验证码失败" + desc;
                    }
                    try {
                        json.putOpt("resultDesc", resultDesc);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                callback.onResult(code, desc, bundle, json);
            }
        });
    }


}
