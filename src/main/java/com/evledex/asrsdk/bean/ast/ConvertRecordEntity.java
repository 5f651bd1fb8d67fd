/*
 * Describes one transcription record as a large mutable bean and adds a few derived views on it.
 * These are local file paths built from appFileID and voiceName, a cached check of whether the
 * audio file exists, status and ownership tests, and parsed forms of createTime and fileSize. The
 * long constructor sets every stored field in declared order, while haveAudioRecordCache and
 * takesTime are absent from it and keep their defaults. voiceExists is the only state a method
 * fills on its own. Call initVoiceExists again after the audio file is written or deleted, because
 * voiceExists() checks the disk only while the cached value is null.
 */
package com.evledex.asrsdk.bean.ast;

import android.text.TextUtils;

import ixbevio.AudioPaths;
import ixbevio.CommonUtils;
import ixbevio.DateUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * 转写记录, stored by ConvertRecordEntityDao (table CONVERT_RECORD_ENTITY) and read from the
 * server lists.
 */
public class ConvertRecordEntity implements Serializable {
    /**
     * Boxed so that null can mean the row has no local key yet; the no-argument constructor leaves
     * it null.
     */
    private Long autoincrementId;
    private String uploadStartTime;
    private String uploadEndTime;
    private String convertStartTime;
    private String convertEndTime;
    private String createBy;
    /**
     * A string id kept apart from the numeric autoincrementId; nothing in this class links the
     * two.
     */
    private String id;
    private String createTime;
    private int delFlag;
    private String fileId;
    private String resultContent;
    private String updateBy;
    private String updateTime;
    private String userId;
    private String voiceName;
    /**
     * Tested here only by canTransform, which accepts 0, 3 and 5 and rejects every other code.
     */
    private int voiceStatus;
    private long voiceTime;
    /**
     * A name relative to AudioPaths.getRootDir(); getVoiceFilePath appends it directly, with no
     * separator added.
     */
    private String appFileID;
    private List<TranslateResultEntity> translateResultList;
    /**
     * A byte count kept as text; getFileSizeStr parses it and treats unparsable text as 0.
     */
    private String fileSize;
    private int lanStatus;
    private String translateResultStr;
    /**
     * Boxed so that null means not yet checked; voiceExists() fills it on its first call.
     */
    private Boolean voiceExists;
    private String voiceTimeStr;
    private int type;
    private int recordType;
    private int fileType;
    private int targeLan;
    private boolean editDelFlag;
    private boolean statusFlag;
    private boolean isNew;
    private String content;
    private boolean editFlag;
    private boolean flag;
    private String mdcId;
    private String waveFileId;
    private String owner;
    private long numberOfWords;
    private List<VoiceSectionVar> var;
    /**
     * Not taken by the long constructor, so it stays false until setHaveAudioRecordCache is
     * called.
     */
    private boolean haveAudioRecordCache;//本地有录音缓存, not stored
    /**
     * Not taken by the long constructor and without a setter in this class, so only direct field
     * access can give it a value other than 0.
     */
    private long takesTime;//预计转写耗时(ms), not stored

    /**
     * Leaves every field at its default: objects null, numbers 0, flags false.
     */
    public ConvertRecordEntity() {
    }

    /**
     * Assigns the parameters to the fields one to one. translateResultList and var are stored as
     * given, so later changes to those lists show through this record.
     */
    public ConvertRecordEntity(Long autoincrementId, String uploadStartTime, String uploadEndTime, String convertStartTime, String convertEndTime, String createBy, String id, String createTime, int delFlag, String fileId, String resultContent, String updateBy, String updateTime, String userId, String voiceName, int voiceStatus, long voiceTime, String appFileID, List<TranslateResultEntity> translateResultList, String fileSize, int lanStatus, String translateResultStr, Boolean voiceExists, String voiceTimeStr, int type, int recordType, int fileType, int targeLan, boolean editDelFlag, boolean statusFlag, boolean isNew, String content, boolean editFlag, boolean flag, String mdcId, String waveFileId, String owner, long numberOfWords, List<VoiceSectionVar> var) {
        this.autoincrementId = autoincrementId;
        this.uploadStartTime = uploadStartTime;
        this.uploadEndTime = uploadEndTime;
        this.convertStartTime = convertStartTime;
        this.convertEndTime = convertEndTime;
        this.createBy = createBy;
        this.id = id;
        this.createTime = createTime;
        this.delFlag = delFlag;
        this.fileId = fileId;
        this.resultContent = resultContent;
        this.updateBy = updateBy;
        this.updateTime = updateTime;
        this.userId = userId;
        this.voiceName = voiceName;
        this.voiceStatus = voiceStatus;
        this.voiceTime = voiceTime;
        this.appFileID = appFileID;
        this.translateResultList = translateResultList;
        this.fileSize = fileSize;
        this.lanStatus = lanStatus;
        this.translateResultStr = translateResultStr;
        this.voiceExists = voiceExists;
        this.voiceTimeStr = voiceTimeStr;
        this.type = type;
        this.recordType = recordType;
        this.fileType = fileType;
        this.targeLan = targeLan;
        this.editDelFlag = editDelFlag;
        this.statusFlag = statusFlag;
        this.isNew = isNew;
        this.content = content;
        this.editFlag = editFlag;
        this.flag = flag;
        this.mdcId = mdcId;
        this.waveFileId = waveFileId;
        this.owner = owner;
        this.numberOfWords = numberOfWords;
        this.var = var;
    }

