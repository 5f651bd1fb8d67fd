/*
 * Holds one application entry as a DBFlow model made of private fields with getters and setters
 * and no logic of its own. AppInfo_Table writes it to and reads it from the app_info table through
 * these accessors, except keyID, which the adapter reads and assigns directly. Every field except
 * isNew has a matching column there.
 */
package com.solvimex.emoa.data.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class AppInfo extends BaseModel implements Serializable {

    private String appCode;
    private String appName;
    private int canUseClient;
    private int canUseSys;
    private String createTime;
    private String fileName;
    private String h5Url;
    /**
     * Stored in the APP_ID column; it is separate from keyID, which is the table's own row key.
     */
    private String id;
    private String memo;
    private int status;
    private String updateTime;
    private int appType;

    /**
     * Persisted as 1 or 0; a missing or NULL column loads as false.
     */
    private boolean isShow;
    /**
     * Boxed so that an unset order stays distinct from 0; a null order is written as SQL NULL and
     * read back as null.
     */
    private Integer order;

    private String departmentCode; //使用部门

    /**
     * Public because AppInfo_Table reads and assigns it directly. It is null until the row is
     * inserted and then holds the autoincrement id.
     */
    public Long keyID;

    /**
     * No column in AppInfo_Table carries this field, so that adapter neither saves nor loads it
     * and a freshly loaded model reads 0.
     */
    private int isNew;

    public String getAppCode() {
        return this.appCode;
    }

    public String getAppName() {
        return this.appName;
    }

    public int getAppType() {
        return this.appType;
    }

    public int getCanUseClient() {
        return this.canUseClient;
    }

    public int getCanUseSys() {
        return this.canUseSys;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getH5Url() {
        return this.h5Url;
    }

    public String getId() {
        return this.id;
    }

    public int getIsNew() {
        return isNew;
    }

    public Long getKeyID() {
        return keyID;
    }

    public String getMemo() {
        return this.memo;
    }

    public Integer getOrder() {
        return order;
    }

    public int getStatus() {
        return this.status;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setCanUseClient(int canUseClient) {
        this.canUseClient = canUseClient;
    }

    public void setCanUseSys(int canUseSys) {
        this.canUseSys = canUseSys;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setKeyID(Long keyID) {
        this.keyID = keyID;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
