/*
 * Holds what an upload returns, file id, file URL and original file name, as three plain strings;
 * it is Serializable, so an instance can be written with Java serialization.
 */
package com.evledex.asrsdk.bean;

import java.io.Serializable;

/**
 * 上传文件的返回结果
 */
public class UploadFileEntity implements Serializable {
    private String fileId;
    private String fileUrl;
    private String originalFileName;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }
}
