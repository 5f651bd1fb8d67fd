/*
 * Mutable holder for one user's profile and session values, filled and read only through paired
 * getters and setters, with no validation or derived values. Each getter returns the stored field
 * as is, so a list comes back as the same instance that was set, and edits made through it change
 * this object. The nested StaffListBean holds one staff entry and is reached only through the
 * staffList field; the two classes share no other state.
 */
package com.solvimex.emoa.data.entity;

import java.util.List;

/**
 * Every reference field starts as null and leftMenuMin starts as 0 until a setter runs, so callers
 * must handle unset values.
 */
public class CookieUser {
    private String h5indexUrl;
    private String jwtTokenKey;
    /**
     * Plain int with no range check; any value passed to setLeftMenuMin is kept.
     */
    private int leftMenuMin;
    private String openfireServer;
    private String openfireXmppDomain;
    private String orgCode;
    private String orgName;
    private String personAccount;
    private String personCode;
    private String personMail;
    private String personMobile;
    private String personName;
    private String personSetupId;
    private String personWorkTel;
    /**
     * Typed as Object, so photoName accepts any value, and readers must check and cast it
     * themselves.
     */
    private Object photoName;
    private String sysCode;
    private String sysName;
    /**
     * Also untyped: getTodoHint returns whatever object was last stored, or null if none was.
     */
    private Object todoHint;
    private String uiStyle;
    /**
     * The wildcard element type means the list can hold anything, and getAuthorities gives callers
     * no element type, so each entry must be cast.
     */
    private List<?> authorities;
    /**
     * The list may be null or empty, and it is the same instance that was passed to setStaffList,
     * shared with that caller.
     */
    private List<StaffListBean> staffList;

    public List<?> getAuthorities() {
        return authorities;
    }

    public String getH5indexUrl() {
        return h5indexUrl;
    }

    public String getJwtTokenKey() {
        return jwtTokenKey;
    }

    public int getLeftMenuMin() {
        return leftMenuMin;
    }

    public String getOpenfireServer() {
        return openfireServer;
    }

    public String getOpenfireXmppDomain() {
        return openfireXmppDomain;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPersonAccount() {
        return personAccount;
    }

    public String getPersonCode() {
        return personCode;
    }

    public String getPersonMail() {
        return personMail;
    }

    public String getPersonMobile() {
        return personMobile;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPersonSetupId() {
        return personSetupId;
    }

    public String getPersonWorkTel() {
        return personWorkTel;
    }

    public Object getPhotoName() {
        return photoName;
    }

    public List<StaffListBean> getStaffList() {
        return staffList;
    }

    public String getSysCode() {
        return sysCode;
    }

    public String getSysName() {
        return sysName;
    }

    public Object getTodoHint() {
        return todoHint;
    }

    public String getUiStyle() {
        return uiStyle;
    }

    /**
     * Stores the reference without copying, so later changes to the caller's list show through
     * getAuthorities.
     */
    public void setAuthorities(List<?> authorities) {
        this.authorities = authorities;
    }

    public void setH5indexUrl(String h5indexUrl) {
        this.h5indexUrl = h5indexUrl;
    }

    public void setJwtTokenKey(String jwtTokenKey) {
        this.jwtTokenKey = jwtTokenKey;
    }

    public void setLeftMenuMin(int leftMenuMin) {
        this.leftMenuMin = leftMenuMin;
    }

    public void setOpenfireServer(String openfireServer) {
        this.openfireServer = openfireServer;
    }

    public void setOpenfireXmppDomain(String openfireXmppDomain) {
        this.openfireXmppDomain = openfireXmppDomain;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPersonAccount(String personAccount) {
        this.personAccount = personAccount;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    public void setPersonMail(String personMail) {
        this.personMail = personMail;
    }

    public void setPersonMobile(String personMobile) {
        this.personMobile = personMobile;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPersonSetupId(String personSetupId) {
        this.personSetupId = personSetupId;
    }

    public void setPersonWorkTel(String personWorkTel) {
        this.personWorkTel = personWorkTel;
    }

    public void setPhotoName(Object photoName) {
        this.photoName = photoName;
    }

    public void setStaffList(List<StaffListBean> staffList) {
        this.staffList = staffList;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public void setTodoHint(Object todoHint) {
        this.todoHint = todoHint;
    }

    public void setUiStyle(String uiStyle) {
        this.uiStyle = uiStyle;
    }

    /**
     * Static nested class, so entries can be created without a CookieUser; like the outer class,
     * it only stores and returns values.
     */
    public static class StaffListBean {
        private String id;
        /**
         * Held as text, not a number; nothing here parses or checks it.
         */
        private String orderNo;
        private String orgFullId;
        private String orgFullName;
        private String positionName;
        /**
         * Kept as an int with no allowed set of values enforced; an entry whose type was never set
         * reads as 0.
         */
        private int positionType;

        public String getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrgFullId() {
            return orgFullId;
        }

        public String getOrgFullName() {
            return orgFullName;
        }

        public String getPositionName() {
            return positionName;
        }

        public int getPositionType() {
            return positionType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrgFullId(String orgFullId) {
            this.orgFullId = orgFullId;
        }

        public void setOrgFullName(String orgFullName) {
            this.orgFullName = orgFullName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public void setPositionType(int positionType) {
            this.positionType = positionType;
        }
    }
}
