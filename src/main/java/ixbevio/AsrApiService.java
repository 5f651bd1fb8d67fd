/*
 * Declares the HTTP endpoints the app calls, for Retrofit to build into a client: error and event
 * reporting, authentication, speech conversion records and their export, hot words, alert
 * settings, contacts, user groups, popups and chunked file upload. Most methods return RxJava
 * Observables wrapping a parsed HttpResultEntity, while the three Call methods are run by the
 * caller with execute() or enqueue(). Paths have no leading slash, so they resolve against the
 * client's base URL; the two multipart uploads take their URL as an argument instead.
 */
package ixbevio;

import com.google.gson.JsonObject;
import com.evledex.asrsdk.bean.AlertConfig;
import com.evledex.asrsdk.bean.AsrErrorInfo;
import com.evledex.asrsdk.bean.CombinationBean;
import com.evledex.asrsdk.bean.ContactDeptListAndUserListEntity;
import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ListResultEntity;
import com.evledex.asrsdk.bean.TicketBean;
import com.evledex.asrsdk.bean.UploadFileEntity;
import com.evledex.asrsdk.bean.UploadTaskInfo;
import com.evledex.asrsdk.bean.VoiceQuickEntity;
import com.evledex.asrsdk.bean.ast.AstMainRecordInfo;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.DispatchDetailBean;
import com.evledex.asrsdk.bean.ast.DispatchRejectRequest;
import com.evledex.asrsdk.bean.ast.DispatchRequest;
import com.evledex.asrsdk.bean.ast.DispatchTaskBean;
import com.evledex.asrsdk.bean.ast.DispatchTaskRequest;
import com.evledex.asrsdk.bean.ast.HotWordResult;
import com.evledex.asrsdk.bean.ast.PopupInfoEntity;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;
import com.evledex.asrsdk.bean.ast.UpdateDispatchDoneTimeRequest;
import com.evledex.asrsdk.bean.ast.UpdateImportVoiceName;
import com.evledex.asrsdk.bean.ast.UploadHotWordRequest;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AsrApiService {

    //监控异常错误以及崩溃信息
    @POST("cmmo-appmanage/appmanage/storageExceLogInfo")
    Call<Object> reportErrorLog(@Body AsrErrorInfo  errorInfo);

    // 上传热词
    @POST("zyoa-voice/hotword/submitHotword")
    Observable<HttpResultEntity<Object>> submitHotword(@Body UploadHotWordRequest request);

    /**
     * Sends the signature as a header next to a caller-built body and parses the reply into a
     * TicketBean; Retrofit omits the header when signature is null.
     */
    @POST("zyoa-sdk/sdk/authentication")
    Observable<HttpResultEntity<TicketBean>> authenticate(
            @Header("signature") String signature,
            @Body RequestBody body);

    // 添加发放时间
    @POST("zyoa-voice/voice-convert/addTicketTime")
    Observable<HttpResultEntity>  addTicketTime();

    /**
     * getConvertResultMessage calls this same path but parses into ConvertRecordEntity, so the
     * caller picks the shape by picking the method; null query values are dropped by Retrofit.
     */
    @GET("zyoa-voice/voice-convert/getResultMsg")
    Observable<HttpResultEntity<ResultVoice>> getResultMessage(
            @Query("id") String id,
            @Query("type") String type);

    /**
     * Same endpoint as authenticate, but the reply stays an unparsed ResponseBody in a Call, which
     * the caller runs and must close after reading.
     */
    @POST("zyoa-sdk/sdk/authentication")
    Call<ResponseBody> authenticateRaw(
            @Header("signature") String signature,
            @Body RequestBody body);

    //创建上传文件任务
    @POST("zyoa-mdc/chunkFile/createChunkTask")
    Observable<HttpResultEntity<UploadTaskInfo>> createChunkTask(
            @Body RequestBody body);

    //重命名
    @GET("zyoa-voice/live/voiceConvert/editVoiceNameById")
    Observable<HttpResultEntity> editVoiceName(
            @Query("id") String id ,
              @Query("voiceName") String voiceName)   ;

    //流式实时转换 保存记录
    @POST("zyoa-voice/live/voiceConvert/saveLiveVoice")
    Observable<HttpResultEntity<String>> saveLiveVoice(
              @Body RequestBody  body) ;


    /**
     * Twin of getSysValue with the same path and query, returned as a Call so it can run
     * synchronously with execute() on the calling thread.
     */
    @GET("zyoa-auth/sys/getValue")
    Call<HttpResultEntity<String>> getSysValueRaw(
            @Query("code") String code,
            @Query("key") String key);

    /**
     * Looks up one string value by code and key; the value arrives as the String payload of the
     * envelope.
     */
    @GET("zyoa-auth/sys/getValue")
    Observable<HttpResultEntity<String>> getSysValue(
            @Query("code") String code,
            @Query("key") String key);


    /**
     * Returns every hot word in one list, with no paging parameters.
     */
    @GET("zyoa-voice/hotword/queryAllHotword")
    Observable<HttpResultEntity<List<String>>> listAllHotWords();

    /**
     * Java picks this overload or the key-only one by argument count, and the two call different
     * paths.
     */
    @GET("zyoa-org/addr/book/user/search")
    Observable<HttpResultEntity<List<ContactUserEntity>>> searchContacts(@Query("key") String key, @Query("corpId") String corpId);



    /**
     * No parameters; a different recents path from listRecentDispatchContacts.
     */
    @GET("zyoa-voice/voice/mail/recentsList")
    Observable<HttpResultEntity<List<ContactUserEntity>>> getContactList();

    /**
     * Key-only search on the split-search path; unlike the other overload it sends no corpId.
     */
    @GET("zyoa-org/addr/book/user/searchSplit")
    Observable<HttpResultEntity<List<ContactUserEntity>>> searchContacts(
            @Query("key") String key );

    /**
     * A RequestBody argument bypasses the converters, so the caller must supply the encoded
     * content and its media type.
     */
    @POST("zyoa-voice/userAlert/save")
    Observable<HttpResultEntity<AlertConfig>> saveAlertConfig(@Body RequestBody request);

    //转写相关
    @POST("zyoa-voice/voice-newConvert/saveVoice")
    Observable<HttpResultEntity<String>> saveVoice(@Body RequestBody request);

    /**
     * Like saveVoice, it takes a raw body and returns the server's String payload.
     */
    @POST("zyoa-voice/voice-newConvert/updateConvertVoice")
    Observable<HttpResultEntity<String>> updateConvertVoice(@Body RequestBody request);

    //极速版转换保存记录
    @POST("zyoa-voice/voice/convert-history/saveHis")
    Observable<HttpResultEntity<String>> saveConvertHistory(@Body RequestBody request);

    /**
     * saveAlertConfig, this method and updateAlertConfig all return the same AlertConfig shape.
     */
    @GET("zyoa-voice/userAlert/getByConfigId")
    Observable<HttpResultEntity<AlertConfig>> getAlertConfig(@Query("configId") String configId);

    @POST("zyoa-voice/userAlert/update")
    Observable<HttpResultEntity<AlertConfig>> updateAlertConfig(@Body RequestBody request);

    @GET("zyoa-voice/voice/edit/recentsList")
    Observable<HttpResultEntity<List<ContactUserEntity>>> listRecentDispatchContacts();

    //文件布送 文本修改相关
    @POST("zyoa-voice/voice/edit/submitEdit")
    Observable<HttpResultEntity<String>> submitDispatch(@Body RequestBody request);

    /**
     * saveEdit, saveOwnerDispatch and submitDispatch post raw bodies to three sibling paths and
     * each return a String payload.
     */
    @POST("zyoa-voice/voice/edit/saveEdit")
    Observable<HttpResultEntity<String>> saveEdit(@Body RequestBody  request);
    @POST("zyoa-voice/voice/edit/saveOwnerEdit")
    Observable<HttpResultEntity<String>> saveOwnerDispatch(@Body RequestBody  request);



    /**
     * Unlike the raw-body edit calls, this takes a typed DispatchRequest that the configured
     * converter serializes, and returns a list of tasks.
     */
    @POST("zyoa-voice/voice/edit/startEdit")
    Observable<HttpResultEntity<List<DispatchTaskBean>>> startDispatch(@Body DispatchRequest request);

    /**
     * Takes its own DispatchRejectRequest; the payload is typed only as Object.
     */
    @POST("zyoa-voice/voice/edit/rejectEdit")
    Observable<HttpResultEntity<Object>> rejectDispatch(@Body DispatchRejectRequest request);
    /**
     * nowTaskDetails, remindDispatch and revokeDispatch share DispatchTaskRequest, and only
     * nowTaskDetails returns typed data.
     */
    @POST("zyoa-voice/voice/edit/nowTaskDetails")
    Observable<HttpResultEntity<DispatchDetailBean>> nowTaskDetails(@Body DispatchTaskRequest request);

    @POST("zyoa-voice/voice/edit/remindBysmapUid")
    Observable<HttpResultEntity<Object>> remindDispatch(@Body DispatchTaskRequest request);
    @POST("zyoa-voice/voice/edit/revoke")
    Observable<HttpResultEntity<Object>> revokeDispatch(@Body DispatchTaskRequest request);

    @Multipart
    @POST
    @Streaming
    Observable<HttpResultEntity<UploadFileEntity>> uploadFile(
            @Url String url,
            @Part MultipartBody.Part  file);


    /**
     * Each list element becomes its own part of one multipart request; the reply is
     * UploadTaskInfo, as from createChunkTask and getTaskProgress.
     */
    @Multipart
    @POST
    @Streaming
    Observable<HttpResultEntity<UploadTaskInfo>> uploadChunkFiles(@Url String url,  @Part List<MultipartBody.Part> file);

    /**
     * The taskId argument is sent under the query name id.
     */
    @GET("zyoa-voice/voice-convert/getResultMsg")
    Observable<HttpResultEntity<ConvertRecordEntity>> getConvertResultMessage(
            @Query("id") String taskId ,
              @Query("type") String type);


    /**
     * Rename with a typed body, answered with a list of strings.
     */
    @POST("zyoa-voice/voice-newConvert/updateVoiceName")
    Observable<HttpResultEntity<List<String>>> updateVoiceName(
               @Body UpdateImportVoiceName bean);

    @POST("zyoa-voice/voice/edit/updateDeadlines")
    Observable<HttpResultEntity<Object>> updateDispatchDeadlines(@Body UpdateDispatchDoneTimeRequest request);

    /**
     * Raw body sent as built by the caller, answered with a String payload.
     */
    @POST("zyoa-voice/live/voiceConvert/updateLiveVoice")
    Observable<HttpResultEntity<String>> updateLiveVoice(          @Body RequestBody bean);

    /**
     * Declared with a raw HttpResultEntity, so the converter gets no type argument for the
     * payload.
     */
    @POST("zyoa-voice/live/voiceConvert/saveLogVoiceResult")
    Observable<HttpResultEntity> saveLogVoiceResult(          @Body RequestBody bean);



    // 获取客户签名
    @GET("zyoa-voice/voice-convert/getSignature")
    Observable<HttpResultEntity<String>> getSignature(
            @Query("version") String version,
            @Query("time") String timestamp,
            @Query("uuid") String nonce);

    @POST("zyoa-voice/voice-convert/getDoc")
    @Streaming
    Observable<ResponseBody> exportDoc(
            @Query("id") String id,
            @Query("typeN") String typeN);

    /**
     * Same streamed export for live records, with id and typeN as query parameters on a POST.
     */
    @POST("zyoa-voice/live/voiceConvert/exportLiveVoice")
    @Streaming
    Observable<ResponseBody> exportLiveVoice(
            @Query("id") String id,
            @Query("typeN") String typeN);

    @GET("zyoa-voice-speed/speed/voiceListByUserId")
    Observable<HttpResultEntity<AstMainRecordInfo>> listSpeedVoices();

    /**
     * Retrofit URL-encodes the path value, so slashes or spaces in voiceId stay inside this one
     * segment.
     */
    @POST("zyoa-voice/voice-convert/deleteVoiceById/{id}")
    Observable<HttpResultEntity<String>> deleteVoice(@Path("id") String voiceId);

    /**
     * A GET with the id in the path, where deleteVoice uses a POST.
     */
    @GET("zyoa-voice/live/voiceConvert/delLiveVoiceById/{id}")
    Observable<HttpResultEntity> deleteLiveVoice(@Path("id") String id);

    /**
     * The int id is turned into text for the path segment.
     */
    @GET("zyoa-voice-speed/speed/deleteById/{id}")
    Observable<HttpResultEntity<Object>> deleteSpeedRecord(@Path("id") int voiceId);

    @GET("zyoa-voice-speed/speed/updateMarkFlag")
    Observable<HttpResultEntity<Object>> updateMarkFlag(
            @Query("sourceId") String sourceId,
            @Query("type") String type);

    @GET("zyoa-voice-speed/speed/getResultById")
    Observable<HttpResultEntity<VoiceQuickEntity>> getSpeedResultById(@Query("id") int voiceId);

    @POST("zyoa-voice-speed/speed/expDocx")
    Observable<ResponseBody> exportDocx(
            @Query("id") String sourceId,
            @Query("typeN") String type);

    /**
     * updateSpeedVoiceName and saveSpeedVoice both answer with a VoiceQuickEntity.
     */
    @POST("zyoa-voice-speed/speed/updateName")
    Observable<HttpResultEntity<VoiceQuickEntity>> updateSpeedVoiceName(@Body RequestBody body);

    @POST("zyoa-voice-speed/speed/addOrUpdate")
    Observable<HttpResultEntity<VoiceQuickEntity>> saveSpeedVoice(@Body RequestBody body);

    /**
     * Paging values are ints here, while queryLiveVoices takes them as strings.
     */
    @GET("zyoa-voice-speed/speed/voiceAllListByUserId")
    Observable<HttpResultEntity<ListResultEntity<ConvertRecordEntity>>> listAllVoices(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("type") int type);

    @GET("zyoa-voice/voice-convert/voiceListByUserId")
    Observable<HttpResultEntity<List<ConvertRecordEntity>>> listUserVoices();

    /**
     * Passing null for voiceName leaves that parameter out of the query.
     */
    @GET("zyoa-voice/live/voiceConvert/queryLiveVoiceList")
    Observable<HttpResultEntity<ListResultEntity<ConvertRecordEntity>>> queryLiveVoices(
            @Query("voiceName") String voiceName,
            @Query("pageNum") String pageNum,
            @Query("pageSize") String pageSize);

    /**
     * All ids travel in the single ids value, which the caller builds.
     */
    @GET("zyoa-voice/voice-convert/getConvertStausById")
    Observable<HttpResultEntity<List<ConvertRecordEntity>>> getConvertStatus(@Query("ids") String ids);

    @GET("zyoa-voice/live/voiceConvert/getResultVoice")
    Observable<HttpResultEntity<ResultVoice>> getResultVoice(
            @Query("id") String taskId );


    /**
     * The reply is a list of the nested ShareWithEmail.SharewithDto type.
     */
    @POST("zyoa-voice/voice/mail/emailSharing")
    Observable<HttpResultEntity<List< ShareWithEmail.  SharewithDto>>> shareWithEmail(@Body ShareWithEmail request);

    /**
     * The scene argument is sent under the query name type.
     */
    @GET("zyoa-voice/voice-convert/getHotWord")
    Observable<HttpResultEntity<HotWordResult>> getHotWords(@Query("type") String scene);

    /**
     * Departments and users arrive together in one entity.
     */
    @GET("zyoa-org/addr/book/dept/ownCorpContent")
    Observable<HttpResultEntity<ContactDeptListAndUserListEntity>> getRootContacts();

    /**
     * Same path as getRootContacts with a department id appended.
     */
    @GET("zyoa-org/addr/book/dept/ownCorpContent/{deptId}")
    Observable<HttpResultEntity<ContactDeptListAndUserListEntity>> getDeptContacts(@Path("deptId") String deptId);

    @GET("zyoa-org/org/user/groupsList")
    Observable<HttpResultEntity<List<CombinationBean>>> getCombinationList(@Query("businessType") int businessType);

    /**
     * The Gson JsonObject body is sent with the fields the caller put in it.
     */
    @POST("zyoa-org/org/user/groups/add")
    Observable<HttpResultEntity<String>> addCombination(@Body JsonObject request);


    @POST("zyoa-org/org/user/groups/update")
    Observable<HttpResultEntity<String>> updateUserGroups(@Body JsonObject request);

    /**
     * The group id goes into the path and is URL-encoded.
     */
    @POST("zyoa-org/org/user/groups/remove/{id}")
    Observable<HttpResultEntity<String>> removeUserGroup(@Path("id") String groupId);

    @POST("zyoa-appmanage/appPopup/getPopup")
    Observable<HttpResultEntity<PopupInfoEntity>> getPopup(@Body RequestBody body);

    @POST("zyoa-appmanage/appmanage/event/reporting")
    Observable<HttpResultEntity<String>> reportEvent(@Body RequestBody body);

    // 进度查询
    @GET("zyoa-mdc/chunkFile/taskProgress")
    Observable<HttpResultEntity<UploadTaskInfo>> getTaskProgress(@Query("taskId") Long taskId);

    /**
     * The reply payload is an Integer.
     */
    @POST("zyoa-appmanage/appPopup/reportPopupRecord")
    Observable<HttpResultEntity<Integer>> reportPopupRecord(@Body RequestBody body);
}