    /**
     * 本地录音文件
     */
    public String getVoiceFilePath() {
        // Concatenates the root directory and appFileID with no separator; with a null appFileID
        // the path ends in the text "null".
        return AudioPaths.getRootDir() + appFileID;
    }

    /**
     * 导出的 Word 文件
     */
    public String getWordFilePath() {
        // Builds the export path from the word directory, the voice name passed through
        // CommonUtils.sanitizeFileName, and the .docx suffix. Two records whose names sanitize to
        // the same text share one path.
        return AudioPaths.getWordDir() + CommonUtils.sanitizeFileName(voiceName) + ".docx";
    }

    public void initVoiceExists() {
        // Uses isFile rather than exists, so a directory at that path counts as missing; the
        // result replaces any cached value.
        voiceExists = new File(getVoiceFilePath()).isFile();
    }

    /**
     * Whether the audio file is on this device, checked on first use.
     */
    public boolean voiceExists() {
        // Checks the disk only while the cache is empty, so later calls keep returning the first
        // answer even if the file appears or is removed.
        if (voiceExists == null) {
            initVoiceExists();
        }
        // The Boolean is unboxed here; initVoiceExists has just set it whenever it was null.
        return voiceExists;
    }

    /**
     * Statuses 0, 3 and 5 are the ones the list offers 转写/保存 for.
     */
    public boolean canTransform() {
        return voiceStatus == 0 || voiceStatus == 3 || voiceStatus == 5;
    }

    /**
     * A record dispatched to this user by its owner.
     */
    public boolean isProofreader() {
        // TextUtils.isEmpty counts both null and "" as empty, so either gives false; any other
        // string gives true whatever it holds.
        return !TextUtils.isEmpty(owner);
    }

