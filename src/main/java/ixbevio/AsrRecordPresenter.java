/*
 * Drives a recording detail screen. It loads transcription records first from local storage and
 * then from the server, keeps a primary and a secondary record, works out a waveform width from
 * audio duration, renames records, uploads cached audio and exports Word files, and reports each
 * outcome to a RecordView. Most work runs as RxJava chains that compute on a background scheduler
 * and deliver on the main thread, and each subscription is added to the shared disposables
 * container so the owner can cancel them together. currentEntity is shared state that several
 * methods read or replace, so it must be set before renameRecord's local branch,
 * uploadCachedRecord's success handler or UploadCallback uses it.
 */
package ixbevio;

import android.text.TextUtils;

import ixbevio.BasePresenter.ErrorCallback;
import ixbevio.BasePresenter.SuccessCallback;

import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.DecodePcmResult;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;
import com.evledex.asrsdk.bean.ast.RecordDetail;
import com.evledex.asrsdk.bean.UploadFileEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public final class AsrRecordPresenter {
    String lastFilePath = "";
    /**
     * The record the screen currently shows. syncRecordText replaces it with any non-null fetched
     * result, and uploadCachedRecord writes the server id into it.
     */
    public ConvertRecordEntity currentEntity;
    /**
     * Set together with hasPrimaryTranslate, which is true when this record's translate result
     * list is not empty; the secondary pair works the same way.
     */
    ConvertRecordEntity primaryEntity;
    ConvertRecordEntity secondaryEntity;
    boolean hasPrimaryTranslate = false;
    boolean hasSecondaryTranslate = false;
    /**
     * 60 * 1000 ms, one minute. Inside decodeAudioFile, the parameter of the same name shadows
     * this field.
     */
    long defaultDuration = 60 * 1000;

    /**
     * Duration in milliseconds last worked out by decodeWaveData, which divides it by 25 to get
     * the waveform width. It keeps its value between calls.
     */
    long durationMillis;
    public ListCompositeDisposable disposables;
    public RecordView view;
    public AsrRecordPresenter(RecordView view) {
        this.view = view;
        disposables = new ListCompositeDisposable();
        AudioRecordSyncPresenter.syncAll();
    }
    /**
     * Looks up the local record stored under "<appFileID>_<type>", for example "abc_1" for appFileID
     * "abc" and type "1". Returns null when none exists.
     */
    private static ConvertRecordEntity queryRecord(String appFileID, String type, String input) {
        RecordDetail findRecordDetail = AsrRecordRepository.findRecordDetail(appFileID + "_" + type);
        if (findRecordDetail != null) {
            return findRecordDetail.createConvertRecordEntity(1);
        }
        return null;
    }

    /**
     * Same lookup as queryRecord, keyed "<appFileID>_<type>". Returns null when nothing is stored.
     */
    private static ConvertRecordEntity findRecord(String appFileID, String type, String input) {
        RecordDetail findRecordDetail = AsrRecordRepository.findRecordDetail(appFileID + "_" + type);
        if (findRecordDetail != null) {
            return findRecordDetail.createConvertRecordEntity(1);
        }
        return null;
    }

    /**
     * Puts a fetched record into the primary or secondary slot and then pushes it out. Status 4
     * becomes 5 when UploadManager.canUpload allows it. Non-empty joined translation text is
     * posted as a NameUpdateEvent and cached in ConfigStore under the app file id. An
     * AudioRequestHolder event is posted, and the view shows the record and ends its busy state.
     * entity is dereferenced at once, so it must not be null.
     */
    private void applyRecordUpdate(ConvertRecordEntity entity, String appFileID, boolean isPrimary) {
        if (entity.getVoiceStatus() == 4 && UploadManager.canUpload(appFileID)) {
            entity.setVoiceStatus(5);
        }
        if (isPrimary) {
            primaryEntity = entity;
            hasPrimaryTranslate = !CommonUtils.isEmpty(entity.getTranslateResultList());
            // The secondary is loaded only while secondaryEntity is still null. loadRecordFile
            // stores a secondary only when its status is 1, so a secondary with any other status
            // is requested again on the next primary update.
            if (hasPrimaryTranslate && secondaryEntity == null) {
                loadRecordFile(appFileID, false);
            }
        } else {
            secondaryEntity = entity;
            hasSecondaryTranslate = !CommonUtils.isEmpty(entity.getTranslateResultList());
        }
        String content = TranslateTextUtils.joinContents(entity.getTranslateResultList());
        // Empty joined text posts no name event and leaves ConfigStore unchanged.
        if (!content.isEmpty()) {
            EventBusHelper.post(new NameUpdateEvent(entity.getId(), entity.getAppFileID(), entity.getVoiceName(),content ));
            ConfigStore.put(entity.getAppFileID(),content);
        }
        EventBusHelper.post(new AudioRequestHolder(entity));
        if (view != null) {
            view.showConvertRecord(entity);
            view.onBusyEnd();
        }
    }

    /**
     * Loads a record into the primary or secondary slot without touching the view. The local
     * lookup runs on the computation scheduler and its result arrives on the main thread. Both
     * slots use the same key with type "1"; isPrimary only picks which fields receive the result.
     * An empty appFileID returns at once.
     */
    public final void loadRecordFile(String appFileID, boolean isPrimary) {
        if (TextUtils.isEmpty(appFileID)) {
            return;
        }
        SimpleCallback<ConvertRecordEntity> callback = new SimpleCallback<ConvertRecordEntity>() {
            public final void onSuccess(ConvertRecordEntity entity) {
                String appFileID2 = appFileID;
                if (entity.getVoiceStatus() == 4 && UploadManager.canUpload(appFileID2)) {
                    entity.setVoiceStatus(5);
                }
                // Only status 1 records are stored and broadcast. Any other status is dropped here
                // and reaches neither a slot nor the event bus.
                if (entity.getVoiceStatus() == 1) {
                    if (isPrimary) {
                        primaryEntity = entity;
                        hasPrimaryTranslate = !CommonUtils.isEmpty(entity.getTranslateResultList());
                    } else {
                        secondaryEntity = entity;
                        hasSecondaryTranslate = !CommonUtils.isEmpty(entity.getTranslateResultList());
                    }
                    EventBusHelper.post(new AudioRequestHolder(entity));
                }
            }

            public final void onSubscribe(Disposable disposable) {
                // Registered so that the server request behind markConvertComplete can be
                // cancelled along with the rest.
                disposables.add(disposable);
            }
        };
        // On a local hit the record is applied at once, and the server is still asked, but with a
        // plain SimpleCallback rather than callback, so the server result does not reach this
        // onSuccess. On a local miss or a lookup error, the server response goes through callback
        // instead.
        Observable.just("").map(input -> findRecord(appFileID, "1", input))
            .compose(SchedulerTransformers.computationToMainTransformer())
            .subscribe(new ErrorHandlingObserver() {
                public final void handleError(Throwable th) {
                    RecordApiHelper.markConvertComplete(appFileID, "1", callback);
                }

                public final void onNext(Object value) {
                    ConvertRecordEntity convertRecordEntity = (ConvertRecordEntity) value;
                    if (convertRecordEntity != null) {
                        callback.onSuccess(convertRecordEntity);
                        RecordApiHelper.markConvertComplete(appFileID, "1", new SimpleCallback<>());
                    } else {
                        RecordApiHelper.markConvertComplete(appFileID, "1", callback);
                    }
                }
            });
    }

    /**
     * Shows currentEntity right away, then refreshes it. A local lookup through RecordObserver,
     * followed by a server request, replaces currentEntity with any non-null result and shows it
     * again. With showToast set, the view reports progress and failure. An empty appFileId stops
     * after the first display.
     */
    public final void syncRecordText(boolean showToast, String appFileId, boolean isPrimary) {
        applyRecordUpdate(currentEntity, appFileId, isPrimary);
        if (!TextUtils.isEmpty(appFileId)) {
            // Captured before the request starts, so the messages chosen in onSubscribe and
            // onFailure reflect the record as it was when the sync began, not the fetched one.
            boolean converted = currentEntity != null && currentEntity.getVoiceStatus() == 1;
            SimpleCallback<ConvertRecordEntity> callback = new SimpleCallback<ConvertRecordEntity>() {

                public final void onSuccess(ConvertRecordEntity convertRecordEntity) {
                    if (convertRecordEntity != null) {
                        // A null result keeps the previous currentEntity, which is then applied
                        // again below.
                        currentEntity = convertRecordEntity;
                    }
                    if (view != null) {
                        view.onFinish();
                    }
                    applyRecordUpdate(currentEntity, appFileId, isPrimary);
                }

                public final void onStart() {
                    view.onBusyEnd();
                }

                public final void onSubscribe(Disposable disposable) {
                    disposables.add(disposable);
                    // For a record already converted (status 1), only a sync message is shown and
                    // no busy state starts; otherwise the busy state begins.
                    if (showToast && view != null) {
                        if (converted) {
                            view.showError("转写内容同步中");
                            return;
                        }
                        view.onBusyStart();
                    }
                }

                public final void onFailure(String message) {
                    if (showToast) {
                        // An already converted record gets a timeout message and keeps its content
                        // shown. Otherwise the busy state ends and the server message is toasted.
                        if (converted) {
                            view.showError("内容同步超时 请检查网络");
                            return;
                        }
                        view.onBusyEnd();
                        ToastUtil.showToast(message);
                    }
                }

                public final void onComplete() {
                    view.onBusyEnd();
                }
            };
            // RecordObserver asks the server after the local lookup, so callback can succeed
            // twice: once for a local hit and once for the server copy.
            Observable.just("").map(input -> queryRecord(appFileId, "1", input))
                .compose(SchedulerTransformers.computationToMainTransformer())
                .subscribe(new RecordObserver(this, appFileId, "1", callback));
        }
    }

    /**
     * Computes waveform data for a recording on the io scheduler and handles the result on the
     * main thread. DecodeObserver registers the subscription in disposables.
     */
    public final void decodeAudioFile(File file, long defaultDuration) {
        Observable.just("").map(input -> decodeWaveData(file, defaultDuration))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DecodeObserver(this, (SuccessCallback<DecodePcmResult>) decodePcmResult -> {
            handleDecodeResult(decodePcmResult);}));
    }

    private void handleDecodeResult(DecodePcmResult result) {
        if (result.isDrawCenterLine()) {
            view.showProgress(result.getWaveWidth());
        }
    }

    // 已有波形文件时直接加载，否则按录音时长计算波形宽度
    private DecodePcmResult decodeWaveData(File audioFile, long recordDuration) {
        boolean isTempPcm = false;
        if (audioFile.exists()) {
            // Cached wave file path is waveDir/<key>/<key>.wave, where key is FileUtils.getFileKey
            // of the audio file's absolute path; for example, key k gives waveDir/k/k.wave.
            File waveFile = new File(AudioPaths.getWaveDir() + File.separator + FileUtils.getFileKey(audioFile.getAbsolutePath()) + File.separator + FileUtils.getFileKey(audioFile.getAbsolutePath()) + ".wave");
            if (waveFile.exists()) {
                // Loading is asynchronous and does not set durationMillis, so the width returned
                // below uses the value left by an earlier call, or 0 on a new presenter.
                loadWaveFile(waveFile.getAbsolutePath());
                isTempPcm = false;
            } else {
                // Fallback wave file named after the audio file; for example, rec.pcm maps to
                // waveDir/temp/rec.pcm.wave.
                String tempPath = AudioPaths.getWaveDir() + File.separator + "temp" + File.separator + audioFile.getName() + ".wave";
                File tempFile = new File(tempPath);
                if (tempFile.exists()) {
                    loadWaveFile(tempPath);
                } else {
                    // With no wave file at all, isTempPcm is true and the duration comes from the
                    // audio file itself.
                    isTempPcm = true;
                    durationMillis = FileUtils.getAudioDuration(audioFile.getAbsolutePath());
                    // A duration of 0 or less falls back to recordDuration.
                    if (durationMillis <= 0) {
                        durationMillis = recordDuration;
                    }
                }
            }
        } else {
            // For a missing audio file, the same duration lookup and fallback run, but isTempPcm
            // stays false.
            durationMillis = FileUtils.getAudioDuration(audioFile.getAbsolutePath());
            if (durationMillis <= 0) {
                durationMillis = recordDuration;
            }
        }

        // One width unit per 25 ms: the one-minute default of 60000 ms gives 2400. The division
        // happens before the int cast.
        return new DecodePcmResult((int) (durationMillis / 25L), isTempPcm);
    }

    // 在后台解析波形文件，结果交给界面显示
    private void loadWaveFile(String wavePath) {
        // Parses the wave file on the io scheduler through ParseStringFunction and hands the
        // result to the nested ResultObserver on the main thread.
        ResultObserver observer = new ResultObserver(this);
        Observable.just(wavePath).map(new ParseStringFunction(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        // The observer is itself the Disposable, so it is added after subscribe rather than from
        // an onSubscribe hook.
        disposables.add(observer);
    }

    /**
     * An empty request id renames only the local audio cache of currentEntity, which must then be
     * non-null. Any other id sends the request through RecordTaskManager. Both branches toast the
     * outcome, post a NameUpdateEvent carrying the new name and a VoiceNameEditEvent, and set the
     * view title.
     */
    public final void renameRecord(RecordAudioRequest request) {
        String voiceName;
        if (TextUtils.isEmpty(request.getId())) {
            voiceName = request.getVoiceName();
            String appFileID = currentEntity.getAppFileID();
            view.onBusyStart();
            Observable.just("").map(input -> createAudioCache(appFileID, voiceName, input))
                .compose(SchedulerTransformers.computationToMainTransformer())
                .subscribe(new RenameObserver(this, appFileID, voiceName));
        } else {
            RecordTaskManager.enqueueRecordRequest(request, null, new SimpleCallback<Object>() {

                public final void onStart() {
                    view.onBusyEnd();
                }

                public final void onSubscribe(Disposable disposable) {
                    disposables.add(disposable);
                    // The busy state begins when the request subscribes. It is ended by onStart,
                    // onSuccess, onFailure and onComplete alike.
                    view.onBusyStart();
                }

                public final void onSuccess(Object result) {
                    ToastUtil.showToast("改名成功");
                    EventBus bus =  EventBus.getDefault();
                    NameUpdateEvent event = new NameUpdateEvent(request.getAppFileID());
                    event.voiceName = request.getVoiceName();
                    bus.post(event);
                    
                    view.showTitle(request.getVoiceName());
                    view.onBusyEnd();
                    EventBusHelper.post(new VoiceNameEditEvent(request.getId(), request.getAppFileID(), request.getVoiceName()));
                }

                public final void onFailure(String message) {
                    ToastUtil.showToast("改名失败 请检查网络");
                    view.onBusyEnd();
                }

                public final void onComplete() {
                    view.onBusyEnd();
                }
            });
        }
    }


    /**
     * Runs on the computation scheduler. findAudioCacheByAppFileId must return a cache for
     * appFileID, because its result is used without a null check. The returned cache is ignored by
     * RenameObserver.onNext, which uses its own stored name.
     */
    private static AudioRecordCache createAudioCache(String appFileID, String voiceName, String input) {
        AudioRecordCache audioRecordCache = AsrRecordRepository.findAudioCacheByAppFileId(appFileID);
        audioRecordCache.setVoiceName(voiceName);
        AsrRecordRepository.saveAudioCacheWithVoice(audioRecordCache);
        return audioRecordCache;
    }

    /**
     * Server errors and transport failures both arrive as a message string and are toasted. The
     * contact list goes to successCallback on the main thread.
     */
    public final void fetchContactUsers(SuccessCallback<List<ContactUserEntity>> successCallback) {
        subscribeHttpResult(RecordApiHelper.getService().getContactList(), successCallback, message -> {
            ToastUtil.showToast(message);
        });
    }

    /**
     * Runs the request on io and delivers on the main thread. The top-level ixbevio.ResultObserver
     * maps response codes and exceptions to the callback; its name is fully qualified because this
     * presenter's nested ResultObserver shadows it here. Null callbacks are skipped, and the
     * subscription is added to disposables.
     */
    public final <T>void subscribeHttpResult(Observable<HttpResultEntity<T>> observable, SuccessCallback<T> successCallback, ErrorCallback errorCallback) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ixbevio.ResultObserver(new RequestCallback<T>() {
                    public final void onError(String message) {
                        if (errorCallback != null) {
                            errorCallback.onError(message);
                        }
                    }

                    public final void onCompleted() {
                    }

                    public final void onStart() {
                    }

                    public final void onSuccess(T t) {
                        if (successCallback != null) {
                            successCallback.onSuccess(t);
                        }
                    }

                    public final void onRequestSubscribed(Disposable disposable) {
                        disposables.add(disposable);
                    }
                }));
    }

    /**
     * Uploads the local cache for currentEntity and, on success, stores the returned server id on
     * it and shows that id. A null currentEntity or a failed upload asks the view to retry. When
     * no cache exists, nothing is reported.
     */
    public final void uploadCachedRecord() {
        if (currentEntity == null) {
            view.onRetry();
            return;
        }
        String appFileID = currentEntity.getAppFileID();
        AudioRecordCache audioRecordCache = AsrRecordRepository.findAudioCacheByAppFileId(appFileID);
        if (audioRecordCache != null) {
            AudioRecordSyncPresenter.uploadRecord(audioRecordCache, new SimpleCallback<String>() {

                public final void onFailure(String message) {
                    view.onRetry();
                }

                public final void onSubscribe(Disposable disposable) {
                    disposables.add(disposable);
                }

                public final void onSuccess(String id) {
                    currentEntity.setId(id);
                    view.showMessage(id);
                }
            });
        }
    }




    /**
     * On success, a temporary export shows only the Word file path; otherwise the view shows the
     * detail under the record id, with a title and the path. Failure hides loading and toasts the
     * message.
     */
    public final void exportWord(ConvertRecordEntity convertRecordEntity, boolean isTemp) {
        SimpleCallback<Object> callback = new SimpleCallback<Object>() {

            public final void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            public final void onSuccess(Object result) {
                view.hideLoading();
                if (isTemp) {
                    view.showFileName(convertRecordEntity.getWordFilePath());
                    return;
                }
                view.showDetail(convertRecordEntity.getId(),"导出WORD文件",convertRecordEntity.getWordFilePath());
            }

            public final void onFailure(String message) {
                view.hideLoading();
                ToastUtil.showToast(message);
            }
        };
        RecordApiHelper.queryWithTag(convertRecordEntity.getId(), convertRecordEntity.getWordFilePath(), "1", callback);
    }

    /**
     * Receives parsed waveform data from loadWaveFile, and each value must be a VolumeData. Errors
     * are only printed, so a failed parse leaves the view unchanged.
     */
    static final class ResultObserver extends DisposableObserver {
        final AsrRecordPresenter presenter;
        ResultObserver(AsrRecordPresenter asrRecordPresenter) {

            presenter = asrRecordPresenter;
        }

        public final void onComplete() {
        }

        public final void onError(Throwable th) {
            th.printStackTrace();
        }

        public final void onNext(Object value) {
            VolumeData realTimeVolume = (VolumeData) value;
            presenter.view.showRecordDetail(realTimeVolume);
        }
    }

    /**
     * Finishes the local rename started by renameRecord. It posts the VoiceNameEditEvent with a
     * null id, matching the branch taken only when the request had no id.
     */
    static final class RenameObserver extends ErrorHandlingObserver {
        final AsrRecordPresenter presenter;
        final String appFileId;
        final String voiceName;

        RenameObserver(AsrRecordPresenter presenter, String appFileId, String voiceName) {
            super();
            this.presenter = presenter;
            this.appFileId = appFileId;
            this.voiceName = voiceName;
        }

        public final void handleError(Throwable th) {
            ToastUtil.showToast("改名失败");
            presenter.view.onBusyEnd();
        }

        public final void onNext(Object value) {
            ToastUtil.showToast("改名成功");
            EventBus bus = EventBus.getDefault();
            NameUpdateEvent event = new NameUpdateEvent(appFileId);
            event.voiceName = voiceName;
            bus.post(event);
            presenter.view.showTitle(voiceName);
            presenter.view.onBusyEnd();
            EventBusHelper.post(new VoiceNameEditEvent(null,appFileId,voiceName));
        }
    }

    /**
     * Handles the result of uploading the audio file for audioRequest. Success submits the updated
     * request; failure hands a status-5 request to RecordLauncher.
     */
    static final class UploadCallback extends SimpleCallback<UploadFileEntity> {
        final AsrRecordPresenter presenter;
        final String appFileId;
        final RecordAudioRequest audioRequest;

        public UploadCallback(AsrRecordPresenter presenter, String appFileId, RecordAudioRequest audioRequest) {

            this.presenter = presenter;
            this.appFileId = appFileId;
            this.audioRequest = audioRequest;
        }

        /**
         * 文件上传成功后，用返回的文件信息更新 {@link RecordAudioRequest} 并提交
         */
        public final void onSuccess(UploadFileEntity uploadFileEntity) {
            // currentEntity must be non-null here. It is stamped with the current time as its
            // update time before the request is submitted with status 2 and the uploaded file's id
            // and URL.
            presenter.currentEntity.setUpdateTime(DateUtils.format(new Date()));
            audioRequest.setVoiceStatus(2);
            audioRequest.setMdcId(uploadFileEntity.getFileId());
            audioRequest.setPath(uploadFileEntity.getFileUrl());
            UploadManager.uploadWithRetry(audioRequest, new UploadStatusCallback(presenter));
            if (presenter.view != null) {
                presenter.view.showLoading();
            }
        }

        /**
         * On upload failure, a new request carrying only the app file id and status 5 goes to
         * RecordLauncher.startRecording, and the view shows its empty state.
         */
        public final void onFailure(String message) {
            RecordAudioRequest recordAudioRequest = new RecordAudioRequest();
            recordAudioRequest.setId(appFileId);
            recordAudioRequest.setVoiceStatus(5);
            RecordLauncher.startRecording(recordAudioRequest);
            if (presenter.view != null) {
                presenter.view.showEmpty();
            }
        }
    }
}
