/*
 * Holds one upload's byte counts, times, error details and listeners, and passes each event to
 * every listener in the order they were added. runInBackground runs any Runnable on RxJava's io
 * scheduler and discards its result; submit uses it to delete this task's stored record.
 */
package ixbevio;

import android.support.annotation.Nullable;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    /**
     * notifyProgress reports these counts as they stand, so set them before calling it.
     */
    public long uploadedBytes = 0L;
    public long totalBytes = 0L;

    public Long endTime;

    public Long startTime;
    @Nullable
    public String errorMessage;
    @Nullable
    public Integer errorCode;
    public String taskId;
    public String fileName;
    /**
     * addListener skips a listener that equals one already in the list.
     */
    public final List<TaskCallback> listeners = new ArrayList<>();

    public UploadTask(){}

    public UploadTask(Long startTime, Long endTime, String fileName, long uploadedBytes, long totalBytes) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.fileName = fileName;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }

    /**
     * Deletes this task's stored record on an io thread and returns at once.
     */
    public final void submit() {
        this.runInBackground(new Runnable() {
            @Override
            public final void run() {
                AsrRecordRepository.deleteUploadTask(UploadTask.this);
            }
        });
    }

    public final void addListener(TaskCallback listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public final void runInBackground(Runnable runnable) {
        // RxJava 2 map may not return null, so an empty string is returned, and the subscriber
        // ignores it.
        Observable.just(this).map(new Function() {
            @Override
            public final Object apply(Object task) {
                runnable.run();
                return "";
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object it) {
            }
        });
    }

    public final void notifyError(String msg) {
        for (TaskCallback listener : this.listeners) {
            this.endTime.longValue();
            listener.onError(msg);
        }
    }

    public final void notifyResult(String path, String asr) {
        for (TaskCallback listener : this.listeners) {
            listener.onResult(path, asr);
        }
    }

    public final void notifyProgress() {
        for (TaskCallback listener : this.listeners) {
            listener.onProgress(this.uploadedBytes, this.totalBytes);
        }
    }
}
