/*
 * Carries the state of one upload task: an upload number, a task id, a file URL, a chunk size held
 * as text and a task status code. fileUrl and chunkSize are nullable and start as null, while the
 * numeric fields default to zero. toString prints all five fields in declaration order.
 */
package com.evledex.asrsdk.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UploadTaskInfo {
    @NotNull
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("UploadTaskInfo(uploadNo=");
        builder.append(this.uploadNo);
        builder.append(", taskId=");
        builder.append(this.taskId);
        builder.append(", fileUrl=");
        builder.append(this.fileUrl);
        builder.append(", chunkSize=");
        builder.append(this.chunkSize);
        builder.append(", taskStatus=");
        builder.append(this.taskStatus);
        builder.append(")");
        return builder.toString();
    }

    private int uploadNo;
    private long taskId;
    @Nullable
    private String fileUrl;
    @Nullable
    private String chunkSize;
    private int taskStatus;

    public final int getUploadNo() {
        return this.uploadNo;
    }

    public final void setUploadNo(int uploadNo) {
        this.uploadNo = uploadNo;
    }

    public final long getTaskId() {
        return this.taskId;
    }

    public final void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    @Nullable
    public final String getFileUrl() {
        return this.fileUrl;
    }

    public final void setFileUrl(@Nullable String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Nullable
    public final String getChunkSize() {
        return this.chunkSize;
    }

    public final void setChunkSize(@Nullable String chunkSize) {
        this.chunkSize = chunkSize;
    }

    public final int getTaskStatus() {
        return this.taskStatus;
    }

    public final void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
