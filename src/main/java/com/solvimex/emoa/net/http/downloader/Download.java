/*
 * A Parcelable carrier of download progress: the percentage, the bytes so far and the total bytes.
 */
package com.solvimex.emoa.net.http.downloader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载进度，作为广播 "message_progress" 的 "download" 附加数据。progress is a percentage, 0 to 100.
 */
public class Download implements Parcelable {
    private int progress;
    private long currentFileSize;
    private long totalFileSize;

    public Download() {
    }

    /**
     * Fields are read in the order writeToParcel writes them, one int and then two longs; changing
     * one order without the other mixes up the values.
     */
    protected Download(Parcel in) {
        progress = in.readInt();
        currentFileSize = in.readLong();
        totalFileSize = in.readLong();
    }

    /**
     * Lets Android rebuild the object from a parcel, for example when it arrives as a broadcast
     * extra.
     */
    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getCurrentFileSize() {
        return currentFileSize;
    }

    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progress);
        dest.writeLong(currentFileSize);
        dest.writeLong(totalFileSize);
    }
}
