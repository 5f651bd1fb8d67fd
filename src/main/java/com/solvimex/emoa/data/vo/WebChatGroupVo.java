/*
 * Holds one chat group record as a serializable bean with plain getters and setters: text fields,
 * a byte array, a nullable Integer order number, a Short status and a free-form map. Values are
 * stored and returned by reference, with no copying or validation.
 */
package com.solvimex.emoa.data.vo;

import java.io.Serializable;
import java.util.Map;

public class WebChatGroupVo implements Serializable {
    private String createTime;
    private String creator;
    private String groupDesc;
    private String groupName;
    private String id;
    /**
     * A plain String; nothing here parses or validates its content.
     */
    private String jsonProps;
    /**
     * getLogoData returns the stored array itself, so writing into the returned array changes this
     * object's bytes; setLogoData likewise keeps the caller's array rather than a copy.
     */
    private byte[] logoData;
    private String logoFileName;
    /**
     * Boxed Integer, null until set; unboxing it for sorting, as in
     * Integer.compare(a.getOrderNo(), b.getOrderNo()), throws NullPointerException if either value
     * is null.
     */
    private Integer orderNo;
    private String orgCode;
    private String orgName;
    /**
     * Values are typed Object and the map is kept by reference; serializing this object succeeds
     * only if the map implementation and every value in it are serializable.
     */
    private Map<String, Object> passenger;
    /**
     * Boxed Short, null until set, so it needs a null check before unboxing.
     */
    private Short status;
    private String updateTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getId() {
        return id;
    }

    public String getJsonProps() {
        return jsonProps;
    }

    public byte[] getLogoData() {
        return logoData;
    }

    public String getLogoFileName() {
        return logoFileName;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public Map<String, Object> getPassenger() {
        return passenger;
    }

    public Short getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJsonProps(String jsonProps) {
        this.jsonProps = jsonProps;
    }

    public void setLogoData(byte[] logoData) {
        this.logoData = logoData;
    }

    public void setLogoFileName(String logoFileName) {
        this.logoFileName = logoFileName;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPassenger(Map<String, Object> passenger) {
        this.passenger = passenger;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
