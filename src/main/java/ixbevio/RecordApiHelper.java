/*
 * Wraps the app's speech-record HTTP endpoints as static calls that build JSON or multipart
 * bodies, send them through one shared AsrApiService, and keep the local record store in step with
 * the server's replies. Most calls go through one of three subscription helpers: subscribeResult
 * passes the reply straight to a ResultObserver, mapAndSubscribe first runs a post-processing
 * function on replies whose code is "200", and subscribeWithCallback feeds a DownloadObserver
 * together with a path. Post-processing functions run before the switch to the Android main
 * thread, so their AsrRecordRepository writes and EventBus posts happen before the caller's
 * RequestCallback sees the result. Stored ConvertRecordEntity rows are split by type: 0 for
 * entries handled through the live-voice endpoints, 1 for those from the user-voice, save-voice
 * and convert-result endpoints. A signed-request path builds a fixed set of device parameters and
 * sends them with a signature computed from them.
 */
package ixbevio;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evledex.asrsdk.bean.AlertConfig;
import com.evledex.asrsdk.bean.DataReportRequest;
import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ListResultEntity;
import com.evledex.asrsdk.bean.PopupInfoRequest;
import com.evledex.asrsdk.bean.UploadTaskInfo;
import com.evledex.asrsdk.bean.VoiceQuickEntity;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;
import com.evledex.asrsdk.bean.ast.RecordDetail;
import com.evledex.asrsdk.bean.ast.ReportPopupRecordRequest;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.UpdateImportVoiceName;
import com.evledex.asrsdk.utils.SignatureUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * All members are static and the class keeps no per-call state beyond the shared service.
 */
public final class RecordApiHelper {

    /**
     * Created once when the class loads, from ApiClient's Retrofit instance, and shared by every
     * call here and by any caller of getService.
     */
    private static AsrApiService service = ApiClient.getInstance().retrofit.create(AsrApiService.class);

