/*
 * Holds one staff record as plain values: identifiers, the organisation placement, a position, an
 * order number, type and status codes, and creation and update times. Each field is set on its own
 * through its setter; nothing here links the fields, derives one from another or checks any of
 * them.
 */
package com.solvimex.emoa.data.vo;

/**
 * Only String and int fields are declared, so default Java serialization writes every field. With
 * no serialVersionUID declared, the JVM derives one from the class structure, so adding or
 * removing a field changes it and breaks reading of previously serialized instances.
 */
public class Staff implements java.io.Serializable {

    private String orgId;
    /**
     * createTime and updateTime are plain strings, so sorting or comparing them by time only works
     * if the text format the caller supplies orders correctly as text.
     */
    private String createTime;
    private String orgFullName;
    private String orderNo;
    private String orgFullId;
    private String updateTime;
    private String personId;
    private String id;
    private String positionName;
    /**
     * generateType, positionType and status read 0 until set, so an unset status cannot be told
     * apart from a status explicitly set to 0.
     */
    private int generateType;
    private int positionType;
    private int status;

    public String getCreateTime() {
        return createTime;
    }

    public int getGenerateType() {
        return generateType;
    }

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

    public String getOrgId() {
        return orgId;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPositionName() {
        return positionName;
    }

    public int getPositionType() {
        return positionType;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGenerateType(int generateType) {
        this.generateType = generateType;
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

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
