package com.solvimex.emoa.net.download.filedownlibrary;

import java.io.File;

/**
 * 下载回调，都在主线程调用。Order for one task: onPause (queued, waiting for a free slot), onStart,
 * onProgress..., then onComplete or onFailed, then onFinish. pause() ends a task with onCancel.
 */
public interface DownloadListener2 {

    void onPause(String url);

    void onStart(String url);

    /**
     * totalLength is -1 when the length is unknown (isChunked); speed is in bytes per second.
     */
    void onProgress(long curLength, long totalLength, boolean isChunked, String url, long speed);

    void onCancel(String url);

    void onComplete(String url, File finalFile);

    /**
     * Passes on to onError(url, message).
     */
    default void onFailed(String url, String message) {
        onError(url, message);
    }

    /**
     * Passes on to onError(message).
     */
    default void onError(String url, String message) {
        onError(message);
    }

    default void onError(String message) {
    }

    default void onFinish(String url) {
    }
}
