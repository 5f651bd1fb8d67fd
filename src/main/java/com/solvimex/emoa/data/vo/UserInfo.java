/*
 * Carries one user's account record as plain mutable fields, each read and written only through
 * its own getter and setter, with no validation, defaults or logic between them. The record nests
 * a PersonBean, a list of OrgCompany entries and a list of Staff, plus loosely typed Object and
 * List<?> slots whose value types are not fixed here. Setters store the given reference and
 * getters hand back that same reference, so any list or nested bean is shared with whoever passed
 * it in. Because UserInfo implements Serializable, Java serialization of an instance works only if
 * every non-null value it holds is itself serializable.
 */
package com.solvimex.emoa.data.vo;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure; adding,
 * removing or retyping a field or method changes that value, and bytes written before the change
 * then fail to deserialize with InvalidClassException.
 */
public class UserInfo implements Serializable {
    /**
     * The element type is left open as List<?>, so elements can only be read as Object and must be
     * cast; serialization succeeds only if the concrete list and its elements are serializable.
     */
    private List<?> authorities;
    /**
     * This and the other three boolean fields are primitives that default to false, so a freshly
     * constructed UserInfo reports false from isAccountNonExpired, isAccountNonLocked,
     * isCredentialsNonExpired and isEnabled until the matching setters are called.
     */
    private boolean accountNonExpired;//账号未过期
    private boolean accountNonLocked;
    /**
     * Typed as Object, as are expireTime, ip, ipFrom and osVersion, so any value can be stored;
     * readers must check the runtime type with instanceof before casting.
     */
    private Object browserVersion;
    private boolean credentialsNonExpired;
    /**
     * A boxed Short that stays null until set; assigning getDoubleLogin() to a primitive short
     * while it is null throws NullPointerException.
     */
    private Short doubleLogin;
    private boolean enabled;
    private Object expireTime;
    private String h5indexUrl;
    private Object ip;
    private Object ipFrom;
    /**
     * java.beans.Introspector keeps a property name unchanged when its first two letters are upper
     * case, so the getJID/setJID pair maps to a bean property named JID.
     */
    private String JID;
    private String jwtTokenKey;
    private String nickName;
    /**
     * orgCode and orgName are stored apart from organList and from the org fields of person;
     * setting one does not change the others.
     */
    private String orgCode;
    private String orgName;
    /**
     * setOrganList keeps the passed list itself, so later changes the caller makes to that list
     * show through getOrganList.
     */
    private List<OrgCompany> organList;
    private Object osVersion;
    private String password;
    /**
     * Stored by reference, so setters called on the bean returned by getPerson change this
     * UserInfo's person too.
     */
    private PersonBean person;
    private String personAccount;
    /**
     * personAccount, personId, personMail, personMobile and personName are separate values;
     * nothing here keeps them in step with the matching fields of person, so updating one side
     * leaves the other unchanged.
     */
    private String personId;
    private String personMail;
    private String personMobile;
    private String personName;
    private String personSetupId;
    private List<?> roleList;
    private List<Staff> staffList;
    private String sysCode;//系统编号
    private String userId;
    private String username;

    /**
     * Reads a field declared further down next to the password-expiry field; field order inside a
     * class does not matter to method bodies.
     */
    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getPhotoUpdateTime() {
        return photoUpdateTime;
    }

    public void setPhotoUpdateTime(String photoUpdateTime) {
        this.photoUpdateTime = photoUpdateTime;
    }

    private String photoName;
    private String photoUpdateTime;
    /**
     * Kept as a String, like photoUpdateTime, so its date or time format is whatever the setter
     * received; nothing here parses or checks it.
     */
    private String pwdExpireTime;

    public String getPwdExpireTime() {
        return pwdExpireTime;
    }

    public void setPwdExpireTime(String pwdExpireTime) {
        this.pwdExpireTime = pwdExpireTime;
    }

    /**
     * Returns the stored list itself, not a copy, and null until setAuthorities is called.
     */
    public List<?> getAuthorities() {
        return authorities;
    }

    public Object getBrowserVersion() {
        return browserVersion;
    }

    public Short getDoubleLogin() {
        return doubleLogin;
    }

