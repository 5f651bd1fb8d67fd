/*
 * Declares the app's HTTP endpoints as a Retrofit interface: Retrofit builds the implementation
 * and turns each annotated method into one request, resolved against the base URL unless an @Url
 * argument supplies the address. Most methods return an RxJava 1 Observable whose request starts
 * on subscription, with the payload wrapped in HttpResult. The Web app group returns Call instead,
 * and downloads return a raw ResponseBody. Several login-style calls pass the enjwt flag in the
 * query string.
 */
package app.http.api;

import com.solvimex.emoa.data.entity.AppInfo;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.ListResponse;
import com.solvimex.emoa.data.vo.ContactOrgResponse;
import com.solvimex.emoa.data.vo.ContactUserEncryResponse;
import com.solvimex.emoa.data.vo.ContactUserResponse;
import com.solvimex.emoa.data.vo.ContractsGroupGridViewResponse;
import com.solvimex.emoa.data.vo.ContractsGroupResponse;
import com.solvimex.emoa.data.vo.CrownListResponse;
import com.solvimex.emoa.data.vo.DocumentResponse;
import com.solvimex.emoa.data.vo.PasswordRuleResponse;
import com.solvimex.emoa.data.vo.PrivacyCodeResponse;
import com.solvimex.emoa.data.vo.RsaPublicKeyResponse;
import com.solvimex.emoa.data.vo.SMSResponse;
import com.solvimex.emoa.data.vo.SearchField;
import com.solvimex.emoa.data.vo.UpdateLoadResponse;
import com.solvimex.emoa.data.vo.VerifyCodeInfo;
import com.solvimex.emoa.data.vo.VersionInfo;
import com.solvimex.emoa.data.vo.WaterMarkResponse;
import com.solvimex.emoa.data.vo.WebChatGroupMemberResponse;
import com.solvimex.emoa.data.vo.WebChatGroupMemberVo;
import com.solvimex.emoa.data.vo.WebChatGroupVo;
import com.solvimex.emoa.ui.login.JwtBeanToken;
import com.solvimex.emoa.ui.main.webApps.WebAppsAddNewJson;
import com.solvimex.emoa.ui.main.webApps.WebAppsJsonData;
import com.solvimex.emoa.ui.main.webApps.WebAppsSubJsonData;

import rx.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Paths here carry no leading slash, so Retrofit appends them to the base URL's path; Retrofit
 * refuses a base URL that does not end in a slash.
 */
public interface ApiService {
    /*#############################################基础模块################################################################*/
    //登录
    @POST("formLogin")
    Observable<HttpResult<String>> login(
            @Query("username") String username,
            @Query("password") String password,
            @Query("imei") String imei,
            @Query("encrypt") boolean xxx,
            @Query("kaptcha") String code,
            @Query("enjwt") boolean jwt
    );

    //获取公钥
    @GET("login/getRsaPublicKey")
    Observable<HttpResult<RsaPublicKeyResponse>> getRsaPublicKey();

    @GET("login/sendSmsDynamicPassword")
    Observable<HttpResult<SMSResponse>> sendSmsPassword(
            @Query("mobile") String mobile,
            @Query("orgCode") String orgCode
    );

    @FormUrlEncoded
    @POST("login/jwtTokenLogin")
    /*
     *使用Jwt令牌登录
     */
    Observable<HttpResult<JwtBeanToken>> loginWithJwt(
            @Field("jwtToken") String jwt,
            @Field("productCode") String productCode,
            @Query("enjwt") boolean xxx
    );

    //获取工作流任务条目
    @GET("workflow/wfTaskItem/findWfTodoItemByProductCode")
    Observable<HttpResult<Map<String, Object>>> findTodoItems(
            @Query("manyPosts") boolean xxx,
            @Query("productCodes") String[] products
    );

    //搜索组织
    @GET("login/fondMatchOrgNames")
    Observable<HttpResult<Map<String, Object>>> matchOrgNames(
            @Query("keyWord") String keyWord
    );

    //搜索隐私组织
    @GET("login/searchParam/searchPrivacyOrgCode")
    Observable<HttpResult<PrivacyCodeResponse>> searchPrivacyOrgCode();

    //发送验证码
    @POST("userpwd/sendVerifyCode")
    Observable<HttpResult<VerifyCodeInfo>> sendVerifyCode(
            @Query("uid") String xxx,
            @Query("receiveType") String type
    );