    /**
     * Announces the start of an upload with voiceStatus "0". On a "200" reply the server's id in
     * result is linked locally to appFileID before the optional caller function runs.
     */
    public static void reportUploadStart(String voiceName, String appFileID, long uploadStartTime, String lanStatus,
                                         Function callback, RequestCallback extraCallback) {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("userId", CommonUtils.getUserId());
        requestData.put("voiceName", voiceName);
        requestData.put("appFileID", appFileID);
        requestData.put("uploadStartTime", uploadStartTime);
        requestData.put("lanStatus", lanStatus);
        requestData.put("voiceStatus", "0");
        RequestBody requestBody = RequestBody.create(CommonUtils.parseMediaType("application/json"), toJson(requestData));
        // Runs inside mapAndSubscribe and only for "200" replies. A failure while saving the link
        // is printed and swallowed, so the caller's function and the observer still get the reply.
        Function<HttpResultEntity<String>, HttpResultEntity> commonCallback = entity -> {
            try {
                String id = entity.getResult();
                // Both ids must be non-empty, so a reply without an id, or a call without
                // appFileID, stores no link.
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(appFileID)) {
                    LinkNativeRecordEntity linkRecord = new LinkNativeRecordEntity();
                    linkRecord.setId(id);
                    linkRecord.setAppFileID(appFileID);
                    AsrRecordRepository.saveLinkNativeRecord(linkRecord);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When callback is null the reply passes through unchanged. Otherwise whatever the
            // caller's function returns is what the RequestCallback receives.
            return callback != null ? (HttpResultEntity) callback.apply(entity) : entity;
        };
        mapAndSubscribe(service.saveLiveVoice(requestBody), (Function) commonCallback, extraCallback);
    }

    /**
     * Sends either a create or an update for the alert config, with configId fixed to "1", the
     * same id that fetchDefault reads back.
     */
    public static void saveAlertConfig(String id, String status, RequestCallback callback) {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("status", status);
        requestData.put("configId", "1");
        Observable<HttpResultEntity<AlertConfig>> observable;
        // An empty or null id means no config exists yet, so the body omits "id" and goes to the
        // save endpoint. Any other id is added to the body and sent to the update endpoint.
        if (TextUtils.isEmpty(id)) {
            RequestBody requestBody = RequestBody.create(CommonUtils.parseMediaType("application/json"), toJson(requestData));
            observable = service.saveAlertConfig(requestBody);
        } else {
            requestData.put("id", id);
            RequestBody requestBody = RequestBody.create(CommonUtils.parseMediaType("application/json"), toJson(requestData));
            observable = service.updateAlertConfig(requestBody);
        }
        subscribeResult(observable, callback);
    }

    /**
     * Queries live-voice records for tag and limit, passing "1000" as the third query argument.
     * Every returned record is marked type 0 before the caller's function sees it.
     */
    public static void fetchConvertRecords(String tag, String limit, Function callback, RequestCallback extraCallback) {
        Function<HttpResultEntity<ListResultEntity<ConvertRecordEntity>>, HttpResultEntity> commonCallback = entity -> {
            try {
                // A null result or an empty list skips the tagging, but the reply still reaches
                // callback.
                if (entity.getResult() != null && !CommonUtils.isEmpty(entity.getResult().getList())) {
                    for (ConvertRecordEntity ConvertRecordEntity : entity.getResult().getList()) {
                        ConvertRecordEntity.setType(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return callback != null ? (HttpResultEntity) callback.apply(entity) : entity;
        };
        mapAndSubscribe(service.queryLiveVoices(tag, limit, "1000"), (Function) commonCallback, extraCallback);
    }

    /**
     * Reports a finished upload (voiceStatus "1") with its recognized text segments and stores the
     * transcript locally on a separate thread. On a "200" reply it also stores a type 0 record and
     * posts the id pair.
     */
    public static void saveUploadedVoice(String id, String voiceName, String appFileID, long voiceTime, long uploadStartTime, long uploadEndTime, String lanStatus, String fileSize, List<Map<String, Object>> textList, Function callback, RequestCallback extraCallback) {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("id", id);
        requestData.put("userId", CommonUtils.getUserId());
        requestData.put("voiceName", voiceName);
        requestData.put("appFileID", appFileID);
        requestData.put("voiceTime", voiceTime);
        requestData.put("uploadStartTime", uploadStartTime);
        requestData.put("uploadEndTime", uploadEndTime);
        requestData.put("lanStatus", lanStatus);
        requestData.put("fileSize", fileSize);
        requestData.put("voiceStatus", "1");
        // textList is serialized as given under this key. Its entries must also carry the keys
        // read by the thread below.
        requestData.put("isTypeNResultLiveDto", textList);
        // The transcript save starts immediately and runs independently of the request. It is
        // written whether or not the server accepts the update, and its timing relative to the
        // reply is not fixed.
        new Thread() {
            @Override
            public void run() {
                try {
                    ResultVoice resultVoice = new ResultVoice();
                    resultVoice.setId(id);
                    resultVoice.setUserId(CommonUtils.getUserId());
                    resultVoice.setVoiceName(voiceName);
                    resultVoice.setAppFileID(appFileID);
                    resultVoice.setVoiceTime(voiceTime + "");
                    // Times arrive as epoch milliseconds and are stored as strings formatted by
                    // DateUtils. createTime is the device time when this thread runs.
                    resultVoice.setUploadStartTime(DateUtils.format(new Date(uploadStartTime)));
                    resultVoice.setUploadEndTime(DateUtils.format(new Date(uploadEndTime)));
                    resultVoice.setLanStatus(lanStatus);
                    resultVoice.setFileSize(fileSize);
                    resultVoice.setCreateTime(DateUtils.format(new Date()));
                    List<ResultVoice.ResultDtoListBean> resultDtoList = new ArrayList<>();
                    // Each entry must hold content, bg, ed, span, wp, wb and we. A missing key
                    // throws at toString, the catch below ends the whole save, and no partial
                    // ResultVoice is written.
                    for (Map<String, Object> stringObjectMap : textList) {
                        ResultVoice.ResultDtoListBean bean = new ResultVoice.ResultDtoListBean();
                        bean.setLiveConvertId(id);
                        bean.setContent(stringObjectMap.get("content").toString());
                        bean.setBg(CommonUtils.toInt(stringObjectMap.get("bg").toString()));
                        bean.setEd(CommonUtils.toInt(stringObjectMap.get("ed").toString()));
                        bean.setSpan(CommonUtils.toInt(stringObjectMap.get("span").toString()));
                        bean.setWp(stringObjectMap.get("wp").toString());
                        bean.setWb(CommonUtils.toInt(stringObjectMap.get("wb").toString()));
                        bean.setWe(CommonUtils.toInt(stringObjectMap.get("we").toString()));
                        resultDtoList.add(bean);
                    }
                    resultVoice.setResultDtoList(resultDtoList);
                    AsrRecordRepository.saveResultVoice(resultVoice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Posts the id and appFileID pair before the local write, so subscribers are notified even
        // when saving the record fails.
        Function<HttpResultEntity, HttpResultEntity> commonCallback = entity -> {
            EventBusHelper.post(new StringPair(id, appFileID));
            try {
                ConvertRecordEntity ConvertRecordEntity = new ConvertRecordEntity();
                ConvertRecordEntity.setId(id);
                ConvertRecordEntity.setVoiceStatus(1);
                ConvertRecordEntity.setUserId(CommonUtils.getUserId());
                ConvertRecordEntity.setVoiceName(voiceName);
                ConvertRecordEntity.setAppFileID(appFileID);
                ConvertRecordEntity.setVoiceTime(voiceTime);
                ConvertRecordEntity.setUploadStartTime(DateUtils.format(new Date(uploadStartTime)));
                ConvertRecordEntity.setUploadEndTime(DateUtils.format(new Date(uploadEndTime)));
                ConvertRecordEntity.setLanStatus(CommonUtils.toInt(lanStatus));
                ConvertRecordEntity.setFileSize(fileSize);
                ConvertRecordEntity.setCreateTime(DateUtils.format(new Date()));
                // Type 0 groups this row with the live-voice records that fetchConvertRecords also
                // tags 0, and renameVoice later finds it by id and type 0.
                ConvertRecordEntity.setType(0);
                AsrRecordRepository.saveRecord(ConvertRecordEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return (HttpResultEntity) callback.apply(entity);
        };
        RequestBody requestBody = RequestBody.create(CommonUtils.parseMediaType("application/json"), toJson(requestData));
        mapAndSubscribe(service.updateLiveVoice(requestBody), commonCallback, extraCallback);
    }

    /**
     * Downloads the live-voice export for tag from downloadUrl; savePath is handed to
     * DownloadObserver along with the callback.
     */
    public static void fetchByTag(String downloadUrl, String savePath, String tag, RequestCallback callback) {
        subscribeWithCallback(savePath, service.exportLiveVoice(downloadUrl, tag), callback);
    }

    /**
     * Wraps the entries under "historyList" and sends them without reporting the outcome to any
     * caller, since the SimpleCallback is created here.
     */
    private static void uploadHistoryList(List<Map<String, Object>> historyList) {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("historyList", historyList);
        RequestBody requestBody = RequestBody.create(CommonUtils.parseMediaType("application/json"), toJson(requestData));
        subscribeResult(service.saveLogVoiceResult(requestBody), new SimpleCallback<>());
    }

    public static void loadAll(RequestCallback callback) {
        subscribeResult(service.addTicketTime(), callback);
    }

    public static void loadById(String id, RequestCallback callback) {
        subscribeResult(service.getHotWords(id), callback);
    }

    /**
     * Sends one history entry linking a convert id to a file id, stamped with the device time in
     * epoch milliseconds.
     */
    public static void reportConvertFile(String convertId, String fileId) {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("userId", CommonUtils.getUserId());
        requestData.put("createTime", System.currentTimeMillis());
        requestData.put("fileId", fileId);
        requestData.put("convertId", convertId);
        List<Map<String, Object>> historyList = new ArrayList<>();
        historyList.add(requestData);
        uploadHistoryList(historyList);
    }

    public static void queryByRange(String startDate, String endDate, RequestCallback callback) {
        subscribeResult(service.getSysValue(startDate, endDate), callback);
    }

    public static void queryWithTag(String tag, String savePath, String appFileId, RequestCallback callback) {
        subscribeWithCallback(savePath, service.exportDoc(tag, appFileId), callback);
    }

    /**
     * Fetches the user's voices, tags each as type 1, then replaces every locally stored type 1
     * record with this list.
     */
    public static void loadLocalRecords(RequestCallback callback) {
        Function<HttpResultEntity, HttpResultEntity> commonCallback = entity -> {
            List<ConvertRecordEntity> ConvertRecordEntities = (List<ConvertRecordEntity>) entity.getResult();
            if (!CommonUtils.isEmpty(ConvertRecordEntities)) {
                for (ConvertRecordEntity ConvertRecordEntity : ConvertRecordEntities) {
                    ConvertRecordEntity.setType(1);
                }
            }
            // The delete runs before the save, so stored type 1 rows that are absent from the
            // reply disappear. The delete also runs when the list is empty. There is no try block
            // here, so an exception from these steps ends the stream with an error instead of a
            // result.
            AsrRecordRepository.deleteByType(1);
            AsrRecordRepository.saveRecords(ConvertRecordEntities);
            return entity;
        };
        mapAndSubscribe(service.listUserVoices(), commonCallback, callback);
    }

    /**
     * After the server deletes a live voice, removes the matching type 0 entries from
     * AudioRecordSyncPresenter.cacheList.
     */
    public static void deleteCachedRecord(String id, RequestCallback callback) {
        Function<HttpResultEntity, HttpResultEntity> commonCallback = entity -> {
            try {
                if (!TextUtils.isEmpty(id)) {
                    for (int i = 0; i < AudioRecordSyncPresenter.cacheList.size(); i++) {
                        AudioRecordCache cache = AudioRecordSyncPresenter.cacheList.get(i);
                        if (id.equals(cache.getVoiceId()) && cache.getType() == 0) {
                            AudioRecordSyncPresenter.cacheList.remove(i);
                            // Stepping back after a removal re-checks the index that the next
                            // element shifted into. With matches at 0 and 1, removing 0 moves the
                            // second to 0, i becomes -1 and then 0 again, so both are removed.
                            i--;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entity;
        };
        mapAndSubscribe(service.deleteLiveVoice(id), commonCallback, callback);
    }

    /**
     * Sends the handle status for a convert id straight to the convert-history endpoint, not
     * through the history-list wrapper. It adds no createTime and reports no result back.
     */
    public static void updateHandleStatus(String convertId, String handleStatus) {
        SimpleCallback DefaultCallback = new SimpleCallback();
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("userId", CommonUtils.getUserId());
        requestData.put("convertId", convertId);
        requestData.put("handleStatus", handleStatus);
        RequestBody requestBody = RequestBody.create(CommonUtils.parseMediaType("application/json"), toJson(requestData));
        subscribeResult(service.saveConvertHistory(requestBody), DefaultCallback);
    }

    /**
     * Renames an imported voice on the server. On a "200" reply it applies the new name to local
     * records through updateLocalVoiceName, which returns the reply unchanged.
     */
    public static void renameImportVoice(String id, String voiceName, RequestCallback callback) {
        Function commonCallback = result -> updateLocalVoiceName(id, voiceName, result);
        UpdateImportVoiceName updateRequest = new UpdateImportVoiceName(id, voiceName);
        mapAndSubscribe(service.updateVoiceName(updateRequest), commonCallback, callback);
    }

    /**
     * Passes the getSignature reply for these three ids straight to callback, with no local
     * processing.
     */
    public static void fetchVoiceDetail(String speechId, String fileId, String tag, RequestCallback callback) {
        subscribeResult(service.getSignature(speechId, fileId, tag), callback);
    }

    /**
     * Caches the server's ResultVoice locally on a "200" reply. A save failure is swallowed, so
     * callback still gets the reply.
     */
    public static void fetchResultVoice(String id, RequestCallback callback) {
        Function<HttpResultEntity<ResultVoice>, HttpResultEntity<ResultVoice>> commonCallback = entity -> {
            try {
                AsrRecordRepository.saveResultVoice(entity.getResult());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entity;
        };
        mapAndSubscribe(service.getResultVoice(id), (Function) commonCallback, callback);
    }

    /**
     * Renames the voice on the server, then sets the new name on each local type 0 record with
     * this id and on the stored ResultVoice, if one exists.
     */
    public static void renameVoice(String id, String voiceName, RequestCallback callback) {
        Function<HttpResultEntity, HttpResultEntity> commonCallback = entity -> {
            try {
                List<ConvertRecordEntity> ConvertRecordEntities = AsrRecordRepository.findRecordsByIdAndType(id, 0);
                for (ConvertRecordEntity ConvertRecordEntity : ConvertRecordEntities) {
                    ConvertRecordEntity.setVoiceName(voiceName);
                    AsrRecordRepository.saveRecord(ConvertRecordEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The separate try blocks let the ResultVoice rename happen even when updating the
            // records throws.
            try {
                ResultVoice ResultVoice = AsrRecordRepository.findResultVoice(id);
                if (ResultVoice != null) {
                    ResultVoice.setVoiceName(voiceName);
                    AsrRecordRepository.saveResultVoice(ResultVoice);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entity;
        };
        mapAndSubscribe(service.editVoiceName(id, voiceName), commonCallback, callback);
    }

    /**
     * Works like deleteCachedRecord, but after the import-delete endpoint and only for cache
     * entries of type 1.
     */
    public static void deleteCachedImport(String id, RequestCallback callback) {
        Function<HttpResultEntity, HttpResultEntity> commonCallback = entity -> {
            try {
                if (!TextUtils.isEmpty(id)) {
                    for (int i = 0; i < AudioRecordSyncPresenter.cacheList.size(); i++) {
                        AudioRecordCache cache = AudioRecordSyncPresenter.cacheList.get(i);
                        if (id.equals(cache.getVoiceId()) && cache.getType() == 1) {
                            AudioRecordSyncPresenter.cacheList.remove(i);
                            i--;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entity;
        };
        mapAndSubscribe(service.deleteVoice(id), commonCallback, callback);
    }

    /**
     * Fetches the finished convert result, marks it type 1, and stores its RecordDetail and then
     * the record. It then posts a StringPair2 of appFileID then id, the reverse of the order
     * StringPair gets elsewhere here.
     */
    public static void markConvertComplete(String userId, String convertId, RequestCallback callback) {
        Function<HttpResultEntity<ConvertRecordEntity>, HttpResultEntity> commonCallback = entity -> {
            // Nothing here is wrapped in try, so a null result or a repository failure makes the
            // map throw, and the stream ends in an error instead of a result.
            entity.getResult().setType(1);
            AsrRecordRepository.saveRecordDetail(RecordDetail.createRecordDetail(entity.getResult(), convertId));
            AsrRecordRepository.saveRecord(entity.getResult());
            EventBus.getDefault().post(new StringPair2(entity.getResult().getAppFileID(), entity.getResult().getId()));
            return entity;
        };
        mapAndSubscribe(service.getConvertResultMessage(userId, convertId), (Function) commonCallback, callback);
    }

    /**
     * Exposes the shared service for calls made outside this class.
     */
    public static AsrApiService getService() {
        return service;
    }

    /**
     * Builds one chunk upload and returns it unsubscribed, so nothing is sent until the caller
     * subscribes and chooses the threads.
     */
    public static Observable<HttpResultEntity<UploadTaskInfo>> uploadChunk(String url, Long taskId, File file, int index, int chunkSize, int chunkCount, byte[] buffer) {
        byte[] data = FileUtils.readChunk(chunkSize, file, chunkCount, buffer);
        // A null read is logged and turned into an error Observable, so the subscriber's error
        // path handles it and no request is sent.
        if (data == null) {
            FileLogger.getInstance().log("ApiUtil", "fileStream error");
            return Observable.error(new Throwable("block stream error"));
        }
        ByteArrayRequestBody body = new ByteArrayRequestBody(MultipartBody.FORM, data);
        // The form carries the chunk bytes, the task id, the byte count actually read, the hex MD5
        // of exactly those bytes, and index as chunkFileNo.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .addFormDataPart("chunkFile", file.getName(), body)
                .addFormDataPart("taskId", String.valueOf(taskId))
                .addFormDataPart("chunkFileSize", String.valueOf(data.length))
                .addFormDataPart("chunkFileMd5", new String(HexUtils.toHex(DigestUtils.getDigest("MD5").digest(data))))
                .addFormDataPart("chunkFileNo", String.valueOf(index))
                .setType(MultipartBody.FORM)
                .build();
        return service.uploadChunkFiles(url, multipartBody.parts());
    }

    /**
     * Used by renameImportVoice. Renames the local type 0 records with this id and the stored
     * ResultVoice, each in its own try so one failure does not block the other. It returns result
     * untouched so the reply flows on.
     */
    private static Object updateLocalVoiceName(String id, String voiceName, Object result) {
        try {
            List<ConvertRecordEntity> ConvertRecordEntities = AsrRecordRepository.findRecordsByIdAndType(id, 0);
            for (ConvertRecordEntity ConvertRecordEntity : ConvertRecordEntities) {
                ConvertRecordEntity.setVoiceName(voiceName);
                AsrRecordRepository.saveRecord(ConvertRecordEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ResultVoice ResultVoice = AsrRecordRepository.findResultVoice(id);
            if (ResultVoice != null) {
                ResultVoice.setVoiceName(voiceName);
                AsrRecordRepository.saveResultVoice(ResultVoice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null entity gives an empty string rather than Gson's "null" text. Every JSON RequestBody
     * created in this class goes through here.
     */
    public static String toJson(Object entity) {
        if (entity == null) return "";
        return new Gson().toJson(entity);
    }

    /**
     * Copies only the listed keys that are present in params, so extra entries never affect the
     * signature. The result is trimmed, and any exception, including trimming a null result,
     * yields null.
     */
    private static String generateSignature(Map<String, Object> params, String signature) {
        Map<String, Object> signParams = new HashMap<>();
        //生成签名
        for (int i = 0; i < 7; i++) {
            String key = new String[]{"appid", "appType", "packageName", "packageSign", "smapUid", "sdkVersion", "userType"}[i];
            if (params.containsKey(key)) {
                signParams.put(key, params.get(key));
            }
        }
        String sign = null;
        try {
            sign = SignatureUtil.gernerateSignature(AppContextHolder.getContext(), signParams, signature).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Holds the fixed fields for signed requests. appType 2 and sdkVersion "244" are constants,
     * while the package name and package signature come from the app context.
     */
    private static Map<String, Object> buildBaseParams(String appId, int userType, String smapUid) {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        params.put("appType", 2);
        params.put("packageName", SignatureUtil.getPackageName(AppContextHolder.getContext()));
        params.put("packageSign", SignatureUtil.getPackageSign(AppContextHolder.getContext()));
        params.put("smapUid", smapUid);
        params.put("sdkVersion", "244");
        params.put("userType", userType);
        return params;
    }

    /**
     * Returns the unexecuted Retrofit Call, so the caller decides whether to execute or enqueue
     * it. The body and the sign are derived from the same params map.
     */
    public static Call<ResponseBody> requestSigned(String appId, String signature, int userType, String smapUid) {
        Map<String, Object> deviceInfo = buildBaseParams(appId, userType, smapUid);
        RequestBody body = RequestBody.create(CommonUtils.parseMediaType("application/json"), toJson(deviceInfo));
        String sign = generateSignature(deviceInfo, signature);
        return service.authenticateRaw(sign, body);
    }

    /**
     * Creates a chunk-upload task. chunkSize goes through String.valueOf on a double, so 1024
     * arrives as "1024.0". fileNum carries blockCount, isChunkUpload carries threadCount, md5
     * carries tag and fileName carries appFileId.
     */
    public static void initChunkUpload(double chunkSize, long fileSize, int blockCount, int threadCount, String tag, String appFileId, RequestCallback callback) {
        MultipartBody multipartBody = new MultipartBody.Builder()
                .addFormDataPart("chunkSize", String.valueOf(chunkSize))
                .addFormDataPart("fileSize", String.valueOf(fileSize))
                .addFormDataPart("fileNum", String.valueOf(blockCount))
                .addFormDataPart("isChunkUpload", String.valueOf(threadCount))
                .addFormDataPart("isExpire", "0")
                .addFormDataPart("md5", String.valueOf(tag))
                .addFormDataPart("fileName", String.valueOf(appFileId))
                .setType(MultipartBody.FORM)
                .build();
        subscribeResult(service.createChunkTask(multipartBody), callback);
    }

    public static void fetchByType(int type, RequestCallback callback) {
        subscribeResult(service.getSpeedResultById(type), callback);
    }

    /**
     * Reads the alert config with id "1", the configId that saveAlertConfig writes.
     */
    public static void fetchDefault(RequestCallback callback) {
        subscribeResult(service.getAlertConfig("1"), callback);
    }

    /**
     * Serializes the report object with Gson and sends it as JSON; the outcome goes straight to
     * callback.
     */
    public static void reportData(DataReportRequest data, RequestCallback callback) {
        RequestBody requestBody = RequestBody.create(CommonUtils.parseMediaType("application/json"), toJson(data));
        subscribeResult(service.reportEvent(requestBody), callback);
    }

    /**
     * Sends the popup request to the getPopup endpoint and delivers its reply unchanged.
     */
    public static void reportPopupInfo(PopupInfoRequest data, RequestCallback callback) {
        RequestBody requestBody = RequestBody.create(CommonUtils.parseMediaType("application/json"), toJson(data));
        subscribeResult(service.getPopup(requestBody), callback);
    }

    public static void submitQuickVoice(VoiceQuickEntity entity, RequestCallback callback) {
        RequestBody requestBody = RequestBody.create(CommonUtils.parseMediaType("application/json"), toJson(entity));
        subscribeResult(service.saveSpeedVoice(requestBody), callback);
    }

    /**
     * Queues the request with RecordTaskManager instead of sending it here, with no result
     * function and a SimpleCallback, so the caller gets no result.
     */
    public static void uploadRecordAudio(RecordAudioRequest request) {
        RecordTaskManager.enqueueRecordRequest(request, null, new SimpleCallback<>());
    }

    /**
     * On a "200" reply, the returned id is written into local records by updateLocalRecord, an
     * AudioRequestHolder is posted, and only then does the optional caller function run.
     */
    public static void saveRecordAudio(RecordAudioRequest request, Function callback, RequestCallback extraCallback) {
        RequestBody requestBody = RequestBody.create(CommonUtils.parseMediaType("application/json"), toJson(request));
        Function<HttpResultEntity<String>, HttpResultEntity> commonCallback = entity -> {
            updateLocalRecord(request, entity.getResult());
            EventBusHelper.post(new AudioRequestHolder(request));
            return callback != null ? (HttpResultEntity) callback.apply(entity) : entity;
        };
        mapAndSubscribe(service.saveVoice(requestBody), (Function) commonCallback, extraCallback);
    }

    /**
     * Merges a saved request into local storage in four independent steps. Each step has its own
     * try, so a failure in one still lets the next run.
     */
    public static void updateLocalRecord(RecordAudioRequest request, String id) {
        try {
            // If an audio cache exists for this appFileID, it takes the new name and the server
            // id, and is turned into a record marked as having no audio cache.
            AudioRecordCache AudioRecordCache = AsrRecordRepository.findAudioCacheByAppFileId(request.getAppFileID());
            if (AudioRecordCache != null) {
                if (!TextUtils.isEmpty(request.getVoiceName())) {
                    AudioRecordCache.setVoiceName(request.getVoiceName());
                }
                AudioRecordCache.setVoiceId(id);
                ConvertRecordEntity ConvertRecordEntity = AudioRecordCache.createConvertRecordEntity();
                ConvertRecordEntity.setHaveAudioRecordCache(false);
                AsrRecordRepository.saveRecord(ConvertRecordEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(request.getAppFileID())) {
                LinkNativeRecordEntity linkRecord = new LinkNativeRecordEntity();
                linkRecord.setId(id);
                linkRecord.setAppFileID(request.getAppFileID());
                AsrRecordRepository.saveLinkNativeRecord(linkRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Updates or inserts the type 1 record: the first match for id is updated, otherwise a
            // new record is made.
            List<ConvertRecordEntity> ConvertRecordEntities = AsrRecordRepository.findRecordsByIdAndType(id, 1);
            ConvertRecordEntity ConvertRecordEntity;
            if (ConvertRecordEntities.isEmpty()) {
                ConvertRecordEntity = new ConvertRecordEntity();
            } else {
                ConvertRecordEntity = ConvertRecordEntities.get(0);
            }
            ConvertRecordEntity.setId(id);
            // Fields are overwritten only by meaningful request values. A request with voiceTime 0
            // or an empty name keeps what the record already holds, and createTime is set only
            // when missing, so an existing record keeps its original.
            if (request.getVoiceStatus() > 0) {
                ConvertRecordEntity.setVoiceStatus(request.getVoiceStatus());
            }
            ConvertRecordEntity.setUserId(CommonUtils.getCurrentUserId());
            if (!TextUtils.isEmpty(request.getVoiceName())) {
                ConvertRecordEntity.setVoiceName(request.getVoiceName());
            }
            if (!TextUtils.isEmpty(request.getAppFileID())) {
                ConvertRecordEntity.setAppFileID(request.getAppFileID());
            }
            if (request.getVoiceTime() > 0) {
                ConvertRecordEntity.setVoiceTime(request.getVoiceTime());
            }
            if (!TextUtils.isEmpty(request.getFileSize())) {
                ConvertRecordEntity.setFileSize(request.getFileSize());
            }
            if (TextUtils.isEmpty(ConvertRecordEntity.getCreateTime())) {
                ConvertRecordEntity.setCreateTime(DateUtils.format(new Date()));
            }
            ConvertRecordEntity.setType(1);
            AsrRecordRepository.saveRecord(ConvertRecordEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Details get voiceStatus unconditionally and as a string, so a request status of 0 is
            // written as "0", whereas the record above keeps its status in that case.
            List<RecordDetail> RecordDetails = AsrRecordRepository.findRecordDetailsById(id);
            for (RecordDetail RecordDetail : RecordDetails) {
                RecordDetail.setVoiceStatus(request.getVoiceStatus() + "");
                if (!TextUtils.isEmpty(request.getVoiceName())) {
                    RecordDetail.setVoiceName(request.getVoiceName());
                }
                if (!TextUtils.isEmpty(request.getAppFileID())) {
                    RecordDetail.setAppFileID(request.getAppFileID());
                }
                if (request.getVoiceTime() > 0) {
                    RecordDetail.setVoiceTime(request.getVoiceTime());
                }
                if (!TextUtils.isEmpty(request.getFileSize())) {
                    RecordDetail.setFileSize(request.getFileSize());
                }
                AsrRecordRepository.saveRecordDetail(RecordDetail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportPopupRecord(ReportPopupRecordRequest request, RequestCallback callback) {
        RequestBody requestBody = RequestBody.create(CommonUtils.parseMediaType("application/json"), toJson(request));
        subscribeResult(service.reportPopupRecord(requestBody), callback);
    }

    /**
     * Runs the request on the io scheduler and also disposes on io. Delivery to ResultObserver
     * happens on the main thread, with no local processing.
     */
    private static void subscribeResult(Observable observable, RequestCallback callback) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * Applies callback only when the reply's code is "200"; any other code reaches the observer
     * as-is. The map runs before the switch to the main thread, so the callback and its database
     * writes happen off that thread, and a callback that throws becomes an error for the observer.
     */
    private static void mapAndSubscribe(Observable observable, Function<HttpResultEntity, HttpResultEntity> callback, RequestCallback extraCallback) {
        observable
                .map(o -> {
                    HttpResultEntity entity = (HttpResultEntity) o;
                    if ("200".equals(entity.getCode())) {
                        return callback.apply(entity);
                    } else {
                        return entity;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(extraCallback));
    }

    public static void loadByTaskId(Long taskId, RequestCallback callback) {
        subscribeResult(service.getTaskProgress(taskId), callback);
    }

    public static void loadByFileId(String fileId, RequestCallback callback) {
        subscribeResult(service.getConvertStatus(fileId), callback);
    }

    /**
     * Uses the same threading as subscribeResult, but replies go to DownloadObserver with the path
     * given by the caller; fetchByTag and queryWithTag pass their savePath here.
     */
    private static void subscribeWithCallback(String downloadUrl, Observable observable, RequestCallback callback) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadObserver(callback, downloadUrl));
    }

    /**
     * Sends the whole file as one multipart part named "file" to the given path, with no chunking
     * and no digest, unlike uploadChunk.
     */
    public static void uploadFile(String path, File file, RequestCallback callback) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        subscribeResult(service.uploadFile(path, body), callback);
    }

    /**
     * Works like reportConvertFile, but the single history entry carries handleStatus instead of
     * fileId.
     */
    public static void reportHandleStatus(String convertId, String handleStatus) {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("userId", CommonUtils.getUserId());
        requestData.put("createTime", System.currentTimeMillis());
        requestData.put("handleStatus", handleStatus);
        requestData.put("convertId", convertId);
        List<Map<String, Object>> historyList = new ArrayList<>();
        historyList.add(requestData);
        uploadHistoryList(historyList);
    }

    /**
     * Builds the same signed body as requestSigned, but subscribes here, so the reply goes to the
     * given SimpleCallback on the main thread.
     */
    public static void fetchSignedList(String appId, String signature, int userType, String smapUid, SimpleCallback callback) {
        Map<String, Object> deviceInfo = buildBaseParams(appId, userType, smapUid);
        RequestBody body = RequestBody.create(CommonUtils.parseMediaType("application/json"), toJson(deviceInfo));
        String sign = generateSignature(deviceInfo, signature);
        subscribeResult(service.authenticate(sign, body), callback);
    }

    /**
     * Saves a finished live voice in one request. On a "200" reply it stores the transcript, a
     * type 0 record and the id link under the id the server returns.
     */
    public static void saveConvertedVoice(String voiceName, String appFileID, long voiceTime, long createTime, long uploadingTime, String role, String handleType, List<Map<String, Object>> dialogList, Function callback, RequestCallback extraCallback) {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("userId", CommonUtils.getUserId());
        requestData.put("voiceName", voiceName);
        requestData.put("appFileID", appFileID);
        requestData.put("voiceTime", voiceTime);
        // The parameters are stored under other keys: createTime as uploadStartTime, uploadingTime
        // as uploadEndTime, role as lanStatus and handleType as fileSize. This holds both in the
        // body and in the local copies below.
        requestData.put("uploadStartTime", createTime);
        requestData.put("uploadEndTime", uploadingTime);
        requestData.put("lanStatus", role);
        requestData.put("fileSize", handleType);
        requestData.put("voiceStatus", "1");
        requestData.put("isTypeNResultLiveDto", dialogList);
        Function<HttpResultEntity<String>, HttpResultEntity> commonCallback = entity -> {
            String id = entity.getResult();
            // The id and appFileID pair is posted first, before any local write, even when id is
            // null or empty.
            EventBusHelper.post(new StringPair(id, appFileID));
            try {
                ResultVoice resultVoice = new ResultVoice();
                resultVoice.setId(id);
                resultVoice.setUserId(CommonUtils.getUserId());
                resultVoice.setVoiceName(voiceName);
                resultVoice.setAppFileID(appFileID);
                resultVoice.setVoiceTime(voiceTime + "");
                resultVoice.setUploadStartTime(DateUtils.format(new Date(createTime)));
                resultVoice.setUploadEndTime(DateUtils.format(new Date(uploadingTime)));
                resultVoice.setLanStatus(role);
                resultVoice.setFileSize(handleType);
                resultVoice.setCreateTime(DateUtils.format(new Date()));
                List<ResultVoice.ResultDtoListBean> resultDtoList = new ArrayList<>();
                // Each dialog entry needs content, bg, ed, span, wp, wb and we. A missing key ends
                // only the transcript save, since the record and the link below have their own try
                // blocks.
                for (Map<String, Object> stringObjectMap : dialogList) {
                    ResultVoice.ResultDtoListBean bean = new ResultVoice.ResultDtoListBean();
                    bean.setLiveConvertId(id);
                    bean.setContent(stringObjectMap.get("content").toString());
                    bean.setBg(CommonUtils.toInt(stringObjectMap.get("bg").toString()));
                    bean.setEd(CommonUtils.toInt(stringObjectMap.get("ed").toString()));
                    bean.setSpan(CommonUtils.toInt(stringObjectMap.get("span").toString()));
                    bean.setWp(stringObjectMap.get("wp").toString());
                    bean.setWb(CommonUtils.toInt(stringObjectMap.get("wb").toString()));
                    bean.setWe(CommonUtils.toInt(stringObjectMap.get("we").toString()));
                    resultDtoList.add(bean);
                }
                resultVoice.setResultDtoList(resultDtoList);
                AsrRecordRepository.saveResultVoice(resultVoice);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ConvertRecordEntity ConvertRecordEntity = new ConvertRecordEntity();
                ConvertRecordEntity.setId(id);
                ConvertRecordEntity.setVoiceStatus(1);
                ConvertRecordEntity.setUserId(CommonUtils.getUserId());
                ConvertRecordEntity.setVoiceName(voiceName);
                ConvertRecordEntity.setAppFileID(appFileID);
                ConvertRecordEntity.setVoiceTime(voiceTime);
                ConvertRecordEntity.setUploadStartTime(DateUtils.format(new Date(createTime)));
                ConvertRecordEntity.setUploadEndTime(DateUtils.format(new Date(uploadingTime)));
                ConvertRecordEntity.setLanStatus(CommonUtils.toInt(role));
                ConvertRecordEntity.setFileSize(handleType);
                ConvertRecordEntity.setCreateTime(DateUtils.format(new Date()));
                ConvertRecordEntity.setType(0);
                AsrRecordRepository.saveRecord(ConvertRecordEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The link is skipped when the server returned no id or when appFileID is empty.
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(appFileID)) {
                    LinkNativeRecordEntity linkRecord = new LinkNativeRecordEntity();
                    linkRecord.setId(id);
                    linkRecord.setAppFileID(appFileID);
                    AsrRecordRepository.saveLinkNativeRecord(linkRecord);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return callback != null ? (HttpResultEntity) callback.apply(entity) : entity;
        };
        RequestBody requestBody = RequestBody.create(CommonUtils.parseMediaType("application/json"), toJson(requestData));
        mapAndSubscribe(service.saveLiveVoice(requestBody), (Function) commonCallback, extraCallback);
    }
}