    /**
     * 创建时间毫秒表达形式, 0 when createTime cannot be parsed.
     */
    public long getCreateTimeLong() {
        // Any exception thrown while parsing, or while reading the time from the parsed result,
        // gives 0 instead of a time.
        try {
            return DateUtils.parse(createTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * fileSize (bytes) as "12.3KB" or "1.2MB".
     */
    public String getFileSizeStr() {
        // Starts at 0, so a null, empty or non-numeric fileSize prints a stack trace and then
        // formats as 0.0KB.
        long size = 0;
        try {
            size = Long.parseLong(fileSize);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Worked examples: 12595 bytes is below 1048576, so 12595 / 1024 gives "12.3KB". 1258291
        // bytes gives 1258291 / 1024 / 1024 ≈ 1.2 and "1.2MB". The default locale picks the
        // decimal mark, so some locales print "12,3KB".
        if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fKB", size / 1024f);
        }
        // A negative parsed size falls into the KB branch and prints a negative value; sizes from
        // 1 GB upward still print in MB.
        return String.format(Locale.getDefault(), "%.1fMB", size / 1024f / 1024f);
    }

    public long getTakesTime() {
        return takesTime;
    }

    public boolean isHaveAudioRecordCache() {
        return haveAudioRecordCache;
    }

    public void setHaveAudioRecordCache(boolean haveAudioRecordCache) {
        this.haveAudioRecordCache = haveAudioRecordCache;
    }

    /**
     * Same value as getFlag; statusFlag, editFlag and editDelFlag likewise have both an is and a
     * get form that read the same field.
     */
    public boolean isFlag() {
        return flag;
    }

    public boolean isStatusFlag() {
        return statusFlag;
    }

    public boolean isEditFlag() {
        return editFlag;
    }

    public boolean isEditDelFlag() {
        return editDelFlag;
    }

    public Long getAutoincrementId() {
        return autoincrementId;
    }

    public void setAutoincrementId(Long autoincrementId) {
        this.autoincrementId = autoincrementId;
    }

    public String getUploadStartTime() {
        return uploadStartTime;
    }

    public void setUploadStartTime(String uploadStartTime) {
        this.uploadStartTime = uploadStartTime;
    }

    public String getUploadEndTime() {
        return uploadEndTime;
    }

    public void setUploadEndTime(String uploadEndTime) {
        this.uploadEndTime = uploadEndTime;
    }

    public String getConvertStartTime() {
        return convertStartTime;
    }

    public void setConvertStartTime(String convertStartTime) {
        this.convertStartTime = convertStartTime;
    }

    public String getConvertEndTime() {
        return convertEndTime;
    }

    public void setConvertEndTime(String convertEndTime) {
        this.convertEndTime = convertEndTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * getCreateTimeLong parses this text on each call, so no parsed value goes stale.
     */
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

    public String getResultContent() {
        return resultContent;
    }

    public void setResultContent(String resultContent) {
        this.resultContent = resultContent;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVoiceName() {
        return voiceName;
    }

    /**
     * Also feeds getWordFilePath, so a rename moves the export file path.
     */
    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    /**
     * canTransform reads this value on each call, so a status change takes effect at once.
     */
    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getAppFileID() {
        return appFileID;
    }

    /**
     * Changing it moves the path getVoiceFilePath returns, but a cached voiceExists result still
     * describes the old file until initVoiceExists runs.
     */
    public void setAppFileID(String appFileID) {
        this.appFileID = appFileID;
    }

    /**
     * Returns the stored list itself, not a copy, as getVar does for var; callers that change it
     * change this record.
     */
    public List<TranslateResultEntity> getTranslateResultList() {
        return translateResultList;
    }

    public void setTranslateResultList(List<TranslateResultEntity> translateResultList) {
        this.translateResultList = translateResultList;
    }

    public String getFileSize() {
        return fileSize;
    }

    /**
     * getFileSizeStr reads this text on each call; a value with spaces or a decimal point formats
     * as 0.0KB.
     */
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getLanStatus() {
        return lanStatus;
    }

    public void setLanStatus(int lanStatus) {
        this.lanStatus = lanStatus;
    }

    public String getTranslateResultStr() {
        return translateResultStr;
    }

    public void setTranslateResultStr(String translateResultStr) {
        this.translateResultStr = translateResultStr;
    }

    /**
     * Returns the cache without checking the disk, so it can be null where voiceExists() would not
     * be.
     */
    public Boolean getVoiceExists() {
        return voiceExists;
    }

    /**
     * Overwrites the cache directly; setting null makes the next voiceExists() call check the disk
     * again.
     */
    public void setVoiceExists(Boolean voiceExists) {
        this.voiceExists = voiceExists;
    }

    public String getVoiceTimeStr() {
        return voiceTimeStr;
    }

    public void setVoiceTimeStr(String voiceTimeStr) {
        this.voiceTimeStr = voiceTimeStr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getTargeLan() {
        return targeLan;
    }

    public void setTargeLan(int targeLan) {
        this.targeLan = targeLan;
    }

    public boolean getEditDelFlag() {
        return editDelFlag;
    }

    public void setEditDelFlag(boolean editDelFlag) {
        this.editDelFlag = editDelFlag;
    }

    public boolean getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getEditFlag() {
        return editFlag;
    }

    public void setEditFlag(boolean editFlag) {
        this.editFlag = editFlag;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMdcId() {
        return mdcId;
    }

    public void setMdcId(String mdcId) {
        this.mdcId = mdcId;
    }

    public String getWaveFileId() {
        return waveFileId;
    }

    public void setWaveFileId(String waveFileId) {
        this.waveFileId = waveFileId;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * Setting any non-empty string makes isProofreader return true.
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }

    public long getNumberOfWords() {
        return numberOfWords;
    }

    public void setNumberOfWords(long numberOfWords) {
        this.numberOfWords = numberOfWords;
    }

    public List<VoiceSectionVar> getVar() {
        return var;
    }

    public void setVar(List<VoiceSectionVar> var) {
        this.var = var;
    }
}
