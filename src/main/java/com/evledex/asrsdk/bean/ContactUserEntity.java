/*
 * Describes one directory person through plain fields and accessors. The seven-argument
 * constructor fills the stored fields but leaves corpName null and isAdded false, so those two
 * always start empty on a new object.
 */
package com.evledex.asrsdk.bean;

import java.io.Serializable;

/**
 * 通讯录人员: a row of the corporate directory, also kept by ContactUserEntityDao.
 */
public class ContactUserEntity implements Serializable {
    private String id;
    private String userName;
    private String smapUid;
    private String email;
    /**
     * Public as well as reachable through getDeptName and setDeptName, so code may change it
     * either way without passing through the setter.
     */
    public String deptName;//部门名
    private String absolutePath;//部门全路径
    /**
     * Public and not taken by the constructor, so it gets a value only by direct assignment after
     * construction.
     */
    public String corpName;//公司名, not stored
    private String phone;
    /**
     * As a primitive it defaults to false; its accessor pair is isAdded and setAdded, and the
     * setter name drops the is prefix.
     */
    private boolean isAdded;//是否已选, not stored

    public ContactUserEntity() {
    }

    public ContactUserEntity(String id, String userName, String smapUid, String email, String deptName, String absolutePath, String phone) {
        this.id = id;
        this.userName = userName;
        this.smapUid = smapUid;
        this.email = email;
        this.deptName = deptName;
        this.absolutePath = absolutePath;
        this.phone = phone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSmapUid() {
        return smapUid;
    }

    public void setSmapUid(String smapUid) {
        this.smapUid = smapUid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }
}
