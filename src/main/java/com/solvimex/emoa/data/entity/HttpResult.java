/*
 * Generic envelope that Gson fills from the server's JSON replies, with the payload in result and
 * status, message and login-related extras beside it. Several fields list alternate key names in
 * @SerializedName, so replies that spell the same item differently still land in one field.
 * Callers check isSuccess or getCode to judge the reply, then take the typed result or one of the
 * lists.
 */
package com.solvimex.emoa.data.entity;

import com.solvimex.emoa.data.vo.Staff;
import com.solvimex.emoa.data.vo.UserInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HttpResult<T> implements Serializable {
    /**
     * Gson reads this from whichever of the listed keys appears in the JSON. Callers see the raw
     * text only through the mapping in getCode.
     */
    @SerializedName(value = "XXXcode", alternate = {"resultcode", "code"})
    private String code;
    /**
     * With no annotation, Gson matches the JSON key emptyIdentifier exactly.
     */
    private int emptyIdentifier;
    @SerializedName("errorTimes")
    private int errorTimes;
    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;
    /**
     * The payload may arrive under any of these keys, including a token key, and is converted to
     * T.
     */
    @SerializedName(value = "result", alternate = {"user", "body", "ECWEB-JWTSSO-TOKEN"})
    private T result;
    @SerializedName(value = "success", alternate = {"status"})
    private boolean success;
    @SerializedName("PERSON_ORGAN_LIST")
    private List<UserInfo.OrgCompany> orgList;
    @SerializedName("STAFF_INFO_LIST")
    private List<Staff> staffList;
    /**
     * The initializer gives 0 when the reply has no DOUBLE_LOGIN key, because Gson builds the
     * object with the no-argument constructor before reading fields.
     */
    @SerializedName("DOUBLE_LOGIN")
    private Short doubleLogin = 0;
    @SerializedName("H5APP_BASE_URL")
    private String h5_Url;
    @SerializedName("MULTI_TERMINAL_LOGIN_PROMPT")
    private String multiTerminalLoginPrompt;
    @SerializedName("MESSAGE_REFRESH")
    private String badgeNumRefreshInterval;
    @SerializedName("EXT_MODULE_CODE_LIST")
    private List<String> essearch;

    public String getBadgeNumRefreshInterval() {
        return badgeNumRefreshInterval;
    }

    /**
     * Returns 0 only when the code text equals "success", ignoring case. Any other text, or a
     * missing code (null), gives 1.
     */
    public int getCode() {
        if ("success".equalsIgnoreCase(code)) {
            return 0;
        }

        return 1;
    }

    public Short getDoubleLogin() {
        return doubleLogin;
    }

    public int getEmptyIdentifier() {
        return emptyIdentifier;
    }

    public int getErrorTimes() {
        return errorTimes;
    }

    public List<String> getEssearch() {
        return essearch;
    }

    public String getH5_Url() {
        return h5_Url;
    }

    public String getMsg() {
        return msg;
    }

    public String getMultiTerminalLoginPrompt() {
        return multiTerminalLoginPrompt;
    }

    public List<UserInfo.OrgCompany> getOrgList() {
        return orgList;
    }

    public T getResult() {
        return result;
    }

    public List<Staff> getStaffList() {
        return staffList;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setBadgeNumRefreshInterval(String badgeNumRefreshInterval) {
        this.badgeNumRefreshInterval = badgeNumRefreshInterval;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDoubleLogin(Short doubleLogin) {
        this.doubleLogin = doubleLogin;
    }

    public void setEmptyIdentifier(int emptyIdentifier) {
        this.emptyIdentifier = emptyIdentifier;
    }

    public void setErrorTimes(int errorTimes) {
        this.errorTimes = errorTimes;
    }

    /**
     * Unlike the other setters it returns this, so calls can be chained.
     */
    public HttpResult<T> setEssearch(List<String> essearch) {
        this.essearch = essearch;
        return this;
    }

    public void setH5_Url(String h5_Url) {
        this.h5_Url = h5_Url;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMultiTerminalLoginPrompt(String multiTerminalLoginPrompt) {
        this.multiTerminalLoginPrompt = multiTerminalLoginPrompt;
    }

    public void setOrgList(List<UserInfo.OrgCompany> orgList) {
        this.orgList = orgList;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setStaffList(List<Staff> staffList) {
        this.staffList = staffList;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
