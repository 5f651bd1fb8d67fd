/*
 * Extends DownloadInfo2 with an integer priority, set in the constructor and changeable later, and
 * an integer progress that starts at 0 until set.
 */
package com.solvimex.emoa.ui.web;

import com.solvimex.emoa.net.download.filedownlibrary.DownloadInfo2;

public class DownloadTask extends DownloadInfo2 {

    private int priority;

    private int progress;

    public DownloadTask(int priority) {
        this.priority = priority;
    }

    private String fileName;

    /**
     * The URL is kept in this class's own fileName field, so getUrl returns whatever setUrl last
     * stored, and null before any call.
     */
    @Override
    public String getUrl() {
        return fileName;
    }

    @Override
    public void setUrl(String url) {
        this.fileName = url;
    }

    public int getPriority() {
        return priority;
    }

    public int getProgress() {
        return progress;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
