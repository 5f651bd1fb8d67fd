/*
 * Holds one organisation record as plain fields with paired getters and setters, without logic,
 * validation or defaults beyond Java's zero and null.
 */
package com.solvimex.emoa.data.vo;

public class ContactOrgVo {
    private String code;
    private String name;
    /**
     * isRealOrg, isManageOrg and isHasChild are ints rather than booleans, and no range is
     * enforced on them.
     */
    private int isRealOrg;
    private int isManageOrg;
    private String manageOrgId;
    /**
     * status is an int and stays 0 when never set.
     */
    private int status;
    private String description;
    /**
     * createTime and updateTime are kept as strings; nothing here parses or compares them.
     */
    private String createTime;
    private String updateTime;
    /**
     * orderNo is a String, so sorting by it directly compares text; for example, "10" sorts before
     * "9".
     */
    private String orderNo;
    private int orgType;
    private String treeId;
    private String shortName;
    /**
     * id and parentId are independent strings; nothing in this class links a record to its parent
     * or checks that the parent exists.
     */
    private String id;
    /**
     * orgFullId, orgFullName and orgFullOrderNo are each stored as one string; this class neither
     * builds nor splits them.
     */
    private String orgFullId;
    private String orgFullName;
    private String orgFullOrderNo;
    /**
     * orgLevel is an int with no range check, 0 when unset.
     */
    private int orgLevel;
    private int isHasChild;
    private String parentId;
    /**
     * generateType is an int, 0 when unset.
     */
    private int generateType;
    /**
     * jsonData keeps raw text and is not parsed here.
     */
    private String jsonData;
    private String personSetupId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsRealOrg() {
        return isRealOrg;
    }

    public void setIsRealOrg(int isRealOrg) {
        this.isRealOrg = isRealOrg;
    }

    public int getIsManageOrg() {
        return isManageOrg;
    }

    public void setIsManageOrg(int isManageOrg) {
        this.isManageOrg = isManageOrg;
    }

    public Object getManageOrgId() {
        return manageOrgId;
    }

    public void setManageOrgId(String manageOrgId) {
        this.manageOrgId = manageOrgId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public String getTreeId() {
        return treeId;
    }

    public void setTreeId(String treeId) {
        this.treeId = treeId;
    }

    public Object getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgFullId() {
        return orgFullId;
    }

    public void setOrgFullId(String orgFullId) {
        this.orgFullId = orgFullId;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public String getOrgFullOrderNo() {
        return orgFullOrderNo;
    }

    public void setOrgFullOrderNo(String orgFullOrderNo) {
        this.orgFullOrderNo = orgFullOrderNo;
    }

    public int getOrgLevel() {
        return orgLevel;
    }

    public void setOrgLevel(int orgLevel) {
        this.orgLevel = orgLevel;
    }

    public int getIsHasChild() {
        return isHasChild;
    }

    public void setIsHasChild(int isHasChild) {
        this.isHasChild = isHasChild;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getGenerateType() {
        return generateType;
    }

    public void setGenerateType(int generateType) {
        this.generateType = generateType;
    }

    public Object getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getPersonSetupId() {
        return personSetupId;
    }

    public void setPersonSetupId(String personSetupId) {
        this.personSetupId = personSetupId;
    }
}
