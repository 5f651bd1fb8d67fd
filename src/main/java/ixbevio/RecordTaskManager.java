/*
 * Coalesces requests that share an appFileId, so that only the first one in a group reaches
 * RecordApiHelper and later callers receive its result. The two paths keep separate state in
 * static maps keyed by appFileId: saving a record uses recordCallbacks and pendingRecordResults,
 * and uploading uses pendingRecordCallbacks and pendingUploadResults. On each path, one fan-out
 * SimpleCallback forwards every event to all queued callbacks, and one function chains all queued
 * mappers over the response. Entries are then cleared so the next request starts a new group.
 * resolveIdAndUpload chooses between the two upload calls using a given id or the local record's
 * id.
 */
package ixbevio;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecordTaskManager {

    /**
     * Callbacks grouped on the upload path. An entry exists from the first enqueueUpload for a key
     * until its fan-out callback reports start, error or completion, and while it exists, later
     * calls join the group instead of sending a new upload.
     */
    public static Map<String, List<RequestCallback>> pendingRecordCallbacks = new HashMap<>();

    /**
     * The same role as pendingRecordCallbacks, but for enqueueRecordRequest.
     */
    public static Map<String, List<RequestCallback>> recordCallbacks = new HashMap<>();

    /**
     * Mappers queued by enqueueRecordRequest; flushMapper applies them in order to the save
     * response and then removes them.
     */
    public static Map<String, List<Function>> pendingRecordResults =
            new HashMap<>();

    /**
     * Mappers queued by enqueueUpload; the function passed to saveConvertedVoice applies them in
     * order and then removes them.
     */
    public static Map<String, List<Function>> pendingUploadResults =
            new HashMap<>();


    /**
     * NOTE 如果id为空,将请求加入队列,
     * 查询本地录音记录后再请求保存
     * **/
    public static void enqueueRecordRequest(final RecordAudioRequest request,
                                            final Function mapper, final RequestCallback callback) {
        // Only requests without an id are grouped and checked against the local record. A request
        // with an id goes straight to saveRecordAudio with its own mapper and callback.
        if (TextUtils.isEmpty(request.getId())) {
            final String appFileId = request.getAppFileID();
            List<RequestCallback> list = recordCallbacks.get(appFileId);

            // The mapper is queued before the duplicate check, so a joining request's mapper is
            // also applied to the shared response, after the mappers queued earlier.
            if (mapper != null) {
                List<Function> mappers =
                        pendingRecordResults.get(appFileId);
                if (mappers == null) {
                    mappers = new ArrayList<>();
                }
                mappers.add(mapper);
                pendingRecordResults.put(appFileId, mappers);
            }

            // A request for this appFileId is already in its group, so this call joins it and
            // starts nothing new.
            if (list != null) {
                list.add(callback);
                return;
            }

            list = new ArrayList<>();
            list.add(callback);

            recordCallbacks.put(appFileId, list);

            final SimpleCallback<Object> recordCallback = new SimpleCallback<Object>() {
                @Override
                public void onStart() {
                    List<RequestCallback> callbacks = recordCallbacks.get(appFileId);
                    if (callbacks != null) {
                        for (RequestCallback cb : callbacks) {
                            cb.onStart();
                        }
                    }
                    // Removing the entry ends the group: a request for the same appFileId that
                    // arrives after start begins a new lookup and save instead of joining.
                    recordCallbacks.remove(appFileId);
                }

                @Override
                public void onRequestSubscribed(Disposable d) {
                    List<RequestCallback> callbacks = recordCallbacks.get(appFileId);
                    if (callbacks != null) {
                        for (RequestCallback cb : callbacks) {
                            // Every caller receives the same Disposable, so disposing it from any
                            // one of them affects the shared request.
                            cb.onRequestSubscribed(d);
                        }
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    List<RequestCallback> callbacks = recordCallbacks.get(appFileId);
                    if (callbacks != null) {
                        for (RequestCallback cb : callbacks) {
                            cb.onSuccess(result);
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    List<RequestCallback> callbacks = recordCallbacks.get(appFileId);
                    if (callbacks != null) {
                        for (RequestCallback cb : callbacks) {
                            cb.onError(message);
                        }
                    }
                    recordCallbacks.remove(appFileId);
                }

                @Override
                public void onCompleted() {
                    List<RequestCallback> callbacks = recordCallbacks.get(appFileId);
                    if (callbacks != null) {
                        for (RequestCallback cb : callbacks) {
                            cb.onCompleted();
                        }
                    }
                    recordCallbacks.remove(appFileId);
                }
            };

            // Chains the queued mappers: with mappers a then b, the save response becomes
            // b(a(value)). The entry is removed afterwards so the next group starts empty.
            final Function flushMapper = new Function() {
                @Override
                public Object apply(Object value) throws Exception {
                    List<Function> mappers =
                            pendingRecordResults.get(appFileId);
                    if (mappers != null) {
                        for (Function cb : mappers) {
                            value = cb.apply(value);
                        }
                    }
                    pendingRecordResults.remove(appFileId);
                    return value;
                }
            };

            final ErrorHandlingObserver observer = new ErrorHandlingObserver() {
                @Override
                public final void onNext(Object value) {
                    LinkNativeRecordEntity linkNativeRecordEntity = (LinkNativeRecordEntity) value;
                    if (linkNativeRecordEntity == null) {
                        // No linked local record, so the save is sent with flushMapper and the
                        // fan-out callback in place of the first caller's own mapper and callback.
                        RecordApiHelper.saveRecordAudio(request, flushMapper, recordCallback);
                    } else {
                        // A local record already links this appFileId, so no save is sent: queued
                        // mappers are dropped and every caller receives only onCompleted.
                        pendingRecordResults.remove(appFileId);
                        recordCallback.onCompleted();
                    }
                }

                @Override
                public final void handleError(Throwable e) {
                    // A failed lookup is treated like a missing record, so the save still goes
                    // out.
                    RecordApiHelper.saveRecordAudio(request, flushMapper, recordCallback);
                }
            };

            // The empty string only starts the stream; map ignores it and looks up the local
            // record for appFileId inside the stream, on the schedulers that SchedulerTransformers
            // sets up.
            Observable.just("").map(new Function() {
                @Override
                public Object apply(Object input) {
                    return AsrRecordRepository.findLinkNativeRecord(appFileId);
                }
            })
                    .compose(SchedulerTransformers.computationToMainTransformer())
                    .subscribe(observer);
        } else {
            RecordApiHelper.saveRecordAudio(request, mapper, callback);
        }
    }

    public static void enqueueUpload(final String routerId,
                                     final String appFileId,
                                     final long recordBeginTime,
                                     final long recordEndTime,
                                     final long recordTime,
                                     final String fileName,
                                     final String filePath,
                                     final List<Map<String, Object>> recordTags,
                                     final Function mapper,
                                     final RequestCallback callback) {

        // Uses the same grouping as enqueueRecordRequest but without a local lookup. The first
        // call for an appFileId sends saveConvertedVoice, and later calls made while its entry
        // exists only add their callback and mapper.
        List<RequestCallback> list = pendingRecordCallbacks.get(appFileId);

        if (mapper != null) {
            List<Function> mappers =
                    pendingUploadResults.get(appFileId);
            if (mappers == null) {
                mappers = new ArrayList<>();
            }
            mappers.add(mapper);
            pendingUploadResults.put(appFileId, mappers);
        }

        if (list != null) {
            list.add(callback);
            return;
        }

        list = new ArrayList<>();
        list.add(callback);
        pendingRecordCallbacks.put(appFileId, list);

        SimpleCallback<Object> callback2 = new SimpleCallback<Object>() {
            @Override
            public void onStart() {
                List<RequestCallback> list = pendingRecordCallbacks.get(appFileId);
                if (list != null) {
                    for (RequestCallback cb : list) {
                        cb.onStart();
                    }
                }
                // As on the record path, removal on start, error or completion closes the group
                // for this appFileId.
                pendingRecordCallbacks.remove(appFileId);
            }

            @Override
            public void onRequestSubscribed(Disposable d) {
                List<RequestCallback> list = pendingRecordCallbacks.get(appFileId);
                if (list != null) {
                    for (RequestCallback cb : list) {
                        cb.onRequestSubscribed(d);
                    }
                }
            }

            @Override
            public void onSuccess(Object voiceMarkRepose) {
                List<RequestCallback> list = pendingRecordCallbacks.get(appFileId);
                if (list != null) {
                    for (RequestCallback cb : list) {
                        cb.onSuccess(voiceMarkRepose);
                    }
                }
            }

            @Override
            public void onError(String message) {
                List<RequestCallback> list = pendingRecordCallbacks.get(appFileId);
                if (list != null) {
                    for (RequestCallback cb : list) {
                        cb.onError(message);
                    }
                }
                pendingRecordCallbacks.remove(appFileId);
            }

            @Override
            public void onCompleted() {
                List<RequestCallback> list = pendingRecordCallbacks.get(appFileId);
                if (list != null) {
                    for (RequestCallback cb : list) {
                        cb.onCompleted();
                    }
                }
                pendingRecordCallbacks.remove(appFileId);
            }
        };

        // The inline function chains the queued upload mappers in order and then clears them, as
        // flushMapper does on the record path.
        RecordApiHelper.saveConvertedVoice(routerId,
                appFileId,
                recordBeginTime,
                recordEndTime,
                recordTime,
                fileName,
                filePath,
                recordTags,
                new Function() {
                    @Override
                    public Object apply(Object value) throws Exception {
                        List<Function> list =
                                pendingUploadResults.get(appFileId);
                        if (list != null) {
                            for (Function cb : list) {
                                value = cb.apply(value);
                            }
                        }
                        pendingUploadResults.remove(appFileId);
                        return value;
                    }
                },
                callback2);
    }

    /**
     * Uses id when it is non-empty, and otherwise the id of the local record linked to appFileId.
     * A resolved id goes to saveUploadedVoice; an empty result or a stream error falls back to
     * enqueueUpload.
     */
    public static void resolveIdAndUpload(final String id,
                                          final String routerId,
                                          final String appFileId,
                                          final long recordBeginTime,
                                          final long recordEndTime,
                                          final long recordTime,
                                          final String fileName,
                                          final String filePath,
                                          final List<Map<String, Object>> recordTags,
                                          final Function mapper,
                                          final RequestCallback callback) {

        final ErrorHandlingObserver observer = new ErrorHandlingObserver() {
            @Override
            public final void onNext(Object value) {
                String recordId = (String) value;
                if (TextUtils.isEmpty(recordId)) {
                    enqueueUpload(routerId,
                            appFileId,
                            recordBeginTime,
                            recordEndTime,
                            recordTime,
                            fileName,
                            filePath,
                            recordTags,
                            mapper,
                            callback);
                } else {
                    // Not grouped: each call with a resolved id sends its own request with its own
                    // mapper and callback.
                    RecordApiHelper.saveUploadedVoice(recordId,
                            routerId,
                            appFileId,
                            recordBeginTime,
                            recordEndTime,
                            recordTime,
                            fileName,
                            filePath,
                            recordTags,
                            mapper,
                            callback);
                }
            }

            @Override
            public final void handleError(Throwable e) {
                // An error on the lookup stream is handled like a missing id.
                enqueueUpload(routerId,
                        appFileId,
                        recordBeginTime,
                        recordEndTime,
                        recordTime,
                        fileName,
                        filePath,
                        recordTags,
                        mapper,
                        callback);
            }
        };
        Observable.just("").map(new Function() {
            @Override
            public Object apply(Object input) {
                String result = "";
                try {
                    // The given id takes precedence; the local record is consulted only when it is
                    // null or empty.
                    result = id;
                    if (TextUtils.isEmpty(result)) {
                        LinkNativeRecordEntity entity = AsrRecordRepository.findLinkNativeRecord(appFileId);
                        if (entity != null) {
                            result = entity.getId();
                        }
                    }
                } catch (Exception e) {
                    // A failed lookup is swallowed here and leaves result empty, so it reaches
                    // onNext as an empty id, not as an error.
                    e.printStackTrace();
                }
                // Turns null into an empty string, because RxJava 2 does not accept null values in
                // a stream, and onNext casts the value to String.
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                return result;
            }
        })
                .compose(SchedulerTransformers.computationToMainTransformer())
                .subscribe(observer);
    }
}
