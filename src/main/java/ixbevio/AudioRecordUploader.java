/*
 * Sends recorded-audio requests through RecordTaskManager and reports their progress to a
 * TextResultListener view. The constructor starts RecordApiHelper.loadAll and keeps its
 * subscription in a shared ListCompositeDisposable. upload marks the record's handle status "1"
 * once the response arrives. uploadAndConvert can first copy the audio and its wave file into
 * permanent folders, then reports success or error to the view. saveRecordId runs its lookup and
 * status update on a new thread, and encodeBytes exposes the encoder that WaveSaveMapper uses to
 * write the temp wave file this class later copies.
 */
package ixbevio;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.functions.Function;

import java.io.File;

public final class AudioRecordUploader {

    TextResultListener view;
    ListCompositeDisposable disposables;
    AmplitudeEncoder encoder;

    public AudioRecordUploader(TextResultListener view) {
        this.view = view;
        disposables = new ListCompositeDisposable();
        encoder = new AmplitudeEncoder();
        // Only onRequestSubscribed is overridden, so the load's disposable is collected and its
        // other events fall back to SimpleCallback's behaviour.
        RecordApiHelper.loadAll(new SimpleCallback() {
            @Override
            public final void onRequestSubscribed(io.reactivex.disposables.Disposable d) {
                disposables.add(d);
            }
        });
    }

    public final void upload(final RecordAudioRequest request) {
        RecordTaskManager.enqueueRecordRequest(request, new Function() {
            @Override
            public final Object apply(Object response) {
                HttpResultEntity<String> result = (HttpResultEntity) response;
                // Runs inside the response mapper, so the status is updated after the server
                // responds and before the result passes on.
                saveRecordId(request.getAppFileID(), "1");
                return result;
            }
        }, new SimpleCallback());
    }

    /**
     * flag selects whether the file-copy mapper runs. notify is handed back to the view unchanged,
     * through onFlagChanged on success or onEnabledChanged on error.
     */
    public final void uploadAndConvert(final RecordAudioRequest request, final boolean flag, final boolean notify) {
        Function mapper = null;
        // When flag is false, mapper stays null and RecordTaskManager receives no mapper.
        if (flag) {
            mapper = new Function() {
                private Object saveWave(HttpResultEntity<String> result) {
                    // Drops the audio cache row for this file before the copy starts.
                    AsrRecordRepository.deleteAudioCacheByAppFileId(request.getAppFileID());
                    try {
                        // Example: for app file id abc, the audio goes from the session temp dir
                        // plus abc to the root dir plus abc. No separator is inserted here, unlike
                        // in the wave paths below.
                        String srcPath = AudioPaths.getSessionTempDir() + request.getAppFileID();
                        String destPath = AudioPaths.getRootDir() + request.getAppFileID();
                        File src = new File(srcPath);
                        FileUtils.copyFile(src, new File(destPath));
                        Thread.sleep(500);
                        // The file key names the per-file wave folder, and an empty key skips the
                        // wave copy.
                        String fileName = FileUtils.getFileKey(destPath);
                        if (!TextUtils.isEmpty(fileName)) {
                            // Example: key k and id abc give the source waveDir/temp/abc.wave and
                            // the target waveDir/k/k.wave. The source is the file WaveSaveMapper
                            // writes.
                            String directory = AudioPaths.getWaveDir() + File.separator + "temp" + File.separator + request.getAppFileID() + ".wave";
                            String target = AudioPaths.getWaveDir() + File.separator + fileName + File.separator + fileName + ".wave";
                            File targetFile = new File(target);
                            if (!targetFile.getParentFile().exists()) {
                                // mkdir creates just one missing folder level, the key folder
                                // under the wave dir.
                                targetFile.getParentFile().mkdir();
                            }
                            FileUtils.copyFile(new File(directory), new File(target));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returned whether or not the copies succeeded, so a file error is only
                    // printed and does not fail the request.
                    return result;
                }
                @Override
                public final Object apply(Object response) {
                    return saveWave((HttpResultEntity) response);
                }
            };
        }
        // Each callback below reads view into a local and returns early when it is null.
        RecordTaskManager.enqueueRecordRequest(request, mapper, new SimpleCallback() {
            @Override
            public final void onStart() {
                ViewCallback callback = view;
                if (callback == null) {
                    return;
                }
                callback.onLoadingFinished();
            }

            @Override
            public final void onRequestSubscribed(io.reactivex.disposables.Disposable d) {
                ViewCallback callback = view;
                if (callback == null) {
                    return;
                }
                callback.onLoadingStarted();
            }

            @Override
            public final void onSuccess(Object result) {
                TextResultListener callback = view;
                if (callback == null) {
                    return;
                }
                // Success reports notify through onFlagChanged and error through onEnabledChanged.
                // Both then call onLoadingFinished.
                callback.onFlagChanged(notify);
                view.onLoadingFinished();
            }

            @Override
            public final void onError(String msg) {
                TextResultListener callback = view;
                if (callback == null) {
                    return;
                }
                callback.onEnabledChanged(notify);
                view.onLoadingFinished();
            }

            @Override
            public final void onCompleted() {
                ViewCallback callback = view;
                if (callback == null) {
                    return;
                }
                callback.onLoadingFinished();
            }
        });
    }

    /**
     * Runs on a new thread, so the caller returns before the lookup and the status update finish.
     */
    public final void saveRecordId(final String appFileId, final String status) {
        new Thread() {
            @Override
            public final void run() {
                // Stays null when no link record exists or the lookup throws, and
                // updateHandleStatus is still called with that null id.
                String id = null;
                try {
                    LinkNativeRecordEntity entity = AsrRecordRepository.findLinkNativeRecord(appFileId);
                    if (entity != null) {
                        id = entity.getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RecordApiHelper.updateHandleStatus(id, status);
            }
        }.start();
    }

    /**
     * Delegates to the single AmplitudeEncoder created in the constructor.
     */
    public final byte[] encodeBytes(byte[] bytes) {
        return encoder.encode(bytes);
    }
}
