/*
 * Runs phone-number login requests end to end: initSdk stores credentials in SdkState, getTokenImp
 * starts a background task, and prepareRequest fills a per-request Bundle with trace id, SIM,
 * permission and network details and registers the listener in SessionStore under that trace id.
 * Authentication then runs while a TimeoutTask is posted on the main handler, and whichever one
 * finishes first calls finishWithResult. That method takes and removes the listener for the trace
 * id under a lock and posts the JSON from ResultBuilder to the main thread. It then fetches config
 * and, unless reporting is disabled, builds and uploads a login log record. initSdk must succeed
 * before any request, or prepareRequest rejects it.
 */
package app.http.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import auth.common.SdkState;
import com.quicklogin.sdk.core.log.LogRecord;
import com.quicklogin.sdk.core.log.LogUploader;
import app.sso.util.CacheUtil;
import app.sso.util.AsyncTaskRunner;
import app.sso.util.ConfigLoader;
import app.sso.util.DeviceUtil;
import app.sso.util.IdUtil;
import app.sso.util.Logger;
import app.sso.util.NetworkUtil;
import app.sso.util.PermissionUtil;
import app.sso.util.SessionStore;
import app.sso.util.SimUtil;
import app.sso.util.SsoPrefs;
import app.sso.util.TimeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthHelper {

    /**
     * Bound to the looper of the context given on first creation; listener delivery and the
     * request timeout both run through it.
     */
    private final Handler mainHandler;
    /**
     * Holds the application context, so the singleton never keeps an Activity alive.
     */
    private Context context;
    /**
     * Set only by initSdk, so it is null until initialization succeeds; getTokenImp and
     * finishWithResult both call into it.
     */
    private AuthnBusiness sessionManager;
    /**
     * Read when each request posts its timeout, so setTimeout affects only requests started
     * afterwards; the value is also copied into the login log.
     */
    private int timeoutMillis = 8000;
    private static AuthHelper instance;
    /**
     * Normalized auth type of the latest getTokenImp call, written from the background task.
     */
    private String authType;

    /**
     * Details of an in-flight interface call, set by setInterfaceInfo and appended to the bundle
     * by TimeoutTask; a start time of 0 means none was recorded and skips the elapsed-time part.
     */
    private long interfaceStartTime = 0;
    private String interfaceType = "";
    private String interfaceElasped = "";
    private String interfaceCode = "";

    private AuthHelper(Context context) {
        mainHandler = new Handler(context.getMainLooper());
        this.context = context.getApplicationContext();
        SdkState.appContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking creates one instance per process; the context argument only matters
     * on the first call.
     */
    public static AuthHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthHelper.class) {
                if (instance == null) {
                    instance = new AuthHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * Returns true when the request may go on; on false either nothing was registered (null
     * listener or SDK not initialized, logged only) or finishWithResult has already delivered an
     * error. getSimInfo returns true before the SIM and network checks.
     */
    private boolean prepareRequest(TokenListener callback, String authType, String requestType, int loginType, Bundle bundle) {
        if (callback == null) {
            Logger.logWithBundle("AuthnHelper", "TokenListener is null", bundle);
            return false;
        } else if (!SdkState.initialized) {
            Logger.logWithBundle("AuthnHelper", "not init successful， pls correctly call method init(Context context, String appId, String appKey) first", bundle);
            return false;
        }

        String traceId = IdUtil.newId();
        // A custom trace id set in SdkState replaces the generated one only for veriSMSV2
        // requests.
        if (!TextUtils.isEmpty(SdkState.customTraceId) && "veriSMSV2".equals(requestType)) {
            traceId = SdkState.customTraceId;
        }
        bundle.putString("traceId", traceId);
        // Registration must come before any finishWithResult call, since that method finds the
        // listener by this trace id; the early 200002 and 200022 failures below rely on it.
        SessionStore.put(traceId, callback);
        bundle.putString("authtype", authType);
        bundle.putString("requestType", requestType);
        bundle.putString("appkey", SdkState.appKey);
        bundle.putString("appid", SdkState.appId);
        bundle.putString("starttime", TimeUtil.now());

        // The permission result is stored in the bundle and passed to the SIM info refresh, and
        // the log later reports it as "1" or "0".
        boolean hasPermission = PermissionUtil.hasPermission(this.context, "android.permission.READ_PHONE_STATE");
        Logger.logWithBundle("AuthnHelper", "有READ_PHONE_STATE权限？" + hasPermission, bundle);
        bundle.putBoolean("hsaReadPhoneStatePermission", hasPermission);

        com.cmic.sso.sdk.a.SimInfoManager.getInstance().refresh(this.context, hasPermission);
        bundle.putString("networkClass", com.cmic.sso.sdk.a.SimInfoManager.getInstance().getNetworkClass(this.context));
        bundle.putInt("simCount", com.cmic.sso.sdk.a.SimInfoManager.getInstance().getSimInfo().getSimCount());

        String imsi = SimUtil.getInstance(context).getImsi();
        // Keeps the IMSI only when it starts with one of the two listed prefixes; any other value
        // is blanked, which sends the request down the ICCID branch below.
        if (!TextUtils.isEmpty(imsi)) {
            if (!imsi.startsWith("460") && !imsi.startsWith("8986")) {
                imsi = "";
            }
        }

        // Operator type 0 is treated as no usable SIM by the check further down.
        int sim = SimUtil.getInstance(context).getOperatorType();

        bundle.putString("imsi", imsi);
        bundle.putString("operatortype", sim + "");
        bundle.putInt("loginType", loginType);

        String iccid = SimUtil.getIccid();
        // These global flags are reset on every request so that values from an earlier request do
        // not carry over.
        SdkState.useIccidKey = false;
        SdkState.iccidFromSim = false;
        Logger.traceWithBundle("AuthnHelper", "iccid=" + iccid, bundle);
        // With no IMSI the ICCID becomes the key, even if it stays empty. Example: IMSI and ICCID
        // both empty, operator 0, mobile data on and Wi-Fi off, so sim becomes 1, the ICCID is
        // looked up for operator 1, and both flags end up true. Because sim is now 1, the no-SIM
        // check below passes.
        if (TextUtils.isEmpty(imsi)) {
            if (TextUtils.isEmpty(iccid)) {
                if (sim == 0 && NetworkUtil.isMobileDataEnabled(this.context) && !NetworkUtil.isWifiConnected()) {
                    sim = 1;
                }
                if (sim != 0) {
                    iccid = SimUtil.getIccidByOperator(sim);
                    SdkState.iccidFromSim = true;
                }
            }

            Logger.traceWithBundle("AuthnHelper", "Useiccid=true", bundle);
            bundle.putBoolean("keyIsSimKeyICCID", true);
            SdkState.useIccidKey = true;
        }

        bundle.putString("iccid", iccid);
        int networkType = NetworkUtil.getNetworkType(this.context);
        bundle.putInt("networktype", networkType);

        if ("getSimInfo".equals(authType)) {
            return true;
        }
        // Auth types "2" and "5" may go on without a SIM; any other type with operator 0 ends with
        // 200002.
        if (sim == 0 && !"2".equals(authType) && !"5".equals(authType)) {
            finishWithResult("200002", "手机未安装SIM卡", bundle, null, null);
            return false;
        }

        // Network type 0 means no connection; it ends the request with 200022 before any
        // authentication work starts.
        if (networkType == 0) {
            finishWithResult("200022", "网络未连接", bundle, null, null);
            return false;
        }


        return true;
    }

    /**
     * Builds one {message, stack} object for the given throwable, if any, and then one for each
     * exception queued in SdkState; frames are joined with a leading newline each.
     */
    private JSONArray collectStackTraces(Throwable throwable) {
        JSONArray array = new JSONArray();
        try {
            if (throwable != null) {
                JSONObject json = new JSONObject();
                StringBuffer sb = new StringBuffer();
                StackTraceElement[] elements2 = throwable.getStackTrace();
                for (StackTraceElement el : elements2) {
                    sb.append("\n").append(el.toString());
                }
                json.put("message", throwable.toString());
                json.put("stack", sb.toString());
                array.put(json);
            }
            if (SdkState.exceptions.size() > 0) {
                for (Throwable thr : SdkState.exceptions) {
                    StringBuffer sb = new StringBuffer();
                    JSONObject json = new JSONObject();
                    for (StackTraceElement el : thr.getStackTrace()) {
                        sb.append("\n").append(el.toString());
                    }
                    json.put("message", thr.toString());
                    json.put("stack", sb.toString());
                    array.put(json);
                }
                // Clearing after draining means each queued exception is reported once; if a
                // JSONException stops the loop first, the queue is kept and the array holds what
                // was built so far.
                SdkState.exceptions.clear();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array;
    }

    /**
     * Fills a LogRecord from the bundle, preferences and device helpers; any exception part way
     * leaves later fields unset, but the partial record is still passed as JSON to the callback.
     */
    private void reportLoginLog(String resultCode, Bundle bundle, Throwable throwable, ResultCallback callback) {
        LogRecord record = new LogRecord();
        try {
            record.setAppId(SdkState.appId);
            record.setTraceId(bundle.getString("traceId"));
            record.setSdkVersion("quick_login_android_5.4.9");
            record.setClientType("Android");
            record.setTimeOut(this.timeoutMillis + "");
            record.setStartTime(bundle.getString("starttime"));

            String traceId = bundle.getString("starttime");
            record.setEndTime(TimeUtil.now());
            // Both times are parsed as longs and subtracted; for example a start of 1000 and a
            // current value of 1250 give a cost of 250. A non-numeric start time throws, which the
            // catch below absorbs.
            record.setCostTime((Long.parseLong(TimeUtil.now()) - Long.parseLong(traceId)) + "");
            record.setRequestType(bundle.getString("requestType", ""));
            record.setResultCode(resultCode);

            record.setInterfaceType(bundle.getString("interfaceType", ""));
            record.setInterfaceCode(bundle.getString("interfaceCode", ""));
            record.setInterfaceElasped(bundle.getString("interfaceElasped"));

            int ksexist = bundle.getInt("ksexist", 0);
            String authType = bundle.getString("authtype", "");
            // A middleware flag of 1 takes precedence over the auth type; the types "2" and "5"
            // map to sms and sim, and everything else maps to pgw.
            if (ksexist == 1) {
                record.setAuthMethod("middleware"); // 使用中间件
            } else if ("2".equals(authType)) {
                record.setAuthMethod("sms"); // 短信认证
            } else if ("5".equals(authType)) {
                record.setAuthMethod("sim");   // SIM卡认证
            } else {
                record.setAuthMethod("pgw"); // pgw认证
            }

            record.setExceptionStackTrace(collectStackTraces(throwable));
            record.setOperatorType(bundle.getString("operatortype"));
            record.setNetworkType(bundle.getInt("networktype") + "");
            record.setSimCount(bundle.getInt("simCount") + "");
            record.setImsiState(bundle.getString("imsiState"));

            record.setBrand(DeviceUtil.getBrand(this.context));
            record.setModel(DeviceUtil.getModel(this.context));
            record.setNetworkClass(bundle.getString("networkClass"));

            record.setEnvInfo(com.cmic.sso.sdk.a.EnvInfo.get());
            record.setNetworkInfo(NetworkUtil.getNetworkInfo());
            record.setConnectionInfo(NetworkUtil.getConnectionInfo());
            // hook检测
            record.setIsHook(bundle.getInt("isHook") + "");
            // The operation log is attached only to non-103000 results, the code that buildResult
            // treats as success with a token.
            if (!resultCode.equals("103000")) {
                record.setOperationLog(bundle.getString("operation_log"));// 操作日志
            }

            String operationLog = SsoPrefs.getSsoString(this.context, "cache_operation_log", "");
            // The cached operation log from preferences is attached whenever it is non-empty,
            // whatever the result code.
            if (!operationLog.equals("")) {
                record.setCachedOperationLog(SsoPrefs.getSsoString(this.context, "cache_operation_log", ""));
            }

            record.setPhoneStatePermission(bundle.getBoolean("hsaReadPhoneStatePermission") ? "1" : "0"); // 是否有读取电话状态的权限
            record.setAid(SsoPrefs.getString(this.context, "configproperty", "sp_aid", ""));
            record.setSimState(SimUtil.getInstance(this.context).getSimState() + "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.logWithBundle("AuthnHelper", "登录日志", bundle);
        Logger.debug("AuthnHelper", "登录日志" + record.toJson());
        if (callback != null) {
            callback.onResult(resultCode, "", bundle, record.toJson());
        }
    }

    /**
     * Every request ends here, from the prepareRequest failures, the authentication callback or
     * the timeout. An exception anywhere is queued in SdkState.exceptions, so the next
     * collectStackTraces call reports it.
     */
    public void finishWithResult(String resultCode, String resultString, Bundle bundle, JSONObject data, Throwable throwable) {
        try {
            String traceId = bundle.getString("traceId");
            if (SessionStore.isAbsent(traceId)) {
                return;
            }
            // Getting and removing the listener inside one lock on this instance keeps the timeout
            // and the authentication result from both reaching the same listener; a null listener
            // ends the call, so nothing is fetched or reported.
            synchronized (this) {
                final JSONObject result;
                TokenListener listener = SessionStore.get(traceId);
                SessionStore.remove(traceId);
                if (listener == null) {
                    return;
                }
                // preGetMobileV2 results are mapped again: 103000 gets a fixed success message,
                // and 200002 and 200083 to 200085 pass through unchanged. Any other code is
                // replaced based on the network type: 2 gives 200027, 0 gives 200022 and anything
                // else gives 200036.
                if ("preGetMobileV2".equals(bundle.getString("requestType"))) {
                    Logger.debug("AuthnHelper", "resultcode: " + resultCode);
                    if ("103000".equals(resultCode)) {
                        result = ResultBuilder.buildResult(resultCode, "预取号成功", bundle, data);
                    } else if ("200002".equals(resultCode)) {
                        result = ResultBuilder.buildResult(resultCode, resultString, bundle, data);
                    } else if ("200083".equals(resultCode) || "200084".equals(resultCode) || "200085".equals(resultCode)) {
                        result = ResultBuilder.buildResult(resultCode, resultString, bundle, data);
                    } else {
                        if (bundle.getInt("networktype") == 2) {
                            result = ResultBuilder.buildResult("200027", "Wifi下预取号失败", bundle, data);
                        } else if (bundle.getInt("networktype") == 0) {
                            result = ResultBuilder.buildResult("200022", "网络未连接", bundle, data);
                        } else {
                            result = ResultBuilder.buildResult("200036", "预取号失败", bundle, data);
                        }
                    }

                } else {
                    result = ResultBuilder.buildResult(resultCode, resultString, bundle, data);
                }

                // Posting to the main handler means the listener runs on the main thread,
                // whichever thread finished the request.
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTokenResult(result);
                    }
                });
            }
            // Config fetch and log upload happen after delivery and outside the lock, so a slow
            // upload does not hold up the listener.
            this.sessionManager.fetchConfig(bundle);
            if (this.context != null && !ConfigLoader.getInstance(this.context).isReportDisabled()) {
                reportLoginLog(resultCode, bundle, throwable, new ResultCallback() {
                    @Override
                    public void onResult(String resultCode, String resultString, Bundle bundle, JSONObject data) {
                        new LogUploader().upload(AuthHelper.this.context, data, bundle);
                    }
                });
            }

        } catch (Throwable th) {
            SdkState.exceptions.add(th);
            th.printStackTrace();
        }
    }

    /**
     * Clears the stored ksinfo, the SSO config preferences and the cache helper's data; any
     * failure is printed and ignored.
     */
    public void clearCache() {
        try {
            SsoPrefs.putSsoString(this.context, "ksinfo", "");
            SsoPrefs.clearSsoConfigs(this.context);
            CacheUtil.clear(this.context, true);
        } catch (Throwable th) {
            th.printStackTrace();
        }

    }


    /**
     * Runs the whole login on an AsyncTaskRunner task with request type loginAuthInV2 and login
     * type 4. getTokenType 0 makes buildResult include securityphone on success.
     */
    public void getTokenImp(final String type, final TokenListener listener, final boolean middleWareFirst) {
        final Bundle bundle = new Bundle();
        Logger.info("AuthnHelper", "getTokenImp => authType : " + type + " | MiddleWareFirst : " + middleWareFirst);
        Logger.traceWithBundle("AuthnHelper", "authType : " + type, bundle);
        final AsyncTaskRunner.Task task = new AsyncTaskRunner.Task(this.context, bundle) {
            @Override
            protected void execute() {
                AuthHelper.this.authType = type;
                // The auth type always ends up containing "3": empty gives "3", "2" gives "23",
                // and "35" is kept as is.
                if (TextUtils.isEmpty(AuthHelper.this.authType)) {
                    AuthHelper.this.authType = "3";
                } else if (!AuthHelper.this.authType.contains("3")) {
                    AuthHelper.this.authType = AuthHelper.this.authType + "3";
                }

                bundle.putBoolean("MiddleWareFirst", middleWareFirst);
                if (!AuthHelper.this.prepareRequest(listener, AuthHelper.this.authType,
                        "loginAuthInV2", 4, bundle)) {
                    return;
                }

                // 获取token默认type为0
                bundle.putInt("getTokenType", 0);
                //超时回调功能

                final Runnable runnable = new TimeoutTask(bundle);
                // The timeout is posted before authentication starts, and the callback removes it.
                // If it fires first, TimeoutTask ends the request with 200023.
                AuthHelper.this.mainHandler.postDelayed(runnable, (long) AuthHelper.this.timeoutMillis);
                AuthHelper.this.sessionManager.authenticate(AuthHelper.this.authType, bundle, new ResultCallback() {
                    @Override
                    public void onResult(String resultCode, String resultString, Bundle bundle, JSONObject data) {
                        AuthHelper.this.mainHandler.removeCallbacks(runnable);
                        AuthHelper.this.finishWithResult(resultCode, resultString, bundle, data, null);
                    }
                });
            }
        };
        AsyncTaskRunner.execute(task);
    }

    public void initSdk(String appId, String appKey) {
        this.initSdk(appId, appKey, true);
    }

    /**
     * A null or blank appId or appKey only logs and returns, leaving initialized unchanged, so
     * later requests still fail in prepareRequest.
     */
    public void initSdk(final String appId, String appKey, boolean middleWareEnabled) {
        final Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(appId == null ? "" : appId.trim())) {
            Logger.debug("AuthnHelper", "init failed ：appID is null");
            return;
        } else if (TextUtils.isEmpty(appKey == null ? "" : appKey.trim())) {
            Logger.debug("AuthnHelper", "init failed ：appKey is null");
            return;
        } else {
            SdkState.appId = appId;
            SdkState.appKey = appKey;
            SdkState.initialized = true;
            SdkState.middleWareEnabled = middleWareEnabled;
            this.sessionManager = AuthnBusiness.getInstance(this.context);

            // 若尚未保存 sp_aid，则生成并保存
            AsyncTaskRunner.execute(new AsyncTaskRunner.Task(this.context, bundle) {
                @Override
                protected void execute() {
                    // An aid is generated once, prefixed with "%", and kept in preferences;
                    // reportLoginLog puts it into every login record.
                    if (TextUtils.isEmpty(SsoPrefs.getString(AuthHelper.this.context, "configproperty", "sp_aid", ""))) {
                        String aid = "%" + IdUtil.newId();
                        SsoPrefs.putString(AuthHelper.this.context, "configproperty", "sp_aid", aid);
                    }

                }
            });
        }
    }

    public void setDebugMode(boolean debugModeEnabled) {
        Logger.setDebug(debugModeEnabled);
    }

    /**
     * The values are read only if a timeout fires while this call is in flight; pass a start time
     * of 0 to skip the elapsed-time entry.
     */
    public void setInterfaceInfo(long startTime, String interfaceType, String interfaceElasped,
                                 String interfaceCode) {
        this.interfaceStartTime = startTime;
        this.interfaceType = interfaceType;
        this.interfaceElasped = interfaceElasped;
        this.interfaceCode = interfaceCode;
    }

    public void setTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Runs on the main handler once timeoutMillis has passed without an authentication result. It
     * appends the current interface details to the bundle's running strings and then finishes the
     * request as 200023.
     */
    private class TimeoutTask implements Runnable {
        private Bundle bundle;

        TimeoutTask(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            JSONObject resp = new JSONObject();
            try {
                resp.put("resultCode", "200023");
                resp.put("resultString", "请求超时");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // Example: a bundle interfaceCode of "A;" plus a field value of "B;" becomes
            // "A;B;200023;". The elapsed string is the old bundle value, then the field value,
            // then the milliseconds since interfaceStartTime.
            if (interfaceStartTime != 0) {
                String oldInterfaceCode = bundle.getString("interfaceCode", "");
                bundle.putString("interfaceCode", oldInterfaceCode + interfaceCode
                        + "200023;");

                String interfaceElaspedTmp = (System.currentTimeMillis() - interfaceStartTime) + "";

                String oldInterfaceElasped = bundle.getString("interfaceElasped", "");
                bundle.putString("interfaceElasped", oldInterfaceElasped + interfaceElasped
                        + interfaceElaspedTmp);

                Logger.traceWithBundle("AuthnHelper",
                        "oldInterfaceElasped--" + oldInterfaceElasped + "--interfaceElasped--"
                                + interfaceElaspedTmp + "--mInterfaceElasped--" + interfaceElasped,
                        bundle);
            }

            // The interface type is appended even when no start time was recorded.
            String oldInterfaceType = bundle.getString("interfaceType", "");
            bundle.putString("interfaceType", oldInterfaceType + interfaceType);
            Logger.traceWithBundle("AuthnHelper",
                    "interfaceType--" + oldInterfaceType + "--mInterfaceType--" + interfaceType,
                    bundle);

            AuthHelper.this.finishWithResult("200023", "请求超时", bundle, resp,
                    null);

        }
    }
}
