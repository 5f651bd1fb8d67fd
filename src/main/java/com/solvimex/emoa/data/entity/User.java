/*
 * Holds one person's directory record as a model that Gson fills from JSON and DBFlow persists.
 * Gson fills the fields through the @SerializedName keys and their alternates, and User_Table
 * copies twenty-one of the fields to and from the `user` table through the getters and setters.
 * The remaining fields, such as nickName, orgLevel, JID, positionName, privateAllow, isSelect and
 * photoName, exist only in memory and in JSON. loadFromCursor never sets them.
 */
package com.solvimex.emoa.data.entity;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * @description:人员
 */
public class User extends BaseModel implements Serializable {
    /**
     * Local database key, filled from the JSON key primaryId. It stays null until an
     * auto-increment insert assigns it, and User_Table uses it alone as the primary key for
     * exists, update and delete.
     */
    @SerializedName(value = "primaryId")
    private Long id;
    /**
     * The JSON key id lands here, not in the id field above. Gson reads userId or the alternate
     * id, and writes back only userId. If a payload carries both keys, the one read last wins.
     */
    @SerializedName(value = "userId", alternate = "id")
    private String userId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String name;
    private String account;
    /**
     * 昵称
     */
    private String nickName;
    @SerializedName(value = "orgFullName")
    private String orgfullname;
    /**
     * orgLevel and linkStatus are ints, so a new instance or a JSON payload without these keys
     * leaves them at 0. Neither is stored by User_Table.
     */
    private int orgLevel;
    private int linkStatus;

    private String JID;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    private String role;
    /**
     * Accepts mobilephone or the alternate mobile from JSON, and is stored in the MOBILE_PHONE
     * column.
     */
    @SerializedName(value = "mobilephone", alternate = "mobile")
    private String mobilephone;
    private String fax;
    private String email;
    /**
     * 职务
     */
    private String positionName;
    private String type;
    /**
     * Accepts phone or the alternate homeTel, so a payload with only homeTel still fills this
     * field. It is stored in PHONE, separately from mobilephone and shortTel.
     */
    @SerializedName(value = "phone", alternate = "homeTel")
    private String phone;
    private String orderno;
    /**
     * Accepts parentid or the alternate orgId, so an orgId from JSON ends up here and in the
     * PARENT_ID column.
     */
    @SerializedName(value = "parentid", alternate = "orgId")
    private String parentid;
    private String pinyin;

    /**
     * Stored in the FIRST_LETTER column. The field and its accessors keep the spelling
     * firstLatter, and User_Table calls getFirstLatter and setFirstLatter by that name.
     */
    private String firstLatter;

    private String appcode;//委办局代码

    private String photoUpdateTime;
    /**
     * In-memory selection flag, read by isSelect() and written by setSelect. It is never stored,
     * so an instance that loadFromCursor fills starts at false.
     */
    private boolean isSelect;

    //私有助手应用设置ID
    private int privateSet;
    /**
     * Starts as an empty string rather than null, so a new instance binds "" into PERSON_SETUP_ID
     * unless a setter or JSON replaces it. An explicit setPersonSetupId(null) binds NULL instead.
     */
    private String personSetupId = "";
    //私有助手数据共享规则id
    private String privateAllowId = "";
    /**
     * Like privateSet and privateAllowId, this field lives only in memory. User_Table stores
     * personSetupId but none of these three.
     */
    private String privateAllow;//允许查看的p

    /**
     * Reads the flag below, which starts true, so an instance counts as cancellable until
     * setIscanCancal(false) is called.
     */
    public boolean iscanCancal() {
        return iscanCancal;
    }

    private boolean iscanCancal = true;//是否可以取消

    private String personId;

    /**
     * 照片名称
     */
    private String photoName;

    /**
     * Returns the field SysCode declared further down. User_Table stores it in the column named
     * SysCode, the only column whose name is not upper snake case.
     */
    public String getSysCode() {
        return SysCode;
    }

    public void setSysCode(String sysCode) {
        SysCode = sysCode;
    }

    private String shortTel;//短号

    public String getShortTel() {
        return shortTel;
    }

    public void setShortTel(String shortTel) {
        this.shortTel = shortTel;
    }

    public void setIscanCancal(boolean iscanCancal) {
        this.iscanCancal = iscanCancal;
    }

    public String getPrivateAllow() {
        return privateAllow;
    }

    public void setPrivateAllow(String privateAllow) {
        this.privateAllow = privateAllow;
    }

    public String getPrivateAllowId() {
        return privateAllowId;
    }

    public void setPrivateAllowId(String privateAllowId) {
        this.privateAllowId = privateAllowId;
    }

    public int getPrivateSet() {
        return privateSet;
    }

    public void setPrivateSet(int privateSet) {
        this.privateSet = privateSet;
    }

    public String getPersonSetupId() {
        return personSetupId;
    }

    public void setPersonSetupId(String personSetupId) {
        this.personSetupId = personSetupId;
    }

    private String SysCode;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Kept as a plain string and stored as TEXT in PHOTO_UPDATE_TIME. Nothing in this class parses
     * or compares it.
     */
    public String getPhotoUpdateTime() {
        return photoUpdateTime;
    }

    public void setPhotoUpdateTime(String photoUpdateTime) {
        this.photoUpdateTime = photoUpdateTime;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getJID() {
        return JID;
    }

    public void setJID(String JID) {
        this.JID = JID;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstLatter() {
        return firstLatter;
    }

    public void setFirstLatter(String firstLatter) {
        this.firstLatter = firstLatter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOrgfullname() {
        return orgfullname;
    }

    public void setOrgfullname(String orgfullname) {
        this.orgfullname = orgfullname;
    }

    public int getOrgLevel() {
        return orgLevel;
    }

    public void setOrgLevel(int orgLevel) {
        this.orgLevel = orgLevel;
    }

    public int getLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(int linkStatus) {
        this.linkStatus = linkStatus;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    /**
     * Not stored by User_Table, unlike photoUpdateTime, so loadFromCursor never sets it.
     */
    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    /**
     * Stored in PERSON_ID. It is a separate value from id and userId, and this class keeps no link
     * between them.
     */
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
