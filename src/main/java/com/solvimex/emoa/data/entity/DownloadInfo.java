/*
 * Persistable record holding the fields of one download entry for an account, extending DBFlow's
 * BaseModel and Serializable like DocCategory. It holds document and attachment ids and names, a
 * file name and path, a request URL, two sizes, two time strings and a status, with no checks or
 * derived values.
 */
package com.solvimex.emoa.data.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class DownloadInfo extends BaseModel implements Serializable {
    /**
     * A nullable Long, so the id reads null until assigned.
     */
    private Long id;
    private String docId;
    private String docName;
    private String attachmentId;
    /**
     * Both time values are plain strings; nothing here parses or formats them.
     */
    private String downloadTime;
    private String fileName;
    private String filePath;
    private String lastUpdateTime;
    private String requesUrl;
    /**
     * Primitive longs default to 0 and accept any value, so nothing here keeps alreadyFileSize at
     * or below fileSize.
     */
    private long alreadyFileSize;
    private long fileSize;
    private String account;
    /**
     * Integer, so status can be null; no set of allowed values is enforced here.
     */
    private Integer status;

    public String getAccount() {
        return account;
    }

    public long getAlreadyFileSize() {
        return alreadyFileSize;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public Long getId() {
        return id;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getRequesUrl() {
        return requesUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAlreadyFileSize(long alreadyFileSize) {
        this.alreadyFileSize = alreadyFileSize;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setRequesUrl(String requesUrl) {
        this.requesUrl = requesUrl;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
