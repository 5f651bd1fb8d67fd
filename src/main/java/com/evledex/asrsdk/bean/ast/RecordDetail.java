/*
 * Converts between a ConvertRecordEntity and a flat detail row stored once per result type.
 * createRecordDetail copies the record's fields, puts the type into targeLan and builds primaryKey
 * from appFileID and targeLan. setAppFileID and setTargeLan do not touch primaryKey, so code that
 * changes either must reset the key through createPrimaryKey. createConvertRecordEntity goes the
 * other way, turning the text voiceStatus back into an int and taking the record's type from its
 * argument. appVersion, isFilter, phoneVersion, systemVersion and terminalType are not filled by
 * the copy from a record, and they are not passed back to it.
 */
package com.evledex.asrsdk.bean.ast;

import android.text.TextUtils;

import java.util.List;

/**
 * 转写记录详情, stored by RecordDetailDao (table RECORD_DETAIL) under "appFileID_targeLan", one
 * row per result type of a record.
 */
public class RecordDetail {
    private String appFileID;
    private String appVersion;
    private String convertEndTime;
    private String convertStartTime;
    private String createBy;
    private String createTime;
    private int delFlag;
    private String fileId;
    private String fileSize;
    /**
     * Only computed inside createRecordDetail; anywhere else it holds whatever the constructor or
     * setPrimaryKey gave it.
     */
    private String primaryKey;
    private String id;
    private String isFilter;
    private int lanStatus;
    private String phoneVersion;
    private String resultContent;
    private String systemVersion;
    /**
     * When set by createRecordDetail this holds the result type. Because it is part of primaryKey,
     * details of one record with different types get different keys.
     */
    private int targeLan;
    private int terminalType;
    private String updateBy;
    private String updateTime;
    private String uploadEndTime;
    private String uploadStartTime;
    private String userId;
    private String voiceName;
    /**
     * Text here but an int in ConvertRecordEntity; createRecordDetail stores String.valueOf of the
     * int, and createConvertRecordEntity parses it back, reading empty or null text as 0.
     */
    private String voiceStatus;
    private long voiceTime;
    /**
     * Neither conversion copies this list; each passes on the reference that
     * getTranslateResultList returns.
     */
    private List<TranslateResultEntity> translateResultList;

    public RecordDetail() {
    }

    /**
     * Takes every field in declaration order and stores primaryKey as given, rather than deriving
     * it from appFileID and targeLan.
     */
    public RecordDetail(String appFileID, String appVersion, String convertEndTime, String convertStartTime, String createBy, String createTime, int delFlag, String fileId, String fileSize, String primaryKey, String id, String isFilter, int lanStatus, String phoneVersion, String resultContent, String systemVersion, int targeLan, int terminalType, String updateBy, String updateTime, String uploadEndTime, String uploadStartTime, String userId, String voiceName, String voiceStatus, long voiceTime, List<TranslateResultEntity> translateResultList) {
        this.appFileID = appFileID;
        this.appVersion = appVersion;
        this.convertEndTime = convertEndTime;
        this.convertStartTime = convertStartTime;
        this.createBy = createBy;
        this.createTime = createTime;
        this.delFlag = delFlag;
        this.fileId = fileId;
        this.fileSize = fileSize;
        this.primaryKey = primaryKey;
        this.id = id;
        this.isFilter = isFilter;
        this.lanStatus = lanStatus;
        this.phoneVersion = phoneVersion;
        this.resultContent = resultContent;
        this.systemVersion = systemVersion;
        this.targeLan = targeLan;
        this.terminalType = terminalType;
        this.updateBy = updateBy;
        this.updateTime = updateTime;
        this.uploadEndTime = uploadEndTime;
        this.uploadStartTime = uploadStartTime;
        this.userId = userId;
        this.voiceName = voiceName;
        this.voiceStatus = voiceStatus;
        this.voiceTime = voiceTime;
        this.translateResultList = translateResultList;
    }