    //重置密码
    @POST("base/userpwd/resetPassword")
    Observable<HttpResult<Map<String, Object>>> resetPassword(
            @Query("newPw") String pwd,
            @Query("verifyCode") String code
    );

    //登出
    @GET("logout")
    Observable<HttpResult<Map<String, Object>>> logout();
    /*##################################################################################################################*/


    /*#############################################运维模块################################################################*/

    //获取版本信息
    @POST("mpp/version/querydata")
    Observable<HttpResult<ListResponse<VersionInfo>>> queryVersions(
            @Query("orderBy") String orderBy,
            @Body List<SearchField> params
    );

    /**
     * Hits the same endpoint as queryH5Apps, but the caller chooses orderBy, rows are read as
     * AppInfo, and the result is an Observable rather than a Call; the SearchField list becomes
     * the request body through the converter.
     */
    @POST("mpp/h5app/querydata")
    Observable<HttpResult<ListResponse<AppInfo>>> queryAppInfos(
            @Query("orderBy") String orderBy,
            @Body List<SearchField> params
    );
    /*##################################################################################################################*/


    /*#############################################通讯助手模块################################################################*/
    @GET("userpwd/queryPasswordPolicy")
    Observable<HttpResult<PasswordRuleResponse>> getPasswordPolicy();

    //获取水印配置
    @GET("base/watermarkConfig/getWaterMarkConfig")
    Observable<HttpResult<WaterMarkResponse>> getWaterMarkConfig();

    //获取消息通知设置状态
    @GET("usersetting/noticeSetupExt/getAppNotice")
    Observable<HttpResult<Map<String, Object>>> getAppNotice();

    //保存消息通知设置状态
    @POST("usersetting/noticeSetupExt/saveAppNoticeFlag")
    Observable<HttpResult<Map<String, Object>>> saveAppNoticeFlag(
            @Query("noticeApp") Short flag
    );

    //保存双登录设置状态
    @POST("usersetting/updateDoubleLogin")
    Observable<HttpResult<Map<String, Object>>> updateDoubleLogin(
            @Query("doubleLogin") Short flag
    );

    /**
     * Shares its action name with sendVerifyCode but sits under the base/ prefix and sends no uid,
     * so only receiveType goes out; the reply is read as a generic map instead of VerifyCodeInfo.
     */
    @POST("base/userpwd/sendVerifyCode")
    Observable<HttpResult<Map<String, Object>>> sendPasswordVerifyCode(
            @Query("receiveType") String type
    );

    /**
     * uid, new password and verification code all go in the URL query of a POST with no body;
     * unlike resetPassword, this path has no base/ prefix and names the user explicitly through
     * uid.
     */
    @POST("userpwd/modifyPassword")
    Observable<HttpResult<Map<String, Object>>> modifyPassword(
            @Query("uid") String uid,
            @Query("newPw") String pwd,
            @Query("verifyCode") String code
    );
    /*##################################################################################################################*/


    /*#############################################消息通知模块################################################################*/

    //获取消息提醒
    @POST("portalStatistics/msgRemind/getMsgRemind")
    Observable<HttpResult<Map<String, Object>>> getMsgRemind(
            @Query("isPhone") String xxx
    );

    //查询消息通知列表
    @POST("cms/article/noticeListData")
    Observable<HttpResult<Map<String, Object>>> queryNoticeList(
            @Body RequestBody body
    );

    //查询系统消息列表
    @POST("portal/tzgg/sysListdata")
    Observable<HttpResult<Map<String, Object>>> querySystemList(
            @Body RequestBody body
    );
    /*##################################################################################################################*/

    /*#############################################流程管理模块################################################################*/

    //待办列表
    @POST("workflow/wfTaskItem/listdata")
    Observable<HttpResult<DocumentResponse>> queryTaskItems(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("order") String order,
            @Query("listpageViewUrl") String pageViewUrl
    );

    //查询待办数据信息
    @GET("workflow/wfTaskItem/findWfTaskItemCount")
    Observable<HttpResult<Map<String, Object>>> getTaskItemCount(
            @Query("manyPosts") boolean xxx,
            @Query("productCode") String code
    );

    /*##################################################################################################################*/

    /*#############################################会议管理模块################################################################*/

    //我收到的会议
    @FormUrlEncoded
    @POST("hygl/myMeeting/listdata")
    Observable<HttpResult<DocumentResponse>> queryMyMeetings(
            @Field("pageNum") int pageNum,
            @Field("pageSize") int pageSize,
            @Field("order") String order,
            @Field("ordername") String ordername,
            @Field("orderBy") String orderby,
            @Field("urlsearch") String search,
            @Field("searchMap[ownerAccount]") String key,
            @Field("searchMap[returnReceipt]") String returnReceipt
    );

