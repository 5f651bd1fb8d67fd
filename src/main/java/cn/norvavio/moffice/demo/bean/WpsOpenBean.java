/*
 * A plain holder for the options used when opening a file in WPS; WpsPlugin reads it field by
 * field into intent extras.
 */
package cn.norvavio.moffice.demo.bean;

/**
 * WPS打开文件的参数
 */
public class WpsOpenBean {
    /**
     * Turned into a FileProvider URI, so the file must lie under a path the app's provider
     * exposes.
     */
    private String filePath;
    private boolean AIDL;
    /**
     * Sent as the "OpenMode" extra.
     */
    private String openMode;
    /**
     * Sent as the "BookMarks" extra.
     */
    private String bookMarks;
    /**
     * Sent as the "EnterReviseMode" extra.
     */
    private boolean reviseMode;
    /**
     * Sent as the "UserName" extra.
     */
    private String userName;
    /**
     * Sent as the "SerialNumberOther" extra.
     */
    private String serialNumberOther;
    /** "AIDL" 或 "THIRD_PARTY" */
    private String openType;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isAIDL() {
        return AIDL;
    }

    public void setAIDL(boolean AIDL) {
        this.AIDL = AIDL;
    }

    public String getOpenMode() {
        return openMode;
    }

    public void setOpenMode(String openMode) {
        this.openMode = openMode;
    }

    public String getBookMarks() {
        return bookMarks;
    }

    public void setBookMarks(String bookMarks) {
        this.bookMarks = bookMarks;
    }

    public boolean isReviseMode() {
        return reviseMode;
    }

    public void setReviseMode(boolean reviseMode) {
        this.reviseMode = reviseMode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSerialNumberOther() {
        return serialNumberOther;
    }

    public void setSerialNumberOther(String serialNumberOther) {
        this.serialNumberOther = serialNumberOther;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }
}
