/*
 * Tracks uploads in a shared static list of progress records keyed by a string, and wraps two
 * server calls: a file upload that registers a progress record, and a record request retried on
 * error. uploadFile skips a key that already has a record whose paused flag is false, and stamps
 * the key's finish time on success. doUpload updates the done and paused flags of every record
 * with the request id as the request starts, succeeds or finally fails.
 */
package ixbevio;

import com.evledex.asrsdk.bean.UploadFileEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UploadManager {
    /**
     * Within this class records are only added, never removed, so each lookup scans every upload
     * made so far.
     */
    public static List<UploadProgress> tasks = new ArrayList<>();
    /**
     * Maps an upload key to the formatted time its file upload succeeded.
     */
    public static Map<String, String> uploadTimes = new HashMap<>();

    public static void uploadWithRetry(RecordAudioRequest recordAudioRequest, RequestCallback observerCallback) {
        // Six retries after the first attempt allow up to seven tries in total.
        doUpload(recordAudioRequest, 6, observerCallback);
    }

    public static void uploadFile(final String key, final String url, File file, final RequestCallback callback) {
        // When canUpload is false nothing is sent and the callback is never called.
        if (canUpload(key)) {
            final UploadProgress task = new UploadProgress(key, url);
            RecordApiHelper.uploadFile(url, file, new SimpleCallback() {
                @Override
                public final void onStart() {
                    task.paused = true;
                    callback.onStart();
                }

                @Override
                public final void onRequestSubscribed(Disposable disposable) {
                    UploadManager.tasks.add(task);
                    UploadProgress current = task;
                    current.failed = true;
                    current.startTime = System.currentTimeMillis();
                    callback.onRequestSubscribed(disposable);
                }

                @Override
                public final void onSuccess(Object result) {
                    UploadFileEntity uploadFileEntity = (UploadFileEntity) result;
                    task.percent = 100;
                    callback.onSuccess(uploadFileEntity);
                    UploadManager.uploadTimes.put(key, DateUtils.format(new Date()));
                }

                @Override
                public final void onError(String message) {
                    task.paused = true;
                    callback.onError(message);
                }

                @Override
                public final void onCompleted() {
                    callback.onCompleted();
                }
            });
        }
    }

    /**
     * True when no record with this key has paused false; a key with no records, or only paused
     * ones, may upload again.
     */
    public static boolean canUpload(String key) {
        for (UploadProgress task : tasks) {
            if (task.key.equals(key) && !task.paused) {
                return false;
            }
        }
        return true;
    }

    public static UploadProgress findUpload(String key) {
        for (UploadProgress task : tasks) {
            if (task.key.equals(key) && !task.paused) {
                return task;
            }
        }
        return null;
    }

    private static void doUpload(final RecordAudioRequest recordAudioRequest, final int retries, final RequestCallback observerCallback) {
        final String id = recordAudioRequest.getId();
        RecordTaskManager.enqueueRecordRequest(recordAudioRequest, null, new SimpleCallback() {
            @Override
            public final void onError(String message) {
                // The same request is sent again with one fewer retry left; only when retries
                // reach 0 are the flags updated and the caller told, so observerCallback.onError
                // fires at most once per uploadWithRetry.
                int remaining = retries;
                if (remaining > 0) {
                    UploadManager.doUpload(recordAudioRequest, remaining - 1, observerCallback);
                    return;
                }
                for (UploadProgress uploadProgress : UploadManager.tasks) {
                    if (uploadProgress.key.equals(id)) {
                        uploadProgress.done = false;
                        if (uploadProgress.percent == 100) {
                            uploadProgress.paused = true;
                        }
                    }
                }
                observerCallback.onError(message);
            }

            @Override
            public final void onStart() {
                // Each retry calls onStart again, resetting done on matching records; paused
                // changes only for records already at 100 percent.
                for (UploadProgress uploadProgress : UploadManager.tasks) {
                    if (uploadProgress.key.equals(id)) {
                        uploadProgress.done = false;
                        if (uploadProgress.percent == 100) {
                            uploadProgress.paused = false;
                        }
                    }
                }
            }

            @Override
            public final void onSuccess(Object value) {
                String result = (String) value;
                for (UploadProgress uploadProgress : UploadManager.tasks) {
                    if (uploadProgress.key.equals(id)) {
                        uploadProgress.done = true;
                        if (uploadProgress.percent == 100) {
                            uploadProgress.paused = true;
                        }
                    }
                }
                observerCallback.onSuccess(result);
            }
        });
    }

    /**
     * Matches on url rather than key and ignores paused, returning the first record added for that
     * url.
     */
    public static UploadProgress findTaskByKey(String url) {
        for (UploadProgress task : tasks) {
            if (task.url.equals(url)) {
                return task;
            }
        }
        return null;
    }
}
