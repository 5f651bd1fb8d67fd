/*
 * Holds the fields of one save request for a recording or import, each set on its own through a
 * setter; only targeLan is converted, being stored as text but set and read back as a number.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 录音/导入记录的保存请求; targeLan is sent as text ("1" 中文, "2" 英文).
 */
public class RecordAudioRequest {
    private String id;
    private String voiceName;
    private String appFileID;
    private int voiceStatus;
    private long voiceTime;
    private String fileSize;
    private String fileType;
    private String aIVersion;
    private String fileId;
    private String mdcId;
    private String path;
    /**
     * Kept as a String although callers pass and read ints; for example setTargeLan(2) stores "2",
     * and getTargeLanInt then returns 2.
     */
    private String targeLan;
    /**
     * A boxed Long, so it stays null until setTaskId is called, unlike the primitive voiceTime,
     * which starts at 0.
     */
    private Long taskId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getAppFileID() {
        return appFileID;
    }

    public void setAppFileID(String appFileID) {
        this.appFileID = appFileID;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getaIVersion() {
        return aIVersion;
    }

    public void setaIVersion(String aIVersion) {
        this.aIVersion = aIVersion;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getMdcId() {
        return mdcId;
    }

    public void setMdcId(String mdcId) {
        this.mdcId = mdcId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTargeLan() {
        return targeLan;
    }

    /**
     * Takes an int, so only integer text is ever stored through this path, which keeps
     * getTargeLanInt able to parse the value back.
     */
    public void setTargeLan(int targeLan) {
        this.targeLan = String.valueOf(targeLan);
    }

    /**
     * Parses the stored text on each call; before any setTargeLan call targeLan is null, and
     * Integer.parseInt then throws NumberFormatException.
     */
    public int getTargeLanInt() {
        return Integer.parseInt(targeLan);
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }
}
