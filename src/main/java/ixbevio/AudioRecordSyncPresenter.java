/*
 * Uploads locally cached recordings and decides when the transcription screen shows its naming
 * popup. syncByType loads caches off the main thread, orders them oldest first and hands each
 * eligible one to uploadRecord. Type 0 caches go through RecordTaskManager.resolveIdAndUpload with
 * a word list built from their results. Type 1 caches get size, duration and id from
 * fillRequestMeta and are then queued by UploadSubscriber. On a server reply, saveTempRecord or
 * saveUploadedRecord store the returned voice id, delete the database cache row, copy the audio
 * and wave files into permanent folders and add the cache to the static cacheList.
 */
package ixbevio;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.AlertConfig;
import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ast.AstResult;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;
import com.evledex.asrsdk.ui.TranscriptionActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AudioRecordSyncPresenter extends BasePresenter<TranscriptionActivity>{
    /**
     * Set by AlertConfigObserver from the server or from the persisted copy; showAlert does
     * nothing while it is null.
     */
    AlertConfig alertConfig;
    /**
     * Text passed to the naming popup; showAlert requires it to be non-empty.
     */
    public String message;
    /**
     * Static, so it is shared by every presenter; saveUploadedRecord and saveTempRecord append
     * each cache after its upload reply.
     */
    public static List<AudioRecordCache> cacheList = new ArrayList<>();

    public static void syncAll() {
        // Type 3 makes queryRecords load every cache instead of filtering by type.
        syncByType(3);
    }

    public AudioRecordSyncPresenter(TranscriptionActivity tView) {
        super(tView);
    }

    /**
     * Runs as the map step after a type 1 upload reply: the reply's result becomes the voice id,
     * the cache row is deleted by app file id, and the audio moves from the session temp dir to
     * the root dir. File errors are only printed, so the event is still posted and the reply still
     * returned.
     */
    static HttpResultEntity saveUploadedRecord(AudioRecordCache cache, RecordAudioRequest request, HttpResultEntity entity) {
        cache.setVoiceId((String) entity.getResult());
        cacheList.add(cache);
        AsrRecordRepository.deleteAudioCacheByAppFileId(request.getAppFileID());
        try {
            String sourcePath = AudioPaths.getSessionTempDir() + request.getAppFileID();
            String destPath = AudioPaths.getRootDir() + request.getAppFileID();
            File sourceFile = new File(sourcePath);
            File destFile = new File(destPath);

            // If the root dir already holds a copy, the session copy is deleted; otherwise it is
            // copied and the session file is left in place.
            if (!destFile.exists()) {
                FileUtils.copyFile(sourceFile, destFile);
            } else {
                FileUtils.deleteFile(sourcePath);
            }

            // An interrupt here is caught below and skips the key lookup and the wave copy.
            Thread.sleep(500L);
            // The wave file moves only when the destination has a non-empty key: for app file id A
            // and key K it goes from <waveDir>/temp/A.wave to <waveDir>/K/K.wave.
            String recordId = FileUtils.getFileKey(destPath);
            if (!TextUtils.isEmpty(recordId)) {
                String sourceWavePath = AudioPaths.getWaveDir() + File.separator + "temp" + File.separator + request.getAppFileID() + ".wave";
                String targetWavePath = AudioPaths.getWaveDir() + File.separator + recordId + File.separator + recordId + ".wave";

                File sourceWaveFile = new File(sourceWavePath);
                File targetWaveFile = new File(targetWavePath);

                // mkdir creates only the last level, so the wave dir itself must already exist.
                if (!targetWaveFile.getParentFile().exists()) {
                    targetWaveFile.getParentFile().mkdir();
                }
                FileUtils.copyFile(sourceWaveFile, new File(targetWavePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted after the file work whether or not that work failed.
        EventBusHelper.post(new RecordRequestWrapper(request));
        return entity;
    }

    /**
     * Same steps as saveUploadedRecord for type 0 caches, keyed by the temp file's name, except
     * that the temp file is kept, existing audio and wave targets are not overwritten and no event
     * is posted.
     */
    private static Object saveTempRecord(AudioRecordCache cache, File tempFile, HttpResultEntity entity) {
        cache.setVoiceId((String) entity.getResult());
        cacheList.add(cache);
        AsrRecordRepository.deleteAudioCacheByAppFileId(tempFile.getName());

        try {
            String destPath = AudioPaths.getRootDir() + tempFile.getName();
            File destFile = new File(destPath);

            if (!destFile.isFile()) {
                FileUtils.copyFile(tempFile, destFile);
            }

            Thread.sleep(500L);
            String recordId = FileUtils.getFileKey(destPath);
            if (!TextUtils.isEmpty(recordId)) {
                String sourceWavePath = AudioPaths.getWaveDir() + File.separator + "temp" + File.separator + tempFile.getName() + ".wave";
                String targetWavePath = AudioPaths.getWaveDir() + File.separator + recordId + File.separator + recordId + ".wave";

                File sourceWaveFile = new File(sourceWavePath);
                File targetWaveFile = new File(targetWavePath);

                if (!targetWaveFile.getParentFile().exists()) {
                    targetWaveFile.getParentFile().mkdir();
                }

                File tempWaveFile = new File(targetWavePath);
                if (!tempWaveFile.isFile()) {
                    FileUtils.copyFile(sourceWaveFile, tempWaveFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Runs inside map before a type 1 upload. The two try blocks are independent, so a failure
     * reading size or duration still lets the id lookup run. The input is returned unchanged so
     * the method fits the map step.
     */
    private static String fillRequestMeta(RecordAudioRequest request, File audioFile, AudioRecordCache cache, String filePath, String input) {
        try {
            request.setFileSize("" + FileUtils.getFileSize(audioFile));
            long voiceTime = cache.getVoiceTime();
            // A stored voice time above zero is used as is; a cache with voice time 0 gets the
            // duration read from the file instead.
            request.setVoiceTime(voiceTime > 0L ? Long.valueOf(voiceTime) : Long.valueOf(FileUtils.getAudioDuration(audioFile.getAbsolutePath())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A native record linked to this app file id overrides the cache's voice id, and any
            // non-empty voice id then becomes the request id.
            LinkNativeRecordEntity linkRecord = AsrRecordRepository.findLinkNativeRecord(filePath);
            if (linkRecord != null) {
                cache.setVoiceId(linkRecord.getId());
            }
            if (!TextUtils.isEmpty(cache.getVoiceId())) {
                request.setId(cache.getVoiceId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * Type 3 loads all caches; any other value filters by type. The input string is ignored.
     */
    private static List queryRecords(int type, String input) {
        return type == 3 ? AsrRecordRepository.findAllAudioCaches(): AsrRecordRepository.findAudioCachesByType(type);
    }

    public static void syncByType(int type) {
        Observable.just("").map(k -> queryRecords(type,k)).compose(SchedulerTransformers.computationToMainTransformer()).subscribe(new ErrorHandlingObserver() {
                @Override
                public final void onNext(Object result) {
                    List<AudioRecordCache> records = (List<AudioRecordCache>) result;
                    try {
                        // Sorts newest first, since a positive difference puts second ahead; the
                        // reverse below then gives oldest first. For example, create times 5, 9, 2
                        // sort to 9, 5, 2 and reverse to 2, 5, 9. If sorting throws, the original
                        // order is reversed.
                        Collections.sort(records, (first, second) -> {
                            long diff = second.getCreateTimeLong() - first.getCreateTimeLong();
                            if (diff > 0L) {
                                return 1;
                            } else {
                                return diff < 0L ? -1 : 0;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Collections.reverse(records);
                    for (AudioRecordCache cache : records) {
                        // Skip the record that is currently being recorded; only types 0 and 1 are uploaded
                        if (cache.getType() == 1) {
                            if (AppContext.getCurrentFileId() != null && TextUtils.equals(cache.getAppFileId(), AppContext.getCurrentFileId())) {
                                continue;
                            }
                        } else if (cache.getType() != 0 || RealtimeTranscribeFragment.currentFileId != null && TextUtils.equals(cache.getAppFileId(), RealtimeTranscribeFragment.currentFileId)) {
                            continue;
                        }

                        // Called with a null callback, so type 1 uploads fall back to a fresh
                        // SimpleCallback in UploadSubscriber.
                        uploadRecord(cache, null);
                    }
                }
            });
    }

    /**
     * Only type 0 and type 1 caches are uploaded; other types return at once. The callback is used
     * only on the type 1 path.
     */
    public static void uploadRecord(AudioRecordCache cache, RequestCallback callback) {
        File tempFile = cache.getTempFile();
        RecordAudioRequest request;
        if (cache.getType() == 0) {
            String voiceId = cache.getVoiceId();
            String voiceName = cache.getVoiceName();
            String fileName = tempFile.getName();
            long startTime = cache.getUploadStartTime();
            long endTime = cache.getUploadEndTime();
            String lanStatus = cache.getLanStatus();
            List<AstResult> results = cache.getAstResultList();
            List<Map<String, Object>> wordList = new ArrayList<>();
            // Counts sentences across all results rather than per result, so two results holding 2
            // and 1 sentences give spans 1, 2 and 3.
            int sentenceIdx = 0;
            for (AstResult result : results) {
                // Results lacking cn, st or rt are skipped without error.
                if (result.getCn() != null && result.getCn().getSt() != null && result.getCn().getSt().getRt() != null) {
                    for (AstResult.CnBean.StBean.RtBean rt : result.getCn().getSt().getRt()) {
                        sentenceIdx++;
                        for (AstResult.CnBean.StBean.RtBean.WsBean ws : rt.getWs()) {
                            for (AstResult.CnBean.StBean.RtBean.WsBean.CwBean cw : ws.getCw()) {
                                // One map per candidate word: bg and ed come from the result's st,
                                // while wb and we come from the word's ws.
                                Map<String, Object> wordMap = new HashMap<>();
                                wordMap.put("content", cw.getW());
                                wordMap.put("bg", result.getCn().getSt().getBgTime());
                                wordMap.put("ed", result.getCn().getSt().getEdTime());
                                wordMap.put("span", sentenceIdx);
                                wordMap.put("wp", cw.getWp());
                                wordMap.put("wb", ws.getWb());
                                wordMap.put("we", ws.getWe());
                                wordList.add(wordMap);
                            }
                        }
                    }
                }
            }
            String fileSize = "";
            long duration = 0L;
            long fileSizeBytes;
            // A missing or non-regular temp file sends an empty size string and a duration of 0.
            if (tempFile != null && tempFile.exists() && tempFile.isFile()) {
                fileSizeBytes = FileUtils.getFileSize(tempFile);
                fileSize = "" + fileSizeBytes;
                duration = FileUtils.getAudioDuration(tempFile.getAbsolutePath());
            }

            // Replies are mapped through saveTempRecord; a fresh SimpleCallback is passed instead
            // of the caller's callback.
            Function<HttpResultEntity, Object> mapper = (Function<HttpResultEntity, Object>) entity -> saveTempRecord(cache, tempFile, entity);
            SimpleCallback simpleCallback = new SimpleCallback();
            RecordTaskManager.resolveIdAndUpload(voiceId, voiceName, fileName, duration, startTime, endTime, lanStatus, fileSize, wordList, mapper, simpleCallback);
            return;

        } else {
            if (cache.getType() == 1) {
                // The request starts with voice status 0 and the cache's app file id;
                // fillRequestMeta adds size, time and id later.
                request = new RecordAudioRequest();
                String appFileId = cache.getAppFileId();
                request.setAppFileID(appFileId);
                request.setFileType(String.valueOf(cache.getFileType()));
                request.setVoiceName(cache.getVoiceName());
                request.setVoiceStatus(0);
                Observable.just("").map(k -> fillRequestMeta(request, tempFile, cache, appFileId, k)).compose(SchedulerTransformers.computationToMainTransformer())
                    .subscribe(new UploadSubscriber(cache, request, callback));

            }
        }
    }

    public final void showAlert() {
        // All three checks must pass: a loaded config, a non-empty message and isShow.
        if (this.alertConfig != null && !TextUtils.isEmpty(this.message) && this.alertConfig.isShow()) {
            this.view.showNamePopup(this.message);
        }
    }

    /**
     * Queues a type 1 request after fillRequestMeta has run, mapping the reply through
     * saveUploadedRecord.
     */
    static final class UploadSubscriber extends ErrorHandlingObserver {
        final AudioRecordCache cache;
        final RecordAudioRequest request;
        final RequestCallback callback;

        UploadSubscriber(AudioRecordCache cache, RecordAudioRequest request, RequestCallback callback) {
            super();
            this.cache = cache;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public final void onNext(Object result) {
            // A null callback is replaced by a plain SimpleCallback, so the queue always receives
            // one.
            RecordTaskManager.enqueueRecordRequest(request, (Function<HttpResultEntity, HttpResultEntity>) entity -> AudioRecordSyncPresenter.saveUploadedRecord(cache, request, entity), callback == null ? new SimpleCallback() : callback);
        }
    }
}
