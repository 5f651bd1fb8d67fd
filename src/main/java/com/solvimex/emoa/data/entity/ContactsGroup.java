/*
 * Holds one group or organisation record as plain fields with getters and setters, with no logic
 * or validation of its own. The class extends DBFlow's BaseModel, so instances can go through
 * DBFlow model operations. It also implements Serializable, so whole instances can be written with
 * Java serialization. Each getter returns its field unchanged, and each setter overwrites it.
 */
package com.solvimex.emoa.data.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * Every field is an object reference or a primitive int, so the whole object graph stays
 * serializable without extra handling.
 */
public class ContactsGroup extends BaseModel implements Serializable{

    /**
     * Identifier values are held as opaque strings; nothing here parses or checks them.
     */
    private String id;
    private String name;
    private String description;
    private String manageOrgId;
    private String shortName;
    /**
     * The parent link is stored only as a string value, not as a reference to another
     * ContactsGroup object, so no tree structure is built in this class.
     */
    private String parentId;
    private String treeId;
    private String code;
    private String orderNo;
    private String orgFullId;
    private String orgFullName;
    private String orgFullOrderNo;
    /**
     * The int fields default to 0 until set, so an unset value cannot be told apart from an
     * explicit 0.
     */
    private int orgLevel;
    private int isManageOrg;
    private int isRealOrg;
    private int status;
    /**
     * Timestamps are kept as raw strings with no parsing or format check.
     */
    private String createTime;
    private String updateTime;
    private String orgFirstAccount;
    private String orgAccount;
    private int orgType;
    private int isHasChild;
    private String generateType;
    /**
     * Kept as a String, so any numeric meaning must be parsed by callers.
     */
    private String personCountLimit;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getManageOrgId() {
        return manageOrgId;
    }

    public String getShortName() {
        return shortName;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTreeId() {
        return treeId;
    }

    public String getCode() {
        return code;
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

    public String getOrgFullOrderNo() {
        return orgFullOrderNo;
    }

    public int getOrgLevel() {
        return orgLevel;
    }

    public int getIsManageOrg() {
        return isManageOrg;
    }

    public int getIsRealOrg() {
        return isRealOrg;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getOrgFirstAccount() {
        return orgFirstAccount;
    }

    public String getOrgAccount() {
        return orgAccount;
    }

    public int getOrgType() {
        return orgType;
    }

    public int getIsHasChild() {
        return isHasChild;
    }

    public String getGenerateType() {
        return generateType;
    }

    public String getPersonCountLimit() {
        return personCountLimit;
    }

    /**
     * Setters accept null and any value without checks, and they overwrite the field
     * unconditionally.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setManageOrgId(String manageOrgId) {
        this.manageOrgId = manageOrgId;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setTreeId(String treeId) {
        this.treeId = treeId;
    }

    public void setCode(String code) {
        this.code = code;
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

    public void setOrgFullOrderNo(String orgFullOrderNo) {
        this.orgFullOrderNo = orgFullOrderNo;
    }

    /**
     * No range is enforced on orgLevel, so negative or very large values are stored as given.
     */
    public void setOrgLevel(int orgLevel) {
        this.orgLevel = orgLevel;
    }

    public void setIsManageOrg(int isManageOrg) {
        this.isManageOrg = isManageOrg;
    }

    public void setIsRealOrg(int isRealOrg) {
        this.isRealOrg = isRealOrg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setOrgFirstAccount(String orgFirstAccount) {
        this.orgFirstAccount = orgFirstAccount;
    }

    public void setOrgAccount(String orgAccount) {
        this.orgAccount = orgAccount;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public void setIsHasChild(int isHasChild) {
        this.isHasChild = isHasChild;
    }

    public void setGenerateType(String generateType) {
        this.generateType = generateType;
    }

    /**
     * Stored unchanged, so non-numeric text here is only found later by whatever code parses it.
     */
    public void setPersonCountLimit(String personCountLimit) {
        this.personCountLimit = personCountLimit;
    }
}
