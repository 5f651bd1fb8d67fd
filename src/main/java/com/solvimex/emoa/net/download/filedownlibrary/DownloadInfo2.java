package com.solvimex.emoa.net.download.filedownlibrary;

/**
 * 下载记录：one row per url (the primary key), kept by DownloadInfoDao. totalLength is -1 when the
 * server sends no length.
 */
public class DownloadInfo2 {
    private String url;
    private String localPath;
    private long currentLength;
    private long totalLength;
    private boolean completed;
    private long lastModified;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Time of the last change, in milliseconds since 1970.
     */
    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