    //扫码会议签到
    @GET("hygl/myMeeting/signIn")
    Observable<HttpResult> backCheckIn(@Query("id") String id);
    /*##################################################################################################################*/

    /*#############################################信息管理模块################################################################*/
    @POST("tzgg/queryTzgg")
    Observable<HttpResult<Map<String, Object>>> queryAnnouncements(
            @Body List<String> ids
    );

    /**
     * Each map entry becomes one form field whose value is written with toString; Retrofit throws
     * on a null key or value, so leave absent filters out of the map before calling.
     */
    @FormUrlEncoded
    @POST("message/inbox/listdata")
    Observable<HttpResult<Map<String, Object>>> queryInbox(
            @FieldMap Map<String, Object> params
    );

    /*##################################################################################################################*/


    /*#############################################通讯录模块################################################################*/

    //查询联系人组织信息
    @GET("base/organMgr/findAllOrganByOrgCode")
    Observable<HttpResult<ContactOrgResponse>> findAllOrgans(
            @Query("orgCode") String xxx
    );

    /**
     * Unlike findLinkManByOrgId, this looks people up by organization code rather than id and
     * reads the reply as ContactUserEncryResponse; the boolean is sent as the encrypt query
     * parameter.
     */
    @GET("base/organMgr/findLinkManByOrgCode")
    Observable<HttpResult<ContactUserEncryResponse>> findLinkManByOrgCode(
            @Query("orgCode") String orgCode,
            @Query("keyword") String keyword,
            @Query("encrypt") boolean xxx
    );

    //通过组织id查找联系人信息
    @GET("base/organMgr/findLinkManByOrgId")
    Observable<HttpResult<ContactUserResponse>> findLinkManByOrgId(
            @Query("descend") boolean xxx,
            @Query("orgId") String orgId,
            @Query("keyword") String keyword,
            @Query("encrypt") boolean xxx2
    );

    //切换组织登录
    @GET("base/sysSetup/switchOrgLogin")
    Observable<HttpResult<Map<String, Object>>> switchOrgLogin(
            @Query("orgCode") String orgCode,
            @Query("enjwt") boolean xxx
    );

    //使用人员id匹配联系人
    @GET("base/organMgr/findLinkManByOrgIdAndPersonSetupIds")
    Observable<HttpResult<ContactUserResponse>> findLinkManByOrgIdAndPersonSetupIds(
            @Query("personSetupIds") List<String> ids,
            @Query("orgId") String orgId
    );

    //联系人群组操作
    @POST
    Observable<CrownListResponse> updateCrowd(
            @Url String xxx,
            @Query("action") String action,
            @Query("userID") String id,
            @Query("crowdName") String crowdName
    );

    //获取群组成员信息
    @GET("webchat/group/findLinkmanListByGroupId")
    Observable<HttpResult<ContactUserResponse>> findGroupLinkmen(
            @Query("groupId") String groupId
    );

    //新建群组
    @POST("webchat/group/insert")
    Observable<HttpResult> insertWebChatGroup(
            @Body WebChatGroupVo webChatGroupVo
    );

    /**
     * The member object is serialized into the request body by the Retrofit converter; the raw
     * HttpResult type leaves any returned data untyped, as with insertWebChatGroup.
     */
    @POST("webchat/groupMember/insert")
    Observable<HttpResult> insertGroupMember(
            @Body WebChatGroupMemberVo webChatGroupMemberVo
    );

    //删除群组成员
    @DELETE("webchat/groupMember/deleteGroupMember")
    Observable<HttpResult> deleteGroupMember(
            @Query("groupId") String groupId,
            @Query("personSetupIds") List<String> ids
    );

    //获取群组成员的详细信息
    @POST("webchat/groupMember/querydata")
    Observable<HttpResult<WebChatGroupMemberResponse>> queryGroupMembers(
            @Query("orderBy") String groupId,
            @Body List<SearchField> searchFields
    );

    //查询公共群组列表
    @POST("znbg/publicGroup/querydata")
    Observable<HttpResult<ContractsGroupResponse>> queryPublicGroups(
            @Body List<SearchField> fields
    );

