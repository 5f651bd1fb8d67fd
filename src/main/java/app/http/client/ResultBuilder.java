/*
 * Turns a result code and a request Bundle into the JSON delivered to a TokenListener. buildResult
 * picks the shape from requestType: SIM info, SMS send, pre-fetch, or the default login shape with
 * a numeric auth type code. buildTokenResult is a separate success-only form with a fixed 103000
 * code. Both methods catch their exceptions and return whatever fields were added so far.
 */
package app.http.client;

import android.os.Bundle;
import android.text.TextUtils;

import app.sso.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultBuilder {
    /**
     * The description depends first on the middleware flag, using createtype 1, 2 or 7. Without
     * the flag it depends on authtype "2" or "3", where network type 3 picks the Wi-Fi gateway
     * wording. Any other value keeps the generic "other" description.
     */
    public static JSONObject buildTokenResult(Bundle bundle) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", "103000");
            json.put("token", bundle.getString("token"));
            json.put("passid", bundle.getString("passid"));
            json.put("securityphone", bundle.getString("securityphone"));
            String authType = bundle.getString("authtype", "0");
            int networkType = bundle.getInt("networktype");
            json.put("authtype", authType);
            String authTypeDesc = "其他";
            boolean iskslogin = bundle.getBoolean("isKSLogin", false); // 中间件登录
            if (iskslogin) {
                String createType = bundle.getString("createtype");
                int ct = 0;
                if (!TextUtils.isEmpty(createType)) {
                    ct = Integer.valueOf(createType);
                }

                switch (ct) {
                    case 1: // wifi环境下网关鉴权复用中间件
                        authTypeDesc = "WIFI下网关鉴权复用中间件登录";
                        break;
                    case 2: // 复用网关鉴权中间件
                        authTypeDesc = "网关鉴权复用中间件登录";
                        break;
                    case 7: // 短信验证码复用中间件
                        authTypeDesc = "短信验证码复用中间件登录";
                        break;
                }
            } else {
                switch (authType) {
                    case "2":
                        authTypeDesc = "短信验证码";
                        break;
                    case "3":
                        if (networkType == 3) {
                            authTypeDesc = "WIFI下网关鉴权";
                        } else {
                            authTypeDesc = "网关鉴权";
                        }
                        break;
                }
            }
            json.put("authTypeDes", authTypeDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Output keys differ per branch, so callers should read them by request type.
     */
    public static JSONObject buildResult(String resultCode, String resultString, Bundle bundle, JSONObject jObj) {
        JSONObject result = new JSONObject();
        try {
            String requestType = bundle.getString("requestType");
            if ("getSimInfo".equals(requestType)) {
                //_sim = 1:移动,2:联通,3:电信
                String[] tmps = new String[]{"未知", "移动", "联通", "电信"};

                // Operator values index a four-entry name table, where 0 is unknown; a value
                // outside 0 to 3 throws, and the catch returns the result with only the fields
                // added so far.
                result.put("resultCode", resultCode);
                result.put("resultDesc", resultString);
                int simcount = bundle.getInt("simCount");
                // isDualSim is the string "true" only when simCount is exactly 2.
                result.put("isDualSim", (simcount == 2) + "");
                result.put("sim1Operator", tmps[bundle.getInt("sim1Operator")]);
                result.put("sim2Operator", tmps[bundle.getInt("sim2Operator")]);
                // The data SIM id is made 1-based: a bundle value of 0 becomes "1".
                result.put("defaultDataSimId", (bundle.getInt("defaultDataSimId") + 1) + "");
                result.put("requestType", requestType);
            } else if ("sendSMSV2".equals(requestType)) {
                result.put("resultCode", resultCode);
                result.put("resultDesc", resultString);
                result.put("requestType", requestType);
            } else if ("preGetMobileV2".equals(requestType)) {
                result.put("resultCode", resultCode);
                result.put("resultDesc", resultString);
                result.put("securityphone", bundle.getString("securityphone"));
                result.put("requestType", requestType);
                result.put("operatortype", bundle.getString("operatortype", "0"));
            } else {
                // Maps the request to an output auth type code. Middleware createtype 1, 2 and 7
                // give "4", "5" and "9". Otherwise authtype "2" gives "7", "5" gives "6", and "3"
                // gives "1" on network type 3 or "3" otherwise. Any other input stays "0"; for
                // example authtype "3" with network type 3 yields authType "1".
                String authType = bundle.getString("authtype", "0");
                int networkType = bundle.getInt("networktype");

                String authTypeDesc = "其他";
                boolean isKslogin = bundle.getBoolean("isKSLogin", false);
                String resultAuthType = "0";
                int createType = 0;
                if (isKslogin) {
                    String createTypeStr = bundle.getString("createtype");
                    if (!TextUtils.isEmpty(createTypeStr)) {
                        createType = Integer.valueOf(createTypeStr);
                    }
                    switch (createType) {
                        case 1: // wifi环境下网关鉴权复用中间件
                            authTypeDesc = "WIFI下网关鉴权复用中间件登录";
                            resultAuthType = "4";
                            break;
                        case 2: // 复用网关鉴权中间件
                            authTypeDesc = "网关鉴权复用中间件登录";
                            resultAuthType = "5";
                            break;
                        case 7: // 短信验证码复用中间件
                            authTypeDesc = "短信验证码复用中间件登录";
                            resultAuthType = "9";
                            break;
                    }
                } else {
                    switch (authType) {
                        case "2":
                            authTypeDesc = "短信验证码";
                            resultAuthType = "7";
                            break;
                        case "3":
                            if (networkType == 3) {
                                authTypeDesc = "WIFI下网关鉴权";
                                resultAuthType = "1";
                            } else {
                                authTypeDesc = "网关鉴权";
                                resultAuthType = "3";
                            }
                            break;
                        case "5":
                            authTypeDesc = "sim认证";
                            resultAuthType = "6";
                            break;
                    }
                }

                result.put("passid", bundle.getString("passid"));
                result.put("resultCode", resultCode);
                result.put("authType", "" + resultAuthType);
                result.put("authTypeDes", authTypeDesc);
                result.put("traceId", bundle.getString("traceId"));
                // selectSim is left out for SMS requests, whether by authtype "2" or by createtype
                // 7; otherwise it is the 1-based simid.
                if (!"2".equals(authType) && createType != 7) {
                    result.put("selectSim", (bundle.getInt("simid") + 1) + "");
                }

                // On 103000 the token comes from the data object; if data is null this throws and
                // the catch returns the partial result. Any other code carries resultDesc instead
                // of a token.
                if ("103000".equals(resultCode)) {
                    int getTokenType = bundle.getInt("getTokenType");
                    if (getTokenType == 0) {
                        result.put("securityphone", bundle.getString("securityphone"));
                    }
                    result.put("token", jObj.optString("token"));
                } else {
                    result.put("resultDesc", resultString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info("AuthnResult", "返回参数:" + result.toString());

        return result;
    }
}
