/*
 * Holds one crash report as a plain mutable record with no logic of its own. The six-argument
 * constructor fills every field except the id, and the seven-argument one sets all seven. A report
 * built with the shorter constructor therefore starts with a null id until setId is called.
 */
package com.evledex.asrsdk.bean;

/**
 * 崩溃信息: kept by AsrErrorInfoDao until it is uploaded to storageExceLogInfo.
 */
public class AsrErrorInfo {
    /**
     * Boxed so that null can mean no id has been assigned yet; the six-argument constructor always
     * passes null here.
     */
    private Long id;
    private String appId;
    private String userId;
    private String stackTrace;
    private String versionCode;
    /**
     * Kept as text; this class neither parses nor checks its format.
     */
    private String time;
    private String terminalType;

    public AsrErrorInfo() {
    }

    /**
     * Delegates to the full constructor with a null id, so both constructors assign the fields in
     * one place.
     */
    public AsrErrorInfo(String appId, String userId, String stackTrace, String versionCode, String time, String terminalType) {
        this(null, appId, userId, stackTrace, versionCode, time, terminalType);
    }

    public AsrErrorInfo(Long id, String appId, String userId, String stackTrace, String versionCode, String time, String terminalType) {
        this.id = id;
        this.appId = appId;
        this.userId = userId;
        this.stackTrace = stackTrace;
        this.versionCode = versionCode;
        this.time = time;
        this.terminalType = terminalType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }
}