    /**
     * The detail of entity's result of the given type (the "type" of getResultMsg), which is kept
     * in targeLan.
     */
    public static RecordDetail createRecordDetail(ConvertRecordEntity entity, String type) {
        RecordDetail detail = new RecordDetail();
        detail.appFileID = entity.getAppFileID();
        detail.convertEndTime = entity.getConvertEndTime();
        detail.convertStartTime = entity.getConvertStartTime();
        detail.createBy = entity.getCreateBy();
        detail.createTime = entity.getCreateTime();
        detail.delFlag = entity.getDelFlag();
        detail.fileId = entity.getFileId();
        detail.fileSize = entity.getFileSize();
        detail.id = entity.getId();
        detail.lanStatus = entity.getLanStatus();
        detail.resultContent = entity.getResultContent();
        // type must be integer text: "2" gives targeLan 2, while null or non-numeric text throws
        // NumberFormatException before any detail is returned.
        detail.targeLan = Integer.parseInt(type);
        detail.updateBy = entity.getUpdateBy();
        detail.updateTime = entity.getUpdateTime();
        detail.uploadEndTime = entity.getUploadEndTime();
        detail.uploadStartTime = entity.getUploadStartTime();
        detail.userId = entity.getUserId();
        detail.voiceName = entity.getVoiceName();
        // Turns the record's int status into text, so 3 becomes "3", the form this class stores.
        detail.voiceStatus = String.valueOf(entity.getVoiceStatus());
        detail.voiceTime = entity.getVoiceTime();
        detail.translateResultList = entity.getTranslateResultList();
        // Runs last so the key sees the appFileID and targeLan set above; with appFileID "a1" and
        // type "2" the key is "a1_2".
        detail.primaryKey = detail.createPrimaryKey();
        return detail;
    }

    public String createPrimaryKey() {
        // Plain string concatenation, so a null appFileID yields "null_2" instead of failing; this
        // call does not store the result in primaryKey.
        return appFileID + "_" + targeLan;
    }

    /**
     * The record this detail was made from, with the given type.
     */
    public ConvertRecordEntity createConvertRecordEntity(int type) {
        // Builds a fresh entity on every call, so later changes to it do not alter this detail's
        // own field values.
        ConvertRecordEntity entity = new ConvertRecordEntity();
        entity.setAppFileID(appFileID);
        entity.setConvertEndTime(convertEndTime);
        entity.setConvertStartTime(convertStartTime);
        entity.setCreateBy(createBy);
        entity.setCreateTime(createTime);
        entity.setDelFlag(delFlag);
        entity.setFileId(fileId);
        entity.setFileSize(fileSize);
        entity.setId(id);
        entity.setLanStatus(lanStatus);
        entity.setResultContent(resultContent);
        // Sets the record's targeLan from this detail's targeLan, which createRecordDetail filled
        // from the type; the method's argument goes separately to setType below.
        entity.setTargeLan(targeLan);
        entity.setUpdateBy(updateBy);
        entity.setUpdateTime(updateTime);
        entity.setUploadEndTime(uploadEndTime);
        entity.setUploadStartTime(uploadStartTime);
        entity.setUserId(userId);
        entity.setVoiceName(voiceName);
        // Empty or null text maps to 0; any other non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        entity.setVoiceStatus(TextUtils.isEmpty(voiceStatus) ? 0 : Integer.parseInt(voiceStatus));
        entity.setVoiceTime(voiceTime);
        entity.setTranslateResultList(translateResultList);
        // The type comes from the caller rather than from this detail, so one detail can produce
        // records with different types.
        entity.setType(type);
        return entity;
    }

    public String getAppFileID() {
        return appFileID;
    }

    public void setAppFileID(String appFileID) {
        this.appFileID = appFileID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getConvertEndTime() {
        return convertEndTime;
    }

    public void setConvertEndTime(String convertEndTime) {
        this.convertEndTime = convertEndTime;
    }

    public String getConvertStartTime() {
        return convertStartTime;
    }

    public void setConvertStartTime(String convertStartTime) {
        this.convertStartTime = convertStartTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsFilter() {
        return isFilter;
    }

    public void setIsFilter(String isFilter) {
        this.isFilter = isFilter;
    }

    public int getLanStatus() {
        return lanStatus;
    }

    public void setLanStatus(int lanStatus) {
        this.lanStatus = lanStatus;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public String getResultContent() {
        return resultContent;
    }

    public void setResultContent(String resultContent) {
        this.resultContent = resultContent;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public int getTargeLan() {
        return targeLan;
    }

    public void setTargeLan(int targeLan) {
        this.targeLan = targeLan;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUploadEndTime() {
        return uploadEndTime;
    }

    public void setUploadEndTime(String uploadEndTime) {
        this.uploadEndTime = uploadEndTime;
    }

    public String getUploadStartTime() {
        return uploadStartTime;
    }

    public void setUploadStartTime(String uploadStartTime) {
        this.uploadStartTime = uploadStartTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(String voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public List<TranslateResultEntity> getTranslateResultList() {
        return translateResultList;
    }

    public void setTranslateResultList(List<TranslateResultEntity> translateResultList) {
        this.translateResultList = translateResultList;
    }
}
