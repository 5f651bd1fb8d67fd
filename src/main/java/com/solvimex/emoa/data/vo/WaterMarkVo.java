/*
 * Holds one watermark configuration as a serializable bean whose setters each store a value and
 * return this, so several can be chained in one expression, for example new
 * WaterMarkVo().setOrgCode(code).setMbXSpace(40).setMbYSpace(40). Getters return stored values
 * unchanged, and nothing here validates, parses or defaults any field except the two ints.
 */
package com.solvimex.emoa.data.vo;

import java.io.Serializable;

public class WaterMarkVo implements Serializable {
    private String id;
    /**
     * mbAngle, mbShowSize and pellucidity are Strings, so any numeric meaning must be parsed by
     * the reader; nothing here checks their format.
     */
    private String mbAngle;
    private String mbShowSize;
    /**
     * mbXSpace and mbYSpace are primitive ints and read 0 until set.
     */
    private int mbXSpace;
    private int mbYSpace;
    private String orgCode;
    private String orgName;
    private String pellucidity;
    private String phoneNum;
    private String showContent;
    /**
     * A String here, unlike the Short status of WebChatGroupMemberVo and WebChatGroupVo, so it
     * must be compared by text.
     */
    private String status;
    private String sysCode;
    private String sysName;

    public String getId() {
        return id;
    }

    public String getMbAngle() {
        return mbAngle;
    }

    public String getMbShowSize() {
        return mbShowSize;
    }

    public int getMbXSpace() {
        return mbXSpace;
    }

    public int getMbYSpace() {
        return mbYSpace;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPellucidity() {
        return pellucidity;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getShowContent() {
        return showContent;
    }

    public String getStatus() {
        return status;
    }

    public String getSysCode() {
        return sysCode;
    }

    public String getSysName() {
        return sysName;
    }

    /**
     * Setters return this instead of void; java.beans.Introspector only treats void-returning set
     * methods as property writers, so tools that rely on it see these properties as read-only.
     */
    public WaterMarkVo setId(String id) {
        this.id = id;
        return this;
    }

    public WaterMarkVo setMbAngle(String mbAngle) {
        this.mbAngle = mbAngle;
        return this;
    }

    public WaterMarkVo setMbShowSize(String mbShowSize) {
        this.mbShowSize = mbShowSize;
        return this;
    }

    public WaterMarkVo setMbXSpace(int mbXSpace) {
        this.mbXSpace = mbXSpace;
        return this;
    }

    public WaterMarkVo setMbYSpace(int mbYSpace) {
        this.mbYSpace = mbYSpace;
        return this;
    }

    public WaterMarkVo setOrgCode(String orgCode) {
        this.orgCode = orgCode;
        return this;
    }

    public WaterMarkVo setOrgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public WaterMarkVo setPellucidity(String pellucidity) {
        this.pellucidity = pellucidity;
        return this;
    }

    public WaterMarkVo setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        return this;
    }

    public WaterMarkVo setShowContent(String showContent) {
        this.showContent = showContent;
        return this;
    }

    public WaterMarkVo setStatus(String status) {
        this.status = status;
        return this;
    }

    public WaterMarkVo setSysCode(String sysCode) {
        this.sysCode = sysCode;
        return this;
    }

    public WaterMarkVo setSysName(String sysName) {
        this.sysName = sysName;
        return this;
    }
}
