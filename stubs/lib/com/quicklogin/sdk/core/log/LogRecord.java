// Plain stand-in for the operator one-tap login SDK's log uploader (vendor service): one login log record,
// kept as JSON fields named after the setters (setAppId -> "appId").
package com.quicklogin.sdk.core.log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogRecord {
    private final JSONObject json = new JSONObject();

    public JSONObject toJson() {
        return json;
    }

    public void setExceptionStackTrace(JSONArray value) { put("exceptionStackTrace", value); }
    public void setAid(String value) { put("aid", value); }
    public void setAppId(String value) { put("appId", value); }
    public void setAuthMethod(String value) { put("authMethod", value); }
    public void setBrand(String value) { put("brand", value); }
    public void setCachedOperationLog(String value) { put("cachedOperationLog", value); }
    public void setClientType(String value) { put("clientType", value); }
    public void setConnectionInfo(String value) { put("connectionInfo", value); }
    public void setCostTime(String value) { put("costTime", value); }
    public void setEndTime(String value) { put("endTime", value); }
    public void setEnvInfo(String value) { put("envInfo", value); }
    public void setImsiState(String value) { put("imsiState", value); }
    public void setInterfaceCode(String value) { put("interfaceCode", value); }
    public void setInterfaceElasped(String value) { put("interfaceElasped", value); }
    public void setInterfaceType(String value) { put("interfaceType", value); }
    public void setIsHook(String value) { put("isHook", value); }
    public void setModel(String value) { put("model", value); }
    public void setNetworkClass(String value) { put("networkClass", value); }
    public void setNetworkInfo(String value) { put("networkInfo", value); }
    public void setNetworkType(String value) { put("networkType", value); }
    public void setOperationLog(String value) { put("operationLog", value); }
    public void setOperatorType(String value) { put("operatorType", value); }
    public void setPhoneStatePermission(String value) { put("phoneStatePermission", value); }
    public void setRequestType(String value) { put("requestType", value); }
    public void setResultCode(String value) { put("resultCode", value); }
    public void setSdkVersion(String value) { put("sdkVersion", value); }
    public void setSimCount(String value) { put("simCount", value); }
    public void setSimState(String value) { put("simState", value); }
    public void setStartTime(String value) { put("startTime", value); }
    public void setTimeOut(String value) { put("timeOut", value); }
    public void setTraceId(String value) { put("traceId", value); }
    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