    public Object getExpireTime() {
        return expireTime;
    }

    public String getH5indexUrl() {
        return h5indexUrl;
    }

    public Object getIp() {
        return ip;
    }

    public Object getIpFrom() {
        return ipFrom;
    }

    public String getJID() {
        return JID;
    }

    public String getJwtTokenKey() {
        return jwtTokenKey;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public List<OrgCompany> getOrganList() {
        return organList;
    }

    public Object getOsVersion() {
        return osVersion;
    }

    public String getPassword() {
        return password;
    }

    public PersonBean getPerson() {
        return person;
    }

    public String getPersonAccount() {
        return personAccount;
    }

    public String getPersonId() {
        return personId;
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

    public List<?> getRoleList() {
        return roleList;
    }

    public List<Staff> getStaffList() {
        return staffList;
    }

    public String getSysCode() {
        return sysCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The four boolean getters use the is prefix, which JavaBeans introspection accepts as the
     * read method for a primitive boolean property such as accountNonExpired.
     */
    public boolean isAccountNonExpired() {
        return accountNonExpired;
    }

    public boolean isAccountNonLocked() {
        return accountNonLocked;
    }

    public boolean isCredentialsNonExpired() {
        return credentialsNonExpired;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAccountNonExpired(boolean accountNonExpired) {
        this.accountNonExpired = accountNonExpired;
    }

    public void setAccountNonLocked(boolean accountNonLocked) {
        this.accountNonLocked = accountNonLocked;
    }

    /**
     * Accepts a list of any element type and keeps the reference, so the caller and this object
     * share one list.
     */
    public void setAuthorities(List<?> authorities) {
        this.authorities = authorities;
    }

    public void setBrowserVersion(Object browserVersion) {
        this.browserVersion = browserVersion;
    }

    public void setCredentialsNonExpired(boolean credentialsNonExpired) {
        this.credentialsNonExpired = credentialsNonExpired;
    }

    public void setDoubleLogin(Short doubleLogin) {
        this.doubleLogin = doubleLogin;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExpireTime(Object expireTime) {
        this.expireTime = expireTime;
    }

    public void setH5indexUrl(String h5indexUrl) {
        this.h5indexUrl = h5indexUrl;
    }

    public void setIp(Object ip) {
        this.ip = ip;
    }

    public void setIpFrom(Object ipFrom) {
        this.ipFrom = ipFrom;
    }

    public void setJID(String JID) {
        this.JID = JID;
    }

    public void setJwtTokenKey(String jwtTokenKey) {
        this.jwtTokenKey = jwtTokenKey;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrganList(List<OrgCompany> organList) {
        this.organList = organList;
    }

    public void setOsVersion(Object osVersion) {
        this.osVersion = osVersion;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Replaces the nested bean; passing null leaves getPerson returning null, so chained calls
     * such as getPerson().getName() then throw NullPointerException.
     */
    public void setPerson(PersonBean person) {
        this.person = person;
    }

    public void setPersonAccount(String personAccount) {
        this.personAccount = personAccount;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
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

    public void setRoleList(List<?> roleList) {
        this.roleList = roleList;
    }

    public void setStaffList(List<Staff> staffList) {
        this.staffList = staffList;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Static nested and Serializable, so it can be created and serialized without an enclosing
     * UserInfo. Its three fields have no access modifier, so other classes in
     * com.solvimex.emoa.data.vo can read and write them directly, bypassing the getters and
     * setters.
     */
    public static class OrgCompany implements Serializable {
        String code;
        String name;
        String rootOrgId;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getRootOrgId() {
            return rootOrgId;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRootOrgId(String rootOrgId) {
            this.rootOrgId = rootOrgId;
        }

    }


    /**
     * Declared without static, so an instance can only be created through an existing UserInfo, as
     * in userInfo.new BasicSetup(), and keeps a hidden reference to that UserInfo; it does not
     * implement Serializable.
     */
    public class BasicSetup {
        private String id;
        /**
         * isLoginSms and leftMenuMin are ints that read 0 until set, so 0 cannot be told apart
         * from never having been set.
         */
        private int isLoginSms;
        private int leftMenuMin;
        private String orgCode;
        private String orgName;
        private String ownerAccount;
        private String ownerId;
        /**
         * photoData and photoName are typed Object here, while UserInfo's own photoName is a
         * String; values are not converted between the two.
         */
        private Object photoData;
        private Object photoName;
        private String todoCountHint;
        private String uiStyle;

        public String getId() {
            return id;
        }

        public int getIsLoginSms() {
            return isLoginSms;
        }

        public int getLeftMenuMin() {
            return leftMenuMin;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getOwnerAccount() {
            return ownerAccount;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public Object getPhotoData() {
            return photoData;
        }

        public Object getPhotoName() {
            return photoName;
        }

        public String getTodoCountHint() {
            return todoCountHint;
        }

        public String getUiStyle() {
            return uiStyle;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsLoginSms(int isLoginSms) {
            this.isLoginSms = isLoginSms;
        }

        public void setLeftMenuMin(int leftMenuMin) {
            this.leftMenuMin = leftMenuMin;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setOwnerAccount(String ownerAccount) {
            this.ownerAccount = ownerAccount;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public void setPhotoData(Object photoData) {
            this.photoData = photoData;
        }

        public void setPhotoName(Object photoName) {
            this.photoName = photoName;
        }

        public void setTodoCountHint(String todoCountHint) {
            this.todoCountHint = todoCountHint;
        }

        public void setUiStyle(String uiStyle) {
            this.uiStyle = uiStyle;
        }
    }

    /**
     * Static nested and Serializable, so it can be built on its own and serialized as part of a
     * UserInfo; its Object-typed fields accept any value and need a type check before casting.
     */
    public static class PersonBean implements Serializable {

        private String account;
        private Object birthday;
        private Object code;
        private String createTime;
        /**
         * email and mobile start as empty strings rather than null, so getEmail and getMobile
         * return a non-null value on a new bean; every other String field, and these two after
         * setEmail(null) or setMobile(null), can be null.
         */
        private String email = "";
        /**
         * generateType and status are ints that read 0 until set.
         */
        private int generateType;
        private Object homeAddres;
        private Object homeTel;
        private String id;
        private String initPassword;
        private Object linkman;
        private Object linkmanTel;
        private String mobile = "";
        private String name;
        private String orgCode;
        private String orgName;
        private String password;
        private Object phoneImei;
        private Object sex;
        private int status;
        private String updateTime;
        private Object workDate;
        private Object workTel;

        public String getAccount() {
            return account;
        }

        public Object getBirthday() {
            return birthday;
        }

        public Object getCode() {
            return code;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEmail() {
            return email;
        }

        public int getGenerateType() {
            return generateType;
        }

        public Object getHomeAddres() {
            return homeAddres;
        }

        public Object getHomeTel() {
            return homeTel;
        }

        public String getId() {
            return id;
        }

        public String getInitPassword() {
            return initPassword;
        }

        public Object getLinkman() {
            return linkman;
        }

        public Object getLinkmanTel() {
            return linkmanTel;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getPassword() {
            return password;
        }

        public Object getPhoneImei() {
            return phoneImei;
        }

        public Object getSex() {
            return sex;
        }

        public int getStatus() {
            return status;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Object getWorkDate() {
            return workDate;
        }

        public Object getWorkTel() {
            return workTel;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setCode(Object code) {
            this.code = code;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setGenerateType(int generateType) {
            this.generateType = generateType;
        }

        public void setHomeAddres(Object homeAddres) {
            this.homeAddres = homeAddres;
        }

        public void setHomeTel(Object homeTel) {
            this.homeTel = homeTel;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInitPassword(String initPassword) {
            this.initPassword = initPassword;
        }

        public void setLinkman(Object linkman) {
            this.linkman = linkman;
        }

        public void setLinkmanTel(Object linkmanTel) {
            this.linkmanTel = linkmanTel;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPhoneImei(Object phoneImei) {
            this.phoneImei = phoneImei;
        }

        public void setSex(Object sex) {
            this.sex = sex;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setWorkDate(Object workDate) {
            this.workDate = workDate;
        }

        public void setWorkTel(Object workTel) {
            this.workTel = workTel;
        }
    }

}
