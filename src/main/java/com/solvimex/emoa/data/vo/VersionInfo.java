/*
 * Holds one version record as a serializable bean whose setters store values unchanged and whose
 * getters return them, with no parsing or comparison logic.
 */
package com.solvimex.emoa.data.vo;

import java.io.Serializable;

public class VersionInfo implements Serializable {

    private String appName;
    /**
     * canUseSys, clientType and status are ints that read 0 until set, so a freshly built
     * VersionInfo cannot distinguish an unset value from 0.
     */
    private int canUseSys;
    private int clientType;
    private String createTime;
    private String fileName;
    /**
     * A String rather than a boolean or int, so callers must compare its text, for example with
     * equals, and it is null until set.
     */
    private String forceUpdate;
    private String id;
    private int status;
    private String updateRemark;
    /**
     * Kept as text with no ordering logic here; String.compareTo puts "10" before "9", so
     * comparing two values of getVersion as strings does not follow numeric order.
     */
    private String version;

    public String getAppName() {
        return appName;
    }

    public int getCanUseSys() {
        return canUseSys;
    }

    public int getClientType() {
        return clientType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateRemark() {
        return updateRemark;
    }

    public String getVersion() {
        return version;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCanUseSys(int canUseSys) {
        this.canUseSys = canUseSys;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateRemark(String updateRemark) {
        this.updateRemark = updateRemark;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