    //查询人员列表
    @GET("znbg/publicGroup/findStaffByPublicGroupIds")
    Observable<HttpResult<ContractsGroupGridViewResponse>> findStaffByPublicGroupIds(
            @Query("ids") List<String> ids
    );
    /*##################################################################################################################*/


    /*#############################################Web应用模块################################################################*/
    @POST("portal/commonApp/addNew")
    Call<HttpResult<WebAppsAddNewJson>> getAddNewAppTemplate();

    /**
     * The query string is fixed in the annotation with the space already encoded as %20, which
     * Retrofit keeps as written, so the server always receives orderBy=orderNo asc. Only the
     * SearchField list varies between calls.
     */
    @POST("mpp/h5app/querydata?orderBy=orderNo%20asc")
    Call<HttpResult<ListResponse<WebAppsJsonData>>> queryH5Apps(
            @Body List<SearchField> params
    );

    /**
     * This Web app group returns Call, not Observable. A Call runs only once, so a retry must clone it.
     */
    @POST("portal/commonApp/insert")
    Call<HttpResult> insertCommonApp(
            @Body WebAppsSubJsonData params
    );

    /**
     * Each id becomes its own ids query parameter, for example [a, b] gives ?ids=a&ids=b; an empty
     * list adds no ids parameter at all, and null elements are skipped.
     */
    @DELETE("portal/commonApp/delete")
    Call<HttpResult> deleteCommonApps(
            @Query("ids") List<String> ids
    );

    /**
     * The SearchField list is serialized as the request body; rows come back as
     * WebAppsSubJsonData, the same type insertCommonApp sends, so a queried entry can be posted
     * back unchanged.
     */
    @POST("portal/commonApp/querydata")
    Call<HttpResult<ListResponse<WebAppsSubJsonData>>> queryCommonApps(
            @Body List<SearchField> params
    );

    /**
     * Takes no arguments; each list entry arrives as an untyped map, so callers read fields by key
     * and cast the values themselves.
     */
    @GET("mpp/h5app/queryH5appUrl")
    Call<HttpResult<ListResponse<Map<String, Object>>>> queryH5AppUrl();
    /*##################################################################################################################*/

    /*#############################################公共模块################################################################*/
    //上传文件
    @Multipart
    @POST
    Observable<UpdateLoadResponse> uploadFile(@Url String xxx,
                                       @Part MultipartBody.Part file);

    //下载文件
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String fileUrl, @Header("Range") String range);

    // 以表单格式上传文件
    @Multipart
    @PUT
    Observable<HttpResult> updateFormData(
            @Url String url,
            @Part("dataField") RequestBody dataField,
            @Part("id") RequestBody fileId,
            @Part("nameField") RequestBody nameField,
            @Part MultipartBody.Part file);

    //以表单参数下载文件
    @GET
    @Streaming
    Observable<ResponseBody> downloadFormFile(
            @Url String url,
            @Query("dataField") String dataField,
            @Query("id") String fileId,
            @Query("nameField") String nameField);

    //请求指定地址
    @GET
    Observable<HttpResult> fetchUrl(@Url String url);

    @Multipart
    @POST
    Observable<HttpResult> uploadMultipart(
            @Url String url,
            @Part MultipartBody.Part file,
            @PartMap Map<String, RequestBody> fields);

    //通用接口，上传附件
    @Multipart
    @POST
    Observable<HttpResult> uploadAttachment(
            @Url String url,
            @Part MultipartBody.Part file,
            @Query("module") String module,
            @Query("busiDataId") String busiDataId,
            @Query("attachsName") String attachsName,
            @Query("attachsType") String attachsType,
            @Query("bodyDocId") String bodyDocId);

    //通用接口，搜索
    @GET("common/search")
    Observable<HttpResult<Map<String, Object>>> search(
            @Query("keyword") String keyword,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * loginId is URL-encoded and put in place of {loginId} in the path; a null value makes
     * Retrofit throw instead of sending the request.
     */
    @GET("qrCodeLogin/mappShareToken/{loginId}")
    Observable<HttpResult> getShareToken(
            @Path("loginId") String loginId
    );

    /**
     * appId, token and the enjwt flag are all sent as query parameters on a POST with no body; the
     * reply is read as a generic map rather than a typed object.
     */
    @POST("login/cmccSsoLogin")
    Observable<HttpResult<Map<String, Object>>> ssoLogin(
            @Query("appId") String appId,
            @Query("token") String token,
            @Query("enjwt") boolean jwt
    );
    /*##################################################################################################################*/

}
