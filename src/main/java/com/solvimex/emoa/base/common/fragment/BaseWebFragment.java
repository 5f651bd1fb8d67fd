/*
 * Hosts an X5WebView page inside a fragment and gives the page native abilities through two
 * channels: bridge handlers registered with addHandlerLocal, which answer through CallBackFunction
 * objects, and the JsBridge object exposed to scripts as native. Requests that leave the app
 * (camera, file chooser, scanner, map picker, face capture, permissions) come back through
 * onActivityResult or onRequestPermissionsResult, which match fixed request codes and then answer
 * a stored callback or load a javascript: URL. Documents flow from openFileWps through
 * downloadWithPermission and downloadFile into openFileInWps and wpsPlugin, and on save back out
 * through uploadPdf and uploadDocument, with wpsOpenParams and uploadFinished linking the steps.
 * onViewCreated must read the arguments and find webView before initWebView, which in turn creates
 * loadingDialog before initWps and any bridge call can use it.
 */
package com.solvimex.emoa.base.common.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;
import jsbridge.handler.JsBridgeHandlers;

import cn.norvavio.moffice.demo.bean.WpsOpenBean;
import cn.norvavio.moffice.demo.plugin.WpsPlugin;
import cn.norvavio.moffice.demo.util.JsonUtil;
import cn.norvavio.moffice.demo.util.SettingPreference;
import cn.norvavio.moffice.demo.util.Util;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.jsbridge.view.X5WebView;
import com.solvimex.emoa.net.download.filedownlibrary.DownloadListener2;
import com.solvimex.emoa.net.download.filedownlibrary.DownloadManager;
import com.solvimex.emoa.ui.login.LoginActivity;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.ui.main.chat.info.ChatPersonActivity;
import com.solvimex.emoa.ui.web.DownloadListActivity;
import com.solvimex.emoa.ui.web.HorizontalWebActivity;
import com.solvimex.emoa.ui.web.VerticalWebActivity;
import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.ui.web.WebDialogFragment;
import com.solvimex.emoa.ui.web.WebRequests;
import com.solvimex.emoa.utils.AttachmentUtils;
import com.solvimex.emoa.utils.BadgeUtils;
import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.utils.LogUtils;
import com.solvimex.emoa.utils.PermissionRequester;
import com.solvimex.emoa.utils.location.LocationHelper;
import com.solvimex.emoa.widget.dialog.FirstReadDialog;
import com.solvimex.emoa.widget.dialog.LoadingDialog;
import com.solvimex.emoa.widget.dialog.PermissionDialog;
import com.solvimex.emoa.widget.dialog.ToastUtil;
import com.solvimex.emoa.widget.face.HomeActivity;
import com.solvimex.emoa.widget.lbs.BaiduMapLBSActivity;
import com.solvimex.emoa.widget.watermark.TiledWatermarkDrawable;
import com.solvimex.emoa.xmpp.MessageJson;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.zjyd.R;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.CallBackFunction;
import com.smallbuer.jsbridge.core.IWebView;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import ren.solid.library.utils.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment state is shared across many asynchronous paths: each CallBackFunction field holds only
 * the latest pending bridge request of its kind, so a second request of the same kind before the
 * first is answered replaces it and only the newer one receives the result.
 */
public class BaseWebFragment extends BaseFragment {
    @BindView(R.id.llContain)
    RelativeLayout llContain;
    @BindView(R.id.fbadd)
    FloatingActionButton fbadd;
    /**
     * Static so cancelFileChooser can reach it without an instance; uploadMessage serves the
     * single-Uri openFileChooser path and uploadMessages the Uri[] onShowFileChooser path, and
     * onActivityResult prefers uploadMessages when both are set.
     */
    public static ValueCallback<Uri> uploadMessage;
    public static ValueCallback<Uri[]> uploadMessages;
    @BindView(R.id.web_progress)
    ProgressBar web_progress;
    @BindView(R.id.mProgressBar_normal)
    ProgressBar mProgressBarNormal;
    /**
     * Looked up by id in onViewCreated rather than bound by ButterKnife; every result sent back to
     * the page goes through it, either as a javascript: URL or through evaluateJavascript.
     */
    X5WebView webView;
    View rootView;
    Unbinder unbinder;

    private PermissionDialog locationHelper;
    /**
     * Created in initWebView; shown by showDownloadProgress and showLoadingDialog and closed by
     * downloadFile failures, the 2002 permission result and the wpsPlugin callbacks, so for a
     * download opened in the plugin it stays up until onOpenFile, onOpenFailed or unbind runs.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set by takePhoto before the camera starts; onActivityResult falls back to cameraUri when the
     * camera returns no Intent data, then clears it so a later chooser result cannot reuse the
     * same photo.
     */
    private File cameraFile;
    private Uri cameraUri;
    /**
     * Each callback field keeps the bridge callback of the latest request of that kind until the
     * matching onActivityResult or upload result answers it; scanCallback is cleared after use,
     * the others stay until the next request overwrites them.
     */
    private CallBackFunction scanCallback;
    private CallBackFunction faceCallback;
    private CallBackFunction fileCallback;
    private CallBackFunction locationCallback;
    /**
     * Name of the page function that getAddressInfo asked to receive the location; getLocation's
     * listener calls it once and sets it back to null so later updates are not delivered to it.
     */
    private String addressCallbackName;
    /**
     * Created in initWps on the thread that runs onViewCreated, the main thread, and used only to
     * delay the loading-dialog dismissal after the plugin reports an opened file.
     */
    private Handler handler2;

    private WebActivity webActivity;
    /**
     * Request code shared by the gallery chooser, the any-file chooser and the camera, so
     * onActivityResult treats all three results alike and hands them to the pending file-chooser
     * callback.
     */
    public final int uploadRequestCode = 300;

    /**
     * Given to WebDialogFragment as its target request code in openDialog; onActivityResult
     * forwards the dialog's JSON extra to the page's onWindowCloseResult function.
     */
    public final int windowCloseRequestCode = 1000;

    /**
     * Default start page; onViewCreated replaces it with the H5_URL argument before initWebView
     * loads it, and isAllowedUrl still gates that load.
     */
    private String homeUrl = "file:///android_asset/test.html";
    /**
     * 待下载文件的地址，用于权限获取成功后继续执行下载操作
     */
    private String downloadUrl = "";
    /**
     * 下载成功后是否打开
     */
    private boolean openAfterDownload = false;

    private RetrofitClient rxHttpClient;
    private ApiService apiService;
    private String appCode;
    /**
     * Per-document open parameters from openFileWps. Each entry is stored first under its download
     * URL, then openFileInWps adds it under the local file path so the plugin callbacks, which
     * only know the path, can find functionName, openMode and uploadFile. Created lazily in
     * openFileWps, which is why callbackJs and onSaveFile check it for null.
     */
    private Map<String, JSONObject> wpsOpenParams;
    @BindView(R.id.lnWater)
    LinearLayout lnWater;
    private String userName;
    private WpsPlugin wpsPlugin;
    /**
     * Set to true by any showUpRightButtons call and never reset here; once set, the back key and
     * the toolbar home button call the page's backEventListener instead of navigating history.
     */
    private boolean backListenerEnabled = false;
    /**
     * Read in onViewCreated, so it has to be set before the view is created for initToolbar to be
     * skipped.
     */
    public boolean showNavBar = true;


    /**
     * 打开WPS打开文件
     *
     * @param fileKey  文件唯一的下载地址
     * @param filePath 下载完成后的文件地址
     */
    private void openFileInWps(String fileKey, String filePath) {
        // fileKey is the download URL that openFileWps used as key; without its entry there is no
        // open mode or callback name, so the open is abandoned with a message. The entry is then
        // also stored under the local path, so the same JSONObject, with absolutePath now pointing
        // at the downloaded file, is reachable from callbackJs, onOpenFailed and onSaveFile, which
        // all look it up by path.
        JSONObject wpsOpenParam = this.wpsOpenParams.get(fileKey);
        if (wpsOpenParam == null) {
            showMessage("未获取到保存的文件地址对应参数信息：" + fileKey);
            return;
        }
        // 替换为本地文件地址
        JsonUtil.putString2Json(wpsOpenParam, "absolutePath", filePath);
        // 保存filePath-wpsOpenParam
        this.wpsOpenParams.put(filePath, wpsOpenParam);

        // 获取参数
        String openMode = JsonUtil.getString2Json(wpsOpenParam, "openMode", "ReadOnly");
        // Defaults apply when the page omits a key: ReadOnly mode, an empty serial and revise mode
        // on. ReadOnly matches neither EditMode nor ReadMode in onSaveFile, so documents opened
        // with the default mode are never uploaded after saving.
        String serialNumberOther = JsonUtil.getString2Json(wpsOpenParam, "serialNumberOther", "");
        boolean enterReviseMode = JsonUtil.getBoolean2Json(wpsOpenParam, "enterReviseMode", true);
        JSONArray bookMarks = JsonUtil.getJsonArray2Json(wpsOpenParam, "bookMarks");
        // 打开文件
        final WpsOpenBean entity = new WpsOpenBean();
        entity.setFilePath(filePath);
        entity.setAIDL(true);
        entity.setOpenMode(openMode);
        entity.setBookMarks(bookMarks.toString());
        entity.setReviseMode(enterReviseMode);
        entity.setUserName(this.userName);
        entity.setSerialNumberOther(serialNumberOther);


        // PDFs always open through AIDL; other files use AIDL only when bookmarks were supplied.
        // Example: a .doc with bookMarks [] gets THIRD_PARTY, the same .doc with one bookmark gets
        // AIDL.
        if (Util.isPDFFile(filePath)) {
            entity.setOpenType("AIDL");
        } else {
            entity.setOpenType(bookMarks.length() == 0 ? "THIRD_PARTY" : "AIDL");
        }
        wpsPlugin.openFile(entity);
    }

    /**
     * 打开相册
     */
    private void openImageChooser() {
        // The result arrives in onActivityResult under uploadRequestCode and is passed to the
        // pending file-chooser callback; a single picked image comes back as the Intent's data
        // string.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), uploadRequestCode);
    }

    /**
     * 刷新待办数量角标
     */
    private void refreshBadgeNumber() {
        rxHttpClient.execute(apiService.getTaskItemCount(true, "zjyoa"), new ApiCallback<HttpResult<Map<String, Object>>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(HttpResult<Map<String, Object>> result) {
                try {
                    if (result.getCode() == 0) {
                        Map<String, Object> map = result.getResult();
                        Map<String, Object> wfItemMap = (Map<String, Object>) map.get("wfItemMap");
                        // Numbers parsed from JSON may arrive as doubles, so each value goes
                        // through its string form: 3.0 becomes the text 3.0 and then the int 3,
                        // and a missing key counts as 0. Any cast or parse failure is logged by
                        // the catch below and the badge is left unchanged.
                        int todoCount = Double.valueOf(String.valueOf(wfItemMap.get("todoCount") != null ? wfItemMap.get("todoCount") : 0)).intValue();
                        int toReceiveCount = Double.valueOf(String.valueOf(wfItemMap.get("toReceiveCount") != null ? wfItemMap.get("toReceiveCount") : 0)).intValue();

                        SolvimexApplication.getInstance().setCount(todoCount + toReceiveCount);
                        BadgeUtils.setBadgeCount(SolvimexApplication.getInstance().getCount(), getActivity());
                    }
                } catch (Exception e) {
                    LogUtils.log("BadgeNumber", e.getMessage());
                }
            }
        });
    }


    /**
     * 同步cookie
     */
    private void syncCookies(String url) {
        // Runs before every http or https navigation and for every loaded resource, so cookies for
        // trusted hosts are written again on each request. The URI is parsed only for its host; a
        // malformed URL lands in the catch and the sync is skipped.
        try {
            URI uri = new URI(url);
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Values from AppConfig are only written for hosts that pass isTrustedHost; every
            // other host still gets setAcceptCookie and the flush, but no cookies from this
            // method.
            if (isTrustedHost(uri.getHost())) {
                String version = AppConfig.appVersion;
                cookieManager.setCookie("http://" + uri.getHost(), "" + version);
                String syncTimeKey = "RSA-PUBLIC-KEY=";
                cookieManager.setCookie("http://" + uri.getHost(), syncTimeKey + AppConfig.lastSyncTime);
                String userNameValue = AppConfig.currentUserName;
                cookieManager.setCookie("http://" + uri.getHost(), "" + userNameValue);
            }
            // Persists the cookie store so the values set above are available to the request that
            // triggered this sync.
            cookieManager.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上传文档到服务器
     */
    private void uploadDocument(final JSONObject wpsOpenParam, final String filePath) throws UnsupportedEncodingException {
        // Uploads the saved original through uploadAttachment with five named fields taken from
        // the uploadFile object. It never reports success to the page itself, because uploadPdf
        // waits on uploadFinished and reports for both uploads. A failure to URL-encode the file
        // name throws to onSaveFile, which reports it.
        LogUtils.log("upLoadFileToServiceDOC", "上传文件:" + filePath);
        JSONObject uploadFileParam = JsonUtil.getJson2Json(wpsOpenParam, "uploadFile");
        // uploadPdf runs first with the same uploadFile object and has already reported an empty
        // one to the page, so this branch only logs.
        if (uploadFileParam == null || uploadFileParam.length() <= 0) {
            LogUtils.log("upLoadFileToService", "uploadFile 参数为空！");
            return;
        }
        final File uploadDocFile = new File(filePath);
        // attachsSize is written back into the shared uploadFile object, so the key loop below
        // sees it as well.
        JsonUtil.putString2Json(uploadFileParam, "attachsSize", uploadDocFile.length());
        RequestBody body = RequestBody.create(MediaType.parse(" "), uploadDocFile);
        // The part's file name is URL-encoded so names with non-ASCII characters survive the
        // multipart header; for example a space becomes a plus sign.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", URLEncoder.encode(uploadDocFile.getName(), "UTF-8"), body);
        String uploadUrl = "";
        uploadUrl = JsonUtil.getString2Json(uploadFileParam, "uploadUrl", "");
        Iterator<String> iterator = uploadFileParam.keys();
        String fileSize = uploadDocFile.length() + "";

        Map<String, RequestBody> params = new HashMap<>();
        String attachsName = "";
        String module = "";
        String busiDataId = "";
        String attachsType = "";
        String bodyDocId = "";
        // Picks the five fields the API call needs out of whatever keys the page sent; each value
        // is read as a string, with an empty string for any that cannot be read.
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = JsonUtil.getString2Json(uploadFileParam, key, "");
            if (key.equals("attachsName")) {
                attachsName = value;
            }
            if (key.equals("module")) {
                module = JsonUtil.getString2Json(uploadFileParam, key, "");
            }
            if (key.equals("busiDataId")) {
                busiDataId = JsonUtil.getString2Json(uploadFileParam, key, "");
            }
            if (key.equals("attachsType")) {
                attachsType = JsonUtil.getString2Json(uploadFileParam, key, "");
            }
            if (key.equals("bodyDocId")) {
                bodyDocId = JsonUtil.getString2Json(uploadFileParam, key, "");
            }
            params.put(key, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), value));
        }

        // The result arrives asynchronously: onNext sets uploadFinished whatever the server code,
        // which releases the wait in uploadPdf, while onError leaves it false and reports -1 to
        // the page directly.
        rxHttpClient.execute(apiService.uploadAttachment(uploadUrl, filePart, module, busiDataId, attachsName, attachsType, bodyDocId),
                new ProgressCallback<HttpResult>(getContext(), "正在上传文件...") {
                    @Override
                    public void onError(Throwable e) {
                        String message = e.getMessage();
                        LogUtils.log("upLoadDOC.onFailed", "文件上传失败：" + (TextUtils.isEmpty(message) ? "" : message));
                        e.printStackTrace();
                        super.onError(e);
                        callbackJs(filePath, "文件上传失败", -1);
                    }

                    @Override
                    public void onNext(HttpResult result) {
                        // Set before the code check so uploadPdf stops waiting even when the
                        // server rejected the document.
                        uploadFinished = true;
                        if (result.getCode() == 0) {
                            LogUtils.log("upLoadFileToServiceDOC", "onSucceed 文件上传成功！");
                        } else {
                            String msg = result.getMsg();
                            msg = "文件上传失败：" + (TextUtils.isEmpty(msg) ? "" : msg);
                            LogUtils.log("upLoadFileToServiceDOC", msg);
                        }
                    }
                });
    }

    /**
     * 上传pdf文档到服务器
     *
     * @param wpsOpenParam
     * @param filePath
     */
    private void uploadPdf(final JSONObject wpsOpenParam, final String filePath) throws UnsupportedEncodingException {
        // Expects the plugin to have written a PDF beside the saved file with the same base name:
        // /docs/report.doc gives /docs/report.pdf. A path with no dot makes lastIndexOf return -1
        // and substring throw, which onSaveFile catches and reports as an upload failure.
        String pdfFileName = filePath.substring(0, filePath.lastIndexOf(".")) + ".pdf";
        JSONObject uploadFileParam = JsonUtil.getJson2Json(wpsOpenParam, "uploadFile");
        if (uploadFileParam == null || uploadFileParam.length() <= 0) {
            LogUtils.log("upLoadFileToService", "uploadFile 参数为空！");
            callbackJs(filePath, "文件上传失败，上传参数为空！", -1);
            return;
        }

        final File pdfFile = new File(pdfFileName);
        // When no PDF exists, nothing is uploaded here and this method sends no callback;
        // onSaveFile still goes on to uploadDocument.
        if (!pdfFile.exists()) {
            String error = "上传PDF文件不存在：" + pdfFileName;
            return;
        }
        JsonUtil.putString2Json(uploadFileParam, "attachsSize", pdfFile.length());
        LogUtils.log("upLoadFileToServicePDF", "上传文件:" + pdfFileName);
        RequestBody body = RequestBody.create(MediaType.parse(" "), pdfFile);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", URLEncoder.encode(pdfFile.getName(), "UTF-8"), body);
        String uploadUrl = "";
        uploadUrl = JsonUtil.getString2Json(uploadFileParam, "uploadUrl", "");
        Iterator<String> iterator = uploadFileParam.keys();
        String fileSize = pdfFile.length() + "";

        Map<String, RequestBody> params = new HashMap<>();
        String attachsName = "";
        String module = "";
        String busiDataId = "";
        String attachsType = "";
        String bodyDocId = "";
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = JsonUtil.getString2Json(uploadFileParam, key, "");
            if (key.equals("attachsName")) {
                // The attachment name is changed to match the converted file, so report.doc
                // becomes report.pdf, and the renamed value is also what the loop stores for this
                // key.
                attachsName = value.replace(".doc", ".pdf");
                value = attachsName;
            }
            if (key.equals("module")) {
                module = JsonUtil.getString2Json(uploadFileParam, key, "");
            }
            if (key.equals("busiDataId")) {
                busiDataId = JsonUtil.getString2Json(uploadFileParam, key, "");
            }
            if (key.equals("attachsType")) {
                attachsType = JsonUtil.getString2Json(uploadFileParam, key, "");
            }
            if (key.equals("bodyDocId")) {
                bodyDocId = JsonUtil.getString2Json(uploadFileParam, key, "");
            }
            params.put(key, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), value));
        }

        rxHttpClient.execute(apiService.uploadAttachment(uploadUrl, filePart, module, busiDataId, attachsName, attachsType, bodyDocId),
                new ProgressCallback<HttpResult>(getContext(), "正在上传文件...") {
                    @Override
                    public void onError(Throwable e) {
                        String message = e.getMessage();
                        LogUtils.log("upLoadPDF.onFailed", "上传PDF文件失败：" + (TextUtils.isEmpty(message) ? "" : message));
                        e.printStackTrace();
                        if (pdfFile.exists()) {
                            pdfFile.delete();
                        }
                        super.onError(e);
                        callbackJs(filePath, "上传PDF文件失败！", -1);
                    }

                    @Override
                    public void onNext(HttpResult result) {
                        // The PDF is deleted after both success and failure, so another upload
                        // needs the plugin to produce it again.
                        if (pdfFile.exists()) {
                            pdfFile.delete();
                        }
                        if (result.getCode() == 0) {
                            LogUtils.log("upLoadFileToServicePDF", "onSucceed 文件上传成功！");
                            // 等待文档上传完成，最多等待约10秒
                            int time = 0;
                            // Polls uploadFinished, which only uploadDocument's onNext sets. time
                            // reaches 50 on the fiftieth pass and breaks before sleeping, so at
                            // most 49 sleeps of 200 ms, about 9.8 seconds, pass before success is
                            // reported, whether or not the document upload has ended.
                            while (!uploadFinished) {
                                time++;
                                if (time >= 50) {
                                    break;
                                }
                                try {
                                    Thread.sleep(200);
                                } catch (Exception e) {
                                }
                            }
                            // Code 1 tells the page the PDF upload succeeded and the wait ended; a
                            // failing document upload reports -1 separately through its own
                            // onError.
                            callbackJs(filePath, "文件上传成功", 1);
                        } else {
                            String msg = result.getMsg();
                            msg = "上传PDF文件失败：" + (TextUtils.isEmpty(msg) ? "" : msg);
                            LogUtils.log("upLoadFileToServicePDF", msg);
                            callbackJs(filePath, msg, -1);
                        }
                    }
                });
    }

    /**
     * Flag shared by the two uploads started from onSaveFile: cleared there before uploadPdf, set
     * in uploadDocument's onNext, and polled in uploadPdf's onNext.
     */
    private boolean uploadFinished = false;

    /**
     * Generic upload for the uploadFile bridge handler: every key of the uploadFile object is sent
     * as a text part through uploadMultipart, and the outcome goes back to the page through
     * fileCallback as JSON, with result 1 on success and 0 on any failure.
     */
    private void uploadFileWithCallback(final JSONObject wpsOpenParam, final String filePath) {
        LogUtils.log("upLoadFile", "上传文件:" + filePath);
        JSONObject uploadFileParam = JsonUtil.getJson2Json(wpsOpenParam, "uploadFile");
        if (uploadFileParam == null || uploadFileParam.length() <= 0) {
            LogUtils.log("upLoadFile", "uploadFile 参数为空！");
            if (fileCallback != null)
                fileCallback.onCallBack("{\"result\":\"0\",\"message\":\"文件上传失败，上传参数为空！\"}");
            return;
        }
        final File uploadDocFile = new File(filePath);
        JsonUtil.putString2Json(uploadFileParam, "attachsSize", uploadDocFile.length());
        RequestBody body = RequestBody.create(MediaType.parse(" "), uploadDocFile);
        // filePart stays null only on the early-return path below, so the request is never built
        // without it.
        MultipartBody.Part filePart = null;
        try {
            filePart = MultipartBody.Part.createFormData("file", URLEncoder.encode(uploadDocFile.getName(), "UTF-8"), body);
        } catch (Exception e) {
            if (fileCallback != null)
                fileCallback.onCallBack("{\"result\":\"0\",\"message\":\"文件上传失败，请求参数错误！\"}");
            return;
        }
        String uploadUrl = "";
        uploadUrl = JsonUtil.getString2Json(uploadFileParam, "uploadUrl", "");
        Iterator<String> iterator = uploadFileParam.keys();

        Map<String, RequestBody> params = new HashMap<>();

        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = JsonUtil.getString2Json(uploadFileParam, key, "");
            params.put(key, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), value));
        }

        rxHttpClient.execute(apiService.uploadMultipart(uploadUrl, filePart, params),
                new ProgressCallback<HttpResult>(getContext(), "正在上传文件...") {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (fileCallback != null)
                            fileCallback.onCallBack("{\"result\":\"0\",\"message\":\"文件上传失败！\"}");
                    }

                    @Override
                    public void onNext(HttpResult result) {
                        String resultJson = "";
                        // Server code 0 means success; any other code puts the server message into
                        // the reply JSON after a fixed prefix.
                        if (result.getCode() == 0) {
                            LogUtils.log("upLoadFile", "onSucceed 文件上传成功！");
                            resultJson = "{\"result\":\"1\",\"message\":\"文件上传成功\"}";
                        } else {
                            String msg = result.getMsg();
                            msg = "文件上传失败：" + (TextUtils.isEmpty(msg) ? "" : msg);
                            LogUtils.log("upLoadFile", msg);
                            resultJson = "{\"result\":\"0\",\"message\":\"文件上传失败：" + msg + "\"}";
                        }
                        if (fileCallback != null)
                            fileCallback.onCallBack(resultJson);
                    }
                });
    }

    /**
     * 将文件处理结果回调给JS函数
     *
     * @param filePath
     * @param resultMessage
     */
    private void callbackJs(String filePath, String resultMessage, int resultCode) {
        // Reports to the page only when the parameters saved for this local path include a
        // functionName, otherwise it returns without effect. The result JSON is passed as a
        // single-quoted string argument, so a functionName of onDone produces a call of onDone
        // with that JSON text. Codes used in this class: 0 opened, 1 uploaded, -1 failed.
        String message = "JS回调：code[" + resultCode + "],msg[" + resultMessage + "],filePath[" + filePath + "]";
        if (wpsOpenParams == null) {
            return;
        }
        JSONObject wpsOpenParam = wpsOpenParams.get(filePath);
        if (wpsOpenParam == null) {
            return;
        }
        String functionName = JsonUtil.getString2Json(wpsOpenParam, "functionName", "");
        if (TextUtils.isEmpty(functionName)) {
            return;
        }
        JSONObject resultObj = new JSONObject();
        JsonUtil.putString2Json(resultObj, "code", resultCode);
        JsonUtil.putString2Json(resultObj, "message", resultMessage);
        JsonUtil.putString2Json(resultObj, "result", "");
        String url = "JS回调：javascript:" + functionName + "('" + resultObj.toString() + "')";
        webView.loadUrl("javascript:" + functionName + "('" + resultObj.toString() + "')");
    }

    /**
     * the webview 是否允许访问的网站
     *
     * @param host
     * @return
     */
    private boolean isTrustedHost(String host) {
        // A host matches a configured domain exactly or as a subdomain: with domains a.com,b.org,
        // both a.com and x.a.com match but xa.com does not, because the suffix must include the
        // dot. An empty baseWebDomain accepts every host; a null or empty host accepts none.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (TextUtils.isEmpty(BuildProperties.baseWebDomain)) {
            return true;
        }
        // Entries are not trimmed, so a space after a comma becomes part of that domain string.
        String[] weihos = BuildProperties.baseWebDomain.split(",");
        for (String domain : weihos) {
            if (host.equals(domain) || host.endsWith("." + domain))
                return true;
        }
        return false;
    }

    /**
     * webView是否允许访问 url
     *
     * @param url
     * @return
     */
    private boolean isAllowedUrl(String url) throws URISyntaxException {
        if (url.startsWith("file://")) {
            if (url.indexOf("../") > 0) {
                return false;
            }
            if (url.indexOf("/android_asset") == -1 && url.indexOf("/android_res") == -1) {
                return false;
            }
            return true;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * 清除所有的cookies
     */
    private void clearCookies() {
        // Removes every cookie held by the CookieManager singleton, not only this page's;
        // initWebView calls it once before the first sync and load.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * 取消FileChooser
     */
    public static void cancelFileChooser() {
        // Answers the pending chooser with null so the page's file input is released;
        // uploadMessage is also cleared, while uploadMessages keeps its reference until the next
        // chooser replaces it.
        if (uploadMessages != null) {
            uploadMessages.onReceiveValue(null);
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    /**
     * 初始化web 头部操作栏
     */
    private void initToolbar() {
        // Casts the host activity to WebActivity, which is why onViewCreated calls it only when
        // showNavBar is true; the right-side text it adds finishes the activity.
        webActivity = (WebActivity) getActivity();
        webActivity.setRightText(true, "关闭", "#ffffff", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webActivity.finish();
            }
        });
    }

    /**
     * 带Cookie下载
     *
     * @param url               下载的Url
     * @param token             请求携带的cookie
     * @param boolean4OpenAfter 是否下载完成后用WPS打开
     */
    private void downloadFile(final String url, String token, boolean boolean4OpenAfter) {
        // Fetches the URL with the given cookie string through WebRequests and writes the body
        // into FileStorage's base directory. With openAfter true the file goes to openFileInWps,
        // keyed by the URL, and the loading dialog stays up for the plugin callbacks to close;
        // otherwise the dialog is hidden and the file opens in a system app.
        final boolean openAfter = boolean4OpenAfter;
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.log("报错", Log.getStackTraceString(t));
                mProgressBarNormal.setVisibility(View.GONE);
                loadingDialog.hide();
                showMessage("下载失败");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // 404 and every other code except 200 end the download with a toast, so a 2xx such
                // as 206 also counts as failure.
                if (response.code() == 404) {
                    mProgressBarNormal.setVisibility(View.GONE);
                    loadingDialog.hide();
                    Toast.makeText(getContext(), "文件不存在", Toast.LENGTH_LONG).show();
                    return;
                }
                if (response.code() != 200) {
                    mProgressBarNormal.setVisibility(View.GONE);
                    loadingDialog.hide();
                    Toast.makeText(getContext(), "下载失败:" + response.code(), Toast.LENGTH_LONG).show();
                    return;
                }
                String headerString = "";
                try {
                    // The name comes from the Content-disposition header when present, else from
                    // the last URL path segment. Example: attachment; filename="a%20b.doc" gives
                    // "a%20b.doc", loses both quotes, then decodes to a b.doc.
                    headerString = response.headers().get("Content-disposition");
                    if (headerString == null) {
                        headerString = url.substring(url.lastIndexOf("/") + 1);
                    } else {

                        // Takes the value after the first = of the second ;-separated part; a
                        // header without that part makes the indexing throw, and the outer catch
                        // reports the failure.
                        headerString = headerString.split(";")[1].split("=")[1];
                        if (headerString.indexOf("\"") == 0) {
                            headerString = headerString.substring(1, headerString.length());
                        }

                        if (headerString.indexOf("\"") == (headerString.length() - 1)) {
                            headerString = headerString.substring(0, headerString.length() - 1);
                        }
                    }

                    try {
                        headerString = URLDecoder.decode(headerString, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // toLocalFileName strips any directory part the server sent, so the file lands
                    // directly in the base directory.
                    String fileName = toLocalFileName(headerString);
                    File u = new File(FileStorage.getBaseDir() + File.separator + fileName);
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();

                        File file = new File(FileStorage.getBaseDir());
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // An existing file with the same name is reused, and the FileOutputStream
                        // below truncates it before writing.
                        File file2 = new File(FileStorage.getBaseDir() + File.separator + fileName);
                        if (!file2.exists()) {
                            file2.createNewFile();
                        }

                        fos = new FileOutputStream(file2);
                        long total = response.body().contentLength();
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Percent of bytes written so far: 512 of 2048 bytes gives 25.
                            int progress = (int) (sum * 1.0f / total * 100);
                            mProgressBarNormal.setProgress(progress);
                        }
                        fos.flush();
                        // 下载完成
                        if (openAfter) {
                            // The URL, not the file path, is the key openFileInWps needs, because
                            // openFileWps saved the parameters under it.
                            openFileInWps(url, file2.getAbsolutePath());
                        } else {
                            mProgressBarNormal.setVisibility(View.GONE);
                            loadingDialog.hide();
                            openDownloadedFile(file2.getPath());
                        }
                    } catch (Exception e) {
                        mProgressBarNormal.setVisibility(View.GONE);
                        loadingDialog.hide();
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.cancel();
                        }
                        showMessage("下载失败");
                    } finally {
                        // Streams are closed here on every path; close errors are ignored because
                        // the download outcome is already decided.
                        if (is != null)
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        if (fos != null)
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                    }
                } catch (Exception e) {
                    // Reached when the file name cannot be parsed or is refused by
                    // toLocalFileName; only the failure message is shown.
                    showMessage("下载失败");
                    e.printStackTrace();
                }
            }
        };

        // The request is sent here; the callback above runs once it completes.
        WebRequests.fetchWithCookies(url, token, callback);
    }

    /**
     * 取下载文件名中的最后一段作为本地文件名
     */
    private static String toLocalFileName(String name) throws IOException {
        // Keeps only the last path element: ../../etc/x.doc gives x.doc and dir/y.pdf gives y.pdf.
        // Names that reduce to empty, . or .. are refused with IOException, which downloadFile's
        // outer catch turns into a failure message.
        String fileName = new File(name).getName();
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            throw new IOException("Invalid file name: " + name);
        }
        return fileName;
    }

    /**
     * 申请存储权限后下载文件
     *
     * @param url       下载地址
     * @param cookies   cookie
     * @param openAfter 下载完成后是否用WPS打开
     */
    public void downloadWithPermission(String url, String cookies, boolean openAfter) {
        // URL and flag are stored in fields first because, when a permission dialog is shown, the
        // 2002 case of onRequestPermissionsResult resumes the download from them. A false return
        // from requestPermissions means no dialog was needed, so the download starts at once.
        downloadUrl = url;
        openAfterDownload = openAfter;
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!PermissionRequester.requestPermissions(getActivity(), permissions, this, 2002, "存储", "我们需要请求您的存储权限，让您可以下载附件到本地")) {
            // openFileWps calls this straight from the bridge thread, so showing the dialog is
            // posted to the UI thread.
            getActivity().runOnUiThread(() -> showDownloadProgress());
            downloadFile(url, "", openAfter);
        }
    }

    /**
     * 用系统应用打开下载的附件
     *
     * @param filePath 本地文件路径
     */
    public void openDownloadedFile(String filePath) {
        // The MIME type comes from the extension after the last dot and is retried in lower case
        // when the exact case is unknown: REPORT.PDF first tries PDF, then pdf. An intent no app
        // can handle shows a toast instead of being started.
        String suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
        String mimeType;
        if (suffix != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
            if (mimeType == null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.toLowerCase());
            }
        } else {
            mimeType = "";
        }
        Intent intent = AttachmentUtils.buildViewIntent(filePath, mimeType);
        if (AttachmentUtils.canResolveIntent(getContext(), intent)) {
            getContext().startActivity(intent);
        } else {
            ToastUtil.showBottomToast("附件打开失败！");
        }
    }

    /**
     * Installed as the WebView's download listener, so files the page links to are fetched through
     * downloadWithPermission without cookies and opened in a system app afterwards; the user
     * agent, disposition and MIME data the WebView supplies are not used.
     */
    private class DownloadStartListener implements DownloadListener {
        private String lastUrl = "";

        public DownloadStartListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            downloadWithPermission(url, "", false);
        }
    }

    /**
     * 获取地理位置
     *
     * @param context
     */
    private void getLocation(Context context) {
        // Starts a location request whose listener reads the latest fix from the application's
        // helper and loads it as a JSON object literal into addressCallbackName.
        LocationHelper.startLocation(context, this, new LocationHelper.LocationUpdateListener() {
            @Override
            public void onLocated() {
                SolvimexApplication solvimexApplication = (SolvimexApplication) context.getApplicationContext();
                LocationHelper locationHelper = solvimexApplication.getThemeHelper();
                String locationJson = locationHelper.toJson();
                DebugLog.log("location", "onUpdate getLocation 返回地址信息： " + locationJson);
                // Without a pending callback name the fix is dropped and the listener stays
                // registered, so a later getAddressInfo can still be answered by it.
                if (addressCallbackName != null) {
                    //返回地址信息JSON
                    webView.loadUrl("javascript:" + addressCallbackName + "(" + locationJson + ")");
                    locationHelper.clearUpdateListener();
                    addressCallbackName = null;
                }
            }
        });
    }

    /**
     * 注册JS Java交互事件。
     */
    private void registerJsHandlers() {
        // Handlers that leave the app keep their callback in a field, and onActivityResult answers
        // it by request code: 12 scan, 13 map location, 14 face capture. Called at the start of
        // initWebView, before the first page loads.
        webView.addHandlerLocal("getSystemInfo", JsBridgeHandlers.createSystemInfoHandler());
        webView.addHandlerLocal("getScanCodeInfo", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                scanCallback = callBackFunction;
                String[] permissions = {Manifest.permission.CAMERA};
                // true means a permission dialog was shown under code 1001; the scan is not
                // restarted by the 1001 result branch, so the page has to call again after the
                // user grants access.
                if (PermissionRequester.requestPermissions(getActivity(), permissions, BaseWebFragment.this, 1001, "相机", "使用扫描二维码功能需要您授权相机访问权限，请授权！")) {
                } else {
                    //打开扫描界面扫描条形码或二维码
                    Intent openCameraIntent = new Intent(getContext(), CaptureActivity.class);
                    ZxingConfig config = new ZxingConfig();
                    config.setPlayBeep(true);
                    config.setShake(true);
                    String scanType = "0";
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.has("scanType")) {
                            scanType = jsonObject.getString("scanType");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // scanType 0, the default, and 2 turn on bar-code decoding; any other value
                    // leaves ZxingConfig's default for that option.
                    if ("0".equals(scanType) || "2".equals(scanType)) {
                        config.setDecodeBarCode(true);
                    }
                    openCameraIntent.putExtra("zxingConfig", config);
                    startActivityForResult(openCameraIntent, 12);
                }
            }
        });
        webView.addHandlerLocal("getLocationInformation", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                locationCallback = callBackFunction;
                String locationType = "1";
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("locationType")) {
                        locationType = jsonObject.getString("locationType");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // locationType 2 and 3 open the map picker and are answered through request 13 in
                // onActivityResult; 1, the default, is answered by LocationHelper's listener; any
                // other value gets no answer.
                switch (locationType) {
                    case "2":
                    case "3":
                        Intent i = new Intent(getContext(), BaiduMapLBSActivity.class);
                        i.putExtra("locationType", locationType);
                        startActivityForResult(i, 13);
                        break;
                    case "1":
                        LocationHelper.startLocation(getActivity(), BaseWebFragment.this, new LocationHelper.LocationUpdateListener() {
                            @Override
                            public void onLocated() {
                                SolvimexApplication solvimexApplication = (SolvimexApplication) getContext().getApplicationContext();
                                LocationHelper locationHelper = solvimexApplication.getThemeHelper();
                                String locationJson = locationHelper.toJson();
                                LogUtils.log("location", "onUpdate getLocation 返回地址信息： " + locationJson);

                                if (locationCallback != null) {
                                    locationCallback.onCallBack(locationJson);
                                }
                                // Removed after the first fix so later updates do not call the
                                // same callback again.
                                locationHelper.clearUpdateListener();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });

        webView.addHandlerLocal("faceAcquisitionOrRecognition", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                faceCallback = callBackFunction;
                String faceType = "1";
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("faceType")) {
                        faceType = jsonObject.getString("faceType");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (PermissionRequester.requestPermissions(getActivity(), permissions, BaseWebFragment.this, 1001, "相机和存储", "使用人脸采集识别功能需要您授权相机和存储访问权限，请授权！")) {
                } else {
                    System.out.println(getActivity().getClass().getName());
                    Intent i = new Intent(getActivity(), HomeActivity.class);
                    // Only faceType 1 and 2 start the capture screen; both use request 14, and the
                    // image comes back through SolvimexApplication.lastMessage rather than the
                    // result Intent.
                    if (faceType.equals("1") || faceType.equals("2")) {
                        startActivityForResult(i, 14);
                    }
                }
            }
        });


        webView.addHandlerLocal("uploadFile", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                // The answer for this request goes through fileCallback, which downLoadAndOpenFile
                // also overwrites, so overlapping upload and download calls share one callback
                // slot.
                fileCallback = callBackFunction;
                try {
                    JSONObject json = new JSONObject(data);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //上传URL参数
                            String uploadUrl = "";

                            try {
                                if (json.has("uploadUrl")) {
                                    uploadUrl = json.getString("uploadUrl");
                                }
                                if (json.has("fileName")) {
                                    String fileName = json.getString("fileName");
                                }
                                if (json.has("cookies")) {
                                    String cookies = json.getString("cookies");
                                }
                            } catch (Exception ex) {
                                if (fileCallback != null)
                                    fileCallback.onCallBack("{\"result\":\"0\",\"message\":\"文件上传失败，请求参数错误！\"}");
                                return;
                            }

                            if (!uploadUrl.startsWith("http://") && !uploadUrl.startsWith("https://")) {
                                if (uploadUrl.indexOf("/apigw/") > -1) {
                                    //拼成完整地址
                                    uploadUrl = BuildProperties.appUrl + uploadUrl.substring(uploadUrl.indexOf("/apigw") + 7);
                                }
                            }
                            // The whole request JSON is handed over, and uploadFileWithCallback
                            // reads its uploadFile object for the URL and form fields.
                            uploadFileWithCallback(json, "");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.addHandlerLocal("downLoadAndOpenFile", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                // Downloads started here pass openAfter false, so the file ends up in a system app
                // rather than wpsPlugin.
                fileCallback = callBackFunction;
                //下载URL参数
                String downUrl = "";
                String cookies = "";
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("downUrl")) {
                        downUrl = jsonObject.getString("downUrl");
                    }
                    if (jsonObject.has("cookies")) {
                        cookies = jsonObject.getString("cookies");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Copied into effectively final locals so the Runnable can capture them; downUrl
                // and cookies were reassigned above and cannot be captured directly.
                String a = downUrl;
                String b = cookies;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String downUrl = a;
                        String cookie = b;
                        // /apigw/ paths become full addresses under BuildProperties.appUrl: in
                        // /apigw/file/1, /apigw is at index 0, so the substring starts at 7 and
                        // appUrl is followed by file/1. A relative URL without /apigw/ is passed
                        // on unchanged.
                        if (downUrl.startsWith("http://") || downUrl.startsWith("https://")) {
                            //下载URL参数正确
                        } else {
                            //下载URL参数错误
                            if (downUrl.indexOf("/apigw/") > -1) {
                                //拼成完整地址重新下载
                                downUrl = BuildProperties.appUrl + downUrl.substring(downUrl.indexOf("/apigw") + 7);
                            }
                        }
                        downloadWithPermission(downUrl, cookie, false);
                    }
                });
            }
        });
    }


    /**
     * Exposed to page scripts as native in initWebView. Its methods may be called on a thread
     * other than the UI thread, which showUpRightButtons checks explicitly, so the ones that
     * change views post that work through runOnUiThread or webView.post.
     */
    private class JsBridge {

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public String getSystemInfo() {
            // Returns a fixed app tag, with a harmony suffix appended when isHarmonyOs is true, so
            // pages can tell the two systems apart.
            String phoneImie = "solvimex";
            if (isHarmonyOs()) {
                phoneImie = "solvimex,harmony";
            }
            return "" + phoneImie;
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void downLoadAndOpenFileForCloud(String url) {

            // Files are saved under the mailDownLoad folder of external storage; only onComplete
            // acts, opening the file in a system app, so progress and failures are not shown to
            // the user.
            String tempPath = Environment.getExternalStorageDirectory() + File.separator + "mailDownLoad" + File.separator;
            DownloadManager downloadManager = DownloadManager.getInstance();
            downloadManager.setSavePath(tempPath);
            downloadManager.setListener(new DownloadListener2() {

                @Override
                public void onProgress(long bytesRead, long contentLength, boolean done, String url, long progress) {

                }

                @Override
                public void onCancel(String url) {

                }

                @Override
                public void onPause(String url) {

                }

                @Override
                public void onStart(String url) {

                }

                @Override
                public void onFailed(String url, String message) {

                }

                @Override
                public void onComplete(String url, File file) {
                    openDownloadedFile(file.getAbsolutePath());
                }

                @Override
                public void onError(String error) {

                }
            });
            downloadManager.download(url);

            return;
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void openDownloadListForCloud(String cookies) throws RemoteException {


            // Starts the download list screen from the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(DownloadListActivity.newIntent(getContext()));
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void chatSelectFiles(String path) {
            Intent intent = new Intent();
            intent.putExtra("file_url", path);
            intent.setAction("send_cloud_disk");
            // Delivered only to receivers holding the named permission; the hosting activity
            // finishes right after sending.
            getContext().sendBroadcast(intent, "com.solvimex.emoa.zjyd.permission.signature");
            getActivity().finish();
        }

        /**
         * Older scan entry: uses request code 2 and the default ZxingConfig, and onActivityResult
         * passes the text to the page's global scanResult function rather than to a bridge
         * callback.
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void Scan() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Intent openCameraIntent = new Intent(getContext(), CaptureActivity.class);
                    startActivityForResult(openCameraIntent, 2);

                }
            });
        }


        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void updateBadgeNumber() {
            // Runs refreshBadgeNumber on a new thread so the page's call returns at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    refreshBadgeNumber();
                }
            }).start();
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void downLoadAndOpenFile(String url) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same /apigw/ rewrite as the downLoadAndOpenFile bridge handler; this
                    // overload sends no cookie.
                    String downUrl = url;
                    if (downUrl.startsWith("http://") || downUrl.startsWith("https://")) {
                        //URL地址正常
                    } else {
                        //URL地址不完整
                        if (downUrl.indexOf("/apigw/") > -1) {
                            //拼成完整地址重新下载
                            downUrl = BuildProperties.appUrl + downUrl.substring(downUrl.indexOf("/apigw") + 7);
                        }
                    }
                    downloadWithPermission(downUrl, "", false);
                }
            });
        }

        /**
         * Overload for pages that pass a cookie string alongside the URL; both go to
         * downloadWithPermission after the same /apigw/ rewrite.
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void downLoadAndOpenFile(String url, String cookie) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String downUrl = url;
                    if (downUrl.startsWith("http://") || downUrl.startsWith("https://")) {
                    } else {
                        //URL地址不完整
                        if (downUrl.indexOf("/apigw/") > -1) {
                            //拼成完整地址重新下载
                            downUrl = BuildProperties.appUrl + downUrl.substring(downUrl.indexOf("/apigw") + 7);
                        }
                    }
                    downloadWithPermission(downUrl, cookie, false);
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void close() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void getAddressInfo(String callbackName) {
            // The name is stored before location starts so getLocation's listener knows which
            // function to call; a second call before the fix arrives replaces it.
            addressCallbackName = callbackName;
            DebugLog.log("location", "onUpdate getLocation 返回地址信息： " + callbackName);
            getLocation(getActivity());
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void reload() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void changeScreen(final int state) {
            // state 1 hides the toolbar and forces landscape; any other value restores portrait
            // and the toolbar. The back key and the home button also restore portrait and the
            // toolbar.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webActivity = (WebActivity) getActivity();
                    if (state == 1) {
                        webActivity.setToolbarVisibility(View.GONE);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        webActivity.setToolbarVisibility(View.VISIBLE);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    }
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void isShowTitle(final boolean isShow) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The cast fails when the host is not a WebActivity; the empty catch then
                    // leaves the toolbar as it was.
                    try {
                        webActivity = (WebActivity) getActivity();
                        if (isShow) {
                            webActivity.setToolbarVisibility(View.VISIBLE);
                        } else {
                            webActivity.setToolbarVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void hideLoading() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoadingDialog();
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void showLoading() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog();
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void setLeftText(final boolean visible, final String position, final String text, final String name) {
            // WebActivity and MainActivity expose differently named setters for the same toolbar
            // slot. The click listener calls the page function given as name with no arguments, so
            // name onBack loads javascript:onBack().
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getActivity() != null) {

                            if (getActivity() instanceof WebActivity) {
                                ((WebActivity) getActivity()).setLeftText(visible, position, text, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        webView.loadUrl("javascript:" + name + "()");
                                    }
                                });
                            } else if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).setLeftTextAction(visible, position, text, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        webView.loadUrl("javascript:" + name + "()");
                                    }
                                });
                            }
                        }
                    } catch (Exception ex) {
                        Log.getStackTraceString(ex);
                    }
                }
            });
        }

        /**
         * Same pattern as setLeftText for the right-hand text slot; a host that is neither
         * WebActivity nor MainActivity ignores the call.
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void setRightText(final boolean visible, final String position, final String text, final String name) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getActivity() != null) {
                            if (getActivity() instanceof WebActivity) {
                                ((WebActivity) getActivity()).setRightText(visible, position, text, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        webView.loadUrl("javascript:" + name + "()");
                                    }
                                });
                            } else if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).setRightTextAction(visible, position, text, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        webView.loadUrl("javascript:" + name + "()");
                                    }
                                });
                            }
                        }
                    } catch (Exception ex) {
                        Log.getStackTraceString(ex);
                    }
                }
            });
        }


        /**
         * Image slots follow the same host split as the text setters, with url as the image source
         * and name as the page function called on click.
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void setLeftImage(final boolean visible, final String url, final String name) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        if (getActivity() instanceof WebActivity) {
                            ((WebActivity) getActivity()).setLeftImage(visible, url, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:" + name + "()");
                                }
                            });
                        } else if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).setLeftImageAction(visible, url, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:" + name + "()");
                                }
                            });
                        }
                    }
                }
            });

        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void setCenterImage(final boolean visible, final String url, final String name) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (getActivity() != null) {
                        if (getActivity() instanceof WebActivity) {
                            ((WebActivity) getActivity()).setCenterImage(visible, url, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:" + name + "()");
                                }
                            });
                        } else if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).setCenterImageAction(visible, url, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:" + name + "()");
                                }
                            });
                        }
                    }
                }
            });

        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void setSecondRightImage(final boolean visible, final String url, final String name) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        if (getActivity() instanceof WebActivity) {
                            ((WebActivity) getActivity()).setSecondRightImage(visible, url, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:" + name + "()");
                                }
                            });
                        } else if (getActivity() instanceof MainActivity) {

                            ((MainActivity) getActivity()).setSecondRightImageAction(visible, url, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:" + name + "()");
                                }
                            });
                        }
                    }
                }
            });

        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void setRightImage(final boolean visible, final String url, final String name) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        if (getActivity() instanceof WebActivity) {
                            ((WebActivity) getActivity()).setRightImage(visible, url, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:" + name + "()");
                                }
                            });
                        } else if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).setRightImageAction(visible, url, new View.OnClickListener() {


                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:" + name + "()");

                                }
                            });
                        }
                    }
                }
            });

        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void showUpRightButtons(final int flag, final boolean visible, final String method) {
            // backListenerEnabled is set on every call, whatever the flag, so back handling moves
            // to the page as soon as any of these buttons is configured.
            backListenerEnabled = true;
            // Flags 301 and 302 re-run the whole method on the UI thread when called from
            // elsewhere; flag 303 posts each of its steps itself.
            if ((flag == 301 || flag == 302) && Looper.myLooper() != Looper.getMainLooper()) {
                getActivity().runOnUiThread(() -> showUpRightButtons(flag, visible, method));
                return;
            }
            // 301 wires the add icon and calls the page function through loadUrl.
            if (flag == 301) {
                if (getActivity() instanceof WebActivity) {
                    ((WebActivity) getActivity()).setViewClickable(R.id.iv_add, visible, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl("javascript:" + method + "()");
                        }
                    });
                }
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setViewVisibleOnClick(R.id.iv_add, visible, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl("javascript:" + method + "()");
                        }
                    });
                }
            } else if (flag == 302) {
                // 302 wires the help icon and runs the page function through evaluateJavascript
                // with an empty result callback.
                if (getActivity() instanceof WebActivity) {
                    ((WebActivity) getActivity()).setViewClickable(R.id.iv_help, visible, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String javascriptMethod = "javascript:" + method + "()";
                            webView.evaluateJavascript(javascriptMethod, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                    });
                }
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setViewVisibleOnClick(R.id.iv_help, visible, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String javascriptMethod = "javascript:" + method + "()";
                            webView.evaluateJavascript(javascriptMethod, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                    });
                }
            } else if (flag == 303) {
                // 303 shows or hides the action bar's up arrow; on MainActivity both display flags
                // follow visible, on WebActivity setHomeAsUpEnabled does the same.
                if (getActivity() instanceof MainActivity) {
                    final ActionBar bar = ((MainActivity) getActivity()).getSupportBar();
                    if (visible) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bar.setDisplayHomeAsUpEnabled(true);//左侧添加一个默认的返回图标
                                bar.setDisplayShowHomeEnabled(true);//显示返回图标
                            }
                        });

                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bar.setDisplayHomeAsUpEnabled(false);
                                bar.setDisplayShowHomeEnabled(false);

                            }
                        });

                    }
                }
                if (getActivity() instanceof WebActivity) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((WebActivity) getActivity()).setHomeAsUpEnabled(visible);
                        }
                    });

                }
            }
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void setTitle(final String title) {
            // Sets the title on whichever of the two host types is present; another host type
            // ignores the call.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        if (getActivity() instanceof WebActivity) {
                            final WebActivity webActivity = (WebActivity) getActivity();
                            webActivity.setToolbarVisibility(View.VISIBLE);
                            webActivity.setTitleHtml(title);
                            // The toolbar was just shown, so an empty title hides it again on
                            // WebActivity, while MainActivity keeps it visible.
                            if (title.equals("")) {
                                webActivity.setToolbarVisibility(View.GONE);
                            }
                        } else if (getActivity() instanceof MainActivity) {
                            final MainActivity mainActivity = (MainActivity) getActivity();
                            mainActivity.setToolbarVisibility(View.VISIBLE);
                            mainActivity.setTitleHtml(title);
                        }
                    }
                }
            });

        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void setTitleColor(final String color) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getActivity() != null) {
                            if (getActivity() instanceof WebActivity) {
                                WebActivity webActivity = (WebActivity) getActivity();
                                webActivity.setToolbarVisibility(View.VISIBLE);
                                webActivity.setTitleTextColor(color);
                            } else if (getActivity() instanceof MainActivity) {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                mainActivity.setToolbarVisibility(View.VISIBLE);
                                mainActivity.setTitleColor(color);
                            }
                        }
                    } catch (Exception ex) {
                        Log.getStackTraceString(ex);
                    }
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void setWaterMark(final boolean show) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        lnWater.setVisibility(View.VISIBLE);
                        // 水印文字：姓名 + 手机号后四位
                        String personName = AppConfig.userInfo.getPersonName();
                        // The watermark text is the person's name followed by the last four
                        // characters of the mobile number, used only when that number is longer
                        // than four characters: an 11-character number contributes characters 7 to
                        // 10.
                        if (!TextUtils.isEmpty(AppConfig.userInfo.getPersonMobile())
                                && AppConfig.userInfo.getPersonMobile().length() > 4) {
                            int length = AppConfig.userInfo.getPersonMobile().length();
                            personName = personName + AppConfig.userInfo.getPersonMobile().substring(length - 4, length);
                        }
                        TiledWatermarkDrawable watermark = new TiledWatermarkDrawable(personName,
                                getResources().getColor(R.color.water_mark), 50,
                                getResources().getColor(R.color.transparent));
                        lnWater.setBackground(watermark);
                    } else {
                        lnWater.setVisibility(View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void shareFriendSend(String path) {
            // Cuts the H5 index URL at its first # and appends path: an index of the form
            // base#/home with path #/doc gives base#/doc. An index URL without # makes indexOf
            // return -1 and substring throw.
            String shareUrl = AppConfig.userInfo.getH5indexUrl()
                    .substring(0, AppConfig.userInfo.getH5indexUrl().indexOf("#")) + path;
            // The link is wrapped as a text message from the current person and handed to the chat
            // screen through its intent.
            String content = MessageJson.buildJson(AppConfig.userInfo.getPersonName(), shareUrl, "text");
            final MsgContent msgContent = new MsgContent();
            msgContent.setMsg_type("text");
            msgContent.setContent(content);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(ChatPersonActivity.createIntentWithMessage(getContext(), 3, msgContent));
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void showBottom(boolean show) {
            if (getActivity() instanceof MainActivity) {
                // Only MainActivity has a bottom bar; any other host ignores the call.
                getActivity().runOnUiThread(() -> ((MainActivity) getActivity()).setBottomBarVisible(show));
            }
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void toLogin() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity in the task before
                    // LoginActivity starts, so back cannot return to this page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtras(new Bundle());
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void sendWvApiParams(String uploadType) {
            try {
                JSONObject jsonObject = new JSONObject(uploadType);
                // Stores the accept value the page sends before opening a file input;
                // onShowFileChooser reads it only when isHarmonyOs is true and then resets it. A
                // missing accept key throws JSONException and keeps the previous value.
                acceptType = jsonObject.getString("accept");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void openVerticallWeb(final String webUrl) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    startActivity(VerticalWebActivity.newIntent(getContext(), webUrl));
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void openHorizontalWeb(final String webUrl) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    startActivity(HorizontalWebActivity.newIntent(getContext(), webUrl));
                }
            });
        }

        //在当前webActivity打开一个新的webView
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void openNewWindow(final String webUrl) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Opens the URL in a new WebActivity started through startActivity, with the
                    // other two intent arguments empty.
                    startActivity(WebActivity.newIntent(getContext(), webUrl, "", ""));
                }
            });
        }


        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void openDialog(final int width, final int height, final int rotate, final String title) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The dialog gets this fragment as target with windowCloseRequestCode, so its
                    // result reaches onActivityResult and is forwarded to the page's
                    // onWindowCloseResult.
                    WebDialogFragment webDialog = WebDialogFragment.newInstance(width, height, rotate, title);
                    webDialog.setTargetFragment(BaseWebFragment.this, windowCloseRequestCode);
                    webDialog.show(getFragmentManager(), "opneDialog");
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void getAudioPermission() {
            // Reports to getAudioPermissionJS: 1 at once when no dialog was needed, 0 when the
            // permission sheet is dismissed, and 1 or 0 from the 3003 result branch after the
            // system dialog.
            String[] permissions = {Manifest.permission.RECORD_AUDIO};
            final PermissionRequester permissionRequester = new PermissionRequester();
            if (permissionRequester.requestPermissionsWithDismiss(getActivity(), permissions, BaseWebFragment.this, 3003, "麦克风", "我们需要请求您的麦克风权限，让您在使用会议管理模块的时候对会议内容进行录音")) {
            } else {
                // Posted to the WebView's thread because this bridge method may run elsewhere.
                webView.post(() -> webView.loadUrl("javascript:getAudioPermissionJS(1)"));
            }
            // The dismiss listener is attached after the request, on the same requester instance
            // that showed the sheet.
            permissionRequester.setDismissListener(new PermissionRequester.OnDismissListener() {
                @Override
                public void onDismiss() {
                    webView.loadUrl("javascript:getAudioPermissionJS(0)");
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void getCameraPermission() {
            String[] permissions = {Manifest.permission.CAMERA};
            // Asks for camera, then storage, and reports 1 to getCameraPermissionJS only when
            // neither needed a dialog; after a dialog, the 3004 and 3005 result branches continue
            // into openCamera or takePhoto rather than answering this function.
            if (PermissionRequester.requestPermissions(getActivity(), permissions, BaseWebFragment.this, 3004, "相机", getActivity().getResources().getString(R.string.permission_camera))) {
            } else {
                String[] permissionStorage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (PermissionRequester.requestPermissions(getActivity(), permissionStorage, BaseWebFragment.this, 3005, "存储", getActivity().getResources().getString(R.string.permission_camera_storage))) {

                } else {
                    webView.loadUrl("javascript:getCameraPermissionJS(1)");
                }
            }
        }

        /**
         * wps打开文件
         *
         * @param configJson json字符串
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void openFileWps(String configJson, String callback) {
            LogUtils.log("openFileWps", "使用WPS打开文件 jsonParams = " + configJson + " functionName = " + callback);
            try {
                // 下载后打开
                JSONObject wpsParam = new JSONObject(configJson);
                // filePath in the JSON is the download URL and becomes the key under which the
                // parameters and callback name wait for downloadFile; an older entry for the same
                // URL is replaced. A missing filePath key throws and the catch shows a parameter
                // error.
                String downloadUrl = wpsParam.getString("filePath");

                if (TextUtils.isEmpty(downloadUrl)) {
                    showMessage("需要编辑的文件下载路径不能为空！");
                    return;
                }
                // A null package name means the editor is not installed; the dialog is shown and
                // no download starts.
                String wpsPackageName = Util.getWPSPackageName(getActivity());
                if (wpsPackageName == null) {
                    showWpsMissingDialog();
                    return;
                }

                // The callback name is stored inside the parameters so callbackJs can find it
                // later from the local path alone.
                if (!TextUtils.isEmpty(callback)) {
                    wpsParam.put("functionName", callback);
                }

                // 保存下载地址-wpsOpenParam
                if (wpsOpenParams == null) {
                    wpsOpenParams = new HashMap<>();
                }
                if (wpsOpenParams.get(downloadUrl) != null) {
                    wpsOpenParams.remove(downloadUrl);
                }
                wpsOpenParams.put(downloadUrl, wpsParam);
                downloadWithPermission(downloadUrl, "", true);
            } catch (JSONException e) {
                e.printStackTrace();
                showMessage("文件打开失败，参数异常！");
            }
        }
    }

    /**
     * Creates the plugin with callbacks that route each result back to the page through
     * callbackJs, keyed by local file path; userName falls back to a fixed placeholder when no
     * user info is loaded.
     */
    private void initWps() {
        if (AppConfig.userInfo != null) {
            userName = AppConfig.userInfo.getPersonName();
        } else {
            userName = "userName";
        }
        handler2 = new Handler();
        SettingPreference settingPreference = new SettingPreference(getActivity());
        settingPreference.setSettingParam("UserName", "");
        wpsPlugin = new WpsPlugin(getActivity(), new WpsPlugin.IWpsPluginInterface() {
            @Override
            public void onOpenFailed(String filePath, String message) {
                LogUtils.log("BWF.iWP.onOpenFailed", message + ":" + filePath);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                callbackJs(filePath, message, -1);
            }

            @Override
            public void onOpenFile(String filePath) {
                // The dialog is dismissed two seconds after the plugin reports the open, through
                // handler2 and then the UI thread, while the page is told code 0 immediately.
                handler2.postDelayed(() -> runDismissOnUiThread(),
                        2000);
                callbackJs(filePath, "打开文件成功", 0);
            }

            @Override
            public void onSaveFile(String filePath) {
                if (wpsOpenParams == null) {
                    return;
                }
                JSONObject wpsOpenParam = wpsOpenParams.get(filePath);
                if (wpsOpenParam == null) {
                    return;
                }
                String openMode = JsonUtil.getString2Json(wpsOpenParam, "openMode", "ReadOnly");
                // Only EditMode and ReadMode saves are uploaded; ReadOnly, the default, is not.
                if ("EditMode".equals(openMode) || "ReadMode".equals(openMode)) {
                    // 上传PDF和文档到服务器
                    try {
                        // Cleared before uploadPdf so its wait only ends when this round's
                        // document upload answers, not an earlier one.
                        uploadFinished = false;
                        uploadPdf(wpsOpenParam, filePath);
                        uploadDocument(wpsOpenParam, filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.log("BWF.iWP.upLoadFileToService", "上传异常！");
                        callbackJs(filePath, "文件上传失败，上传异常！", -1);
                    }
                }
            }

            // Called when the plugin connection ends; the dialog is closed so it cannot stay up
            // after a failed or closed session.
            @Override
            public void unbind(String filePath) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                LogUtils.log("unbind", filePath);
            }

            @Override
            public void onClosedWindow(String filePath) {
            }

            private void dismissLoadingDialog() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }

            private void runDismissOnUiThread() {
                getActivity().runOnUiThread(() -> dismissLoadingDialog());
            }
        });
    }

    /**
     * Shows an informational dialog with its action buttons hidden; both callbacks are empty, so
     * closing it has no further effect.
     */
    private void showWpsMissingDialog() {
        FirstReadDialog firstReadDialog = new FirstReadDialog(getActivity()).build();
        firstReadDialog.setTitle("温馨提示");
        firstReadDialog.applyContentFormat();
        firstReadDialog.setCancelText("取消");
        firstReadDialog.setButtonsVisibility(View.GONE);
        firstReadDialog.setListener(new FirstReadDialog.FirstReadCallback() {
            @Override
            public void onClose() {
            }

            @Override
            public void onRead() {
            }
        });
        firstReadDialog.show();
    }

    /**
     * 是否是harmonyOS
     */
    public static boolean isHarmonyOs() {
        // Detects the system by reflection on a vendor build class; any failure, the class not
        // existing included, counts as false, so ordinary Android devices take the false path.
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Handlers are registered and the clients, settings and native interface installed before the
     * single loadUrl at the end. Cookies are cleared and then synced for homeUrl, so the first
     * request already carries them. Any exception is printed and the page is left unloaded.
     */
    private void initWebView() {
        registerJsHandlers();
        try {
            WebSettings settings = webView.getSettings();

            webView.setWebViewClient(new WebViewClient() {
                // Holds the Referer of the most recently intercepted request;
                // shouldOverrideUrlLoading adds it when it reloads a navigation itself.
                private String referer = "";

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // Every request, sub-resources included, updates referer, so the value used is
                    // whatever request came last.
                    Map<String, String> headers = request.getRequestHeaders();
                    if (headers.containsKey("Referer"))
                        referer = headers.get("Referer");
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                }

                // Always returns true, so the WebView never navigates on its own: http and https
                // are reloaded here with cookies synced and the captured Referer, the one other
                // scheme handled is passed to an external app, and all remaining schemes are
                // dropped.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }
                    // URLs containing downloadById show the download progress bar;
                    // onProgressChanged hides it when the page reaches 100.
                    if (url.contains("downloadById")) {
                        mProgressBarNormal.setVisibility(View.VISIBLE);
                    }
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        syncCookies(url);
                        Map<String, String> headers = new HashMap<>();
                        if (!TextUtils.isEmpty(referer))
                            headers.put("Referer", referer);
                        view.loadUrl(url, headers);
                    } else if (url.startsWith("weixin://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // startActivity throws ActivityNotFoundException when no installed app
                        // handles this scheme.
                        startActivity(intent);
                    }

                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                               SslError error) {
                    // 证书校验失败时终止加载
                    handler.cancel();
                }

                // Syncs cookies for every sub-resource too, so resources from trusted hosts carry
                // the same values as navigations.
                @Override
                public void onLoadResource(WebView webView, String url) {
                    syncCookies(url);
                    super.onLoadResource(webView, url);
                }

                @Override
                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                    super.onPageStarted(webView, url, favicon);
                }

                // The bridge script is injected after every finished page, since a new page starts
                // without it; then a short script sets window.mappType to the app tag unless the
                // page set it already.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (webView != null) {
                        // 注入JsBridge脚本
                        webView.getBridgeTiny().webViewLoadJs((IWebView) view);
                    }

                    // Both branches of this SDK check build and load the same script.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        String mapp = "window.mappType";
                        String index = "solvimex";
                        String mappStr = "";
                        String indent = "\'";
                        mappStr = "(function(){if (" + "window.mappType" + " === " + indent + index + indent + "){console.log(" + "\"window.mappType === 'solvimex'\"" + ");}" + "else{console.log(" + "\"window.mappType = solvimex\"" + "); " + "window.mappType = " + indent + index + indent + "}})();";

                        String javascript = "javascript:%s";

                        webView.loadUrl(String.format(javascript, mappStr));
                    } else {
                        String mapp = "window.mappType";
                        String index = "solvimex";
                        String mappStr = "";
                        String indent = "\'";
                        mappStr = "(function(){if (" + "window.mappType" + " === " + indent + index + indent + "){console.log(" + "\"window.mappType === 'solvimex'\"" + ");}" + "else{console.log(" + "\"window.mappType = solvimex\"" + "); " + "window.mappType = " + indent + index + indent + "}})();";

                        String javascript = "javascript:%s";

                        webView.loadUrl(String.format(javascript, mappStr));
                    }
                }

            });


            webView.setWebChromeClient(new WebChromeClient() {
                // The toolbar is shown only when the page has a title; the title text itself is
                // not set here.
                @Override
                public void onReceivedTitle(WebView webView, String title) {
                    if (getActivity() instanceof WebActivity) {
                        WebActivity webActivity = (WebActivity) getActivity();
                        if (TextUtils.isEmpty(title)) {
                            webActivity.setToolbarVisibility(View.GONE);
                        } else {
                            webActivity.setToolbarVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                    try {
                        //网页加载进度条    newProgress=0-100
                        web_progress.setProgress(newProgress);
                        // Both bars hide at 100; mProgressBarNormal is also the download bar, so a
                        // page that finishes loading hides it during a download as well.
                        if (newProgress >= 100) {
                            mProgressBarNormal.setVisibility(View.GONE);
                            web_progress.setVisibility(View.GONE);

                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }

                //Android 5.0+使用此方法上传文件，待上传的文件通过ValueCallback<Uri[]>返回
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // The callback is stored statically and answered in onActivityResult under
                    // uploadRequestCode.
                    uploadMessages = filePathCallback;
                    // On this path the choice comes from acceptType, sent earlier through
                    // sendWvApiParams, rather than from fileChooserParams.
                    if (isHarmonyOs()) {
                        //鸿蒙系统根据H5传入的accept类型选择：camera/*、image/*或其他
                        if (acceptType.startsWith("camera/*")) {
                            LogUtils.log("openFileDialog", "打开相机新方法");
                            openCamera();
                        } else if (acceptType.startsWith("image/*") || acceptType.startsWith("photo/*")) {
                            LogUtils.log("openFileDialog", "打开相册新方法");
                            openImageChooser();
                        } else {
                            // 打开任意类型文件的选择器
                            openAnyFileChooser();
                        }
                        acceptType = "";
                        return true;
                    }

                    //根据accept类型选择调用相机、相册或任意文件选择器
                    fromCamera = false;
                    fromGallery = false;
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    for (int i = 0; i < acceptTypes.length; i++) {

                        if (acceptTypes[i].startsWith("camera")) {
                            fromCamera = true;
                            openCamera();
                            break;
                        }
                        if (acceptTypes[i].startsWith("image") || acceptTypes[i].startsWith("photo")) {
                            fromGallery = true;
                            openImageChooser();
                            break;
                        }
                    }
                    //添加全类型文件的支持
                    if (fromCamera == false && fromGallery == false) {
                        openAnyFileChooser();
                    }
                    return true;
                }

                // Single-file path used by older engines; it always opens the image chooser,
                // whatever acceptType says.
                @Override
                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                    uploadMessage = valueCallback;
                    openImageChooser();
                }


                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                    // Grants geolocation to every origin for this request only; false as the third
                    // argument means the grant is not remembered.
                    callback.invoke(origin, true, false);
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            });
            settings.setJavaScriptEnabled(true);
            // Registered before the single loadUrl below, so pages can call window.native from
            // their first script.
            webView.addJavascriptInterface(new JsBridge(), "native");
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setDefaultTextEncodingName("utf-8");
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            settings.setNeedInitialFocus(false);
            settings.setSupportZoom(true);
            settings.setTextZoom(100);
            settings.setGeolocationEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadsImagesAutomatically(true);
            // Pages are always fetched from the network, never from the HTTP cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setDomStorageEnabled(true);
            settings.setSavePassword(false);
            webView.setDownloadListener(new DownloadStartListener());

            FloatingActionButton fab = new FloatingActionButton(getActivity());

            RelativeLayout.LayoutParams fabParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            fabParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            fabParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fab.setElevation(5.0f);
            }

            if (getActivity() instanceof WebActivity) {
                final WebActivity webActivity = (WebActivity) getActivity();
                webActivity.setToolbarVisibility(View.VISIBLE);
                // The initial title comes from the TITLE argument; later page titles only toggle
                // the toolbar's visibility.
                webActivity.setTitleHtml(getArguments().getString("TITLE"));
            }
            // Created here, so showDownloadProgress and showLoadingDialog can only run after
            // initWebView.
            loadingDialog = new LoadingDialog(getContext());

            clearCookies();
            syncCookies(homeUrl);
            // A homeUrl that fails isAllowedUrl is not loaded; an alert script runs in its place.
            if (isAllowedUrl(homeUrl)) {
                webView.loadUrl(homeUrl);
            } else {
                webView.loadUrl("javascript:alert('您访问的页面存在安全风险！');");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示下载loading
     */
    private void showDownloadProgress() {
        // The user may cancel the dialog, which closes only the dialog; nothing here stops the
        // download it belongs to.
        loadingDialog.setLoadingText("正在下载文件...");
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 隐藏加载框
     */
    private void hideLoadingDialog() {
        // hide keeps the dialog object for the next show; downloadFile also uses hide.
        loadingDialog.hide();
    }

    /**
     * 显示加载框
     */
    private void showLoadingDialog() {
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds the annotated views here, and unbinder releases them in onDestroyView.
        rootView = inflater.inflate(R.layout.fragment_tbswebview, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments returns null when the creator set no arguments, which throws here; H5_URL
        // must be present for the page to load.
        homeUrl = getArguments().getString("H5_URL");
        appCode = getArguments().getString("appCode");
        webView = (X5WebView) view.findViewById(R.id.webview);
        rxHttpClient = Injection.provideHttpClient();
        apiService = rxHttpClient.createService(ApiService.class);

        // 设置软键盘模式：默认隐藏，弹出时调整窗口大小
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Creates loadingDialog and loads the page, so it must run before initWps and before any
        // bridge call that shows a dialog.
        initWebView();
        // Skipped when the host is not a WebActivity, since initToolbar casts to it.
        if (showNavBar) initToolbar();
        // Runs last; openFileInWps needs the wpsPlugin created here.
        initWps();
    }

    /**
     * Set in onShowFileChooser only to decide whether the any-file chooser is needed, and reset at
     * the start of each call.
     */
    boolean fromCamera = false;
    boolean fromGallery = false;


    /**
     * WebView相机拍摄回调，调用系统相机，并将相机拍摄生成的照片保存到指定路径
     */
    public void takePhoto() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//启动相机
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The photo goes to a file in the external storage root named by the current time in
        // milliseconds, so each capture gets a new file.
        cameraFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");//图片存放
        // From Android N a file Uri passed to another app throws FileUriExposedException, so a
        // FileProvider content Uri with read permission is used; the authority string must match
        // the provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(getContext(), "com.solvimex.emoa.zjyd.provider", cameraFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            cameraUri = Uri.fromFile(cameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);//更改系统默认存储路径
        // The camera result comes back under uploadRequestCode, usually with null data, and
        // onActivityResult then uses cameraUri.
        startActivityForResult(intent, uploadRequestCode);
    }

    /**
     * Set only by sendWvApiParams and consumed by the isHarmonyOs branch of onShowFileChooser.
     */
    String acceptType = "";

    /**
     * Camera permission is checked first, storage second; a pending dialog resumes through
     * onRequestPermissionsResult, where 3004 calls openCamera again to reach the storage check and
     * 3005 calls takePhoto.
     */
    public void openCamera() {
        String[] permissionStorage = {Manifest.permission.CAMERA};
        PermissionRequester.setNeedsWebReload(true);
        if (PermissionRequester.requestPermissions(getActivity(), permissionStorage, BaseWebFragment.this, 3004, "相机", getActivity().getResources().getString(R.string.permission_camera))) {

        } else {
            String[] permissionStorages = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (PermissionRequester.requestPermissions(getActivity(), permissionStorages, BaseWebFragment.this, 3005, "存储", getActivity().getResources().getString(R.string.permission_camera_storage))) {

            } else {
                //调用相机拍摄
                takePhoto();
            }
        }
    }

    public void openAnyFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        // Started only when some app can handle the intent.
        if (i.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(i, "File Chooser"), uploadRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are matched by request code: 1000 dialog, 300 file chooser and camera, 2 older
        // scan, 12 bridge scan, 13 map location, 14 face capture, 9019 location. The branches for
        // 1000, 12 and 13 return early; the others fall through later checks that cannot match the
        // same code.
        if (requestCode == windowCloseRequestCode && resultCode == Activity.RESULT_OK) {
            // With RESULT_OK the dialog must supply an Intent; the JSON extra is inserted into the
            // call as raw script text, so it has to be a valid script expression such as an object
            // literal.
            final String json = data.getStringExtra("JSON");
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:onWindowCloseResult(" + json + ")");
                }
            });
            return;
        }

        if (requestCode == uploadRequestCode) {
            // No pending chooser callback means the result is dropped.
            if (null == uploadMessage && null == uploadMessages) {
                return;
            }

            Uri[] result = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    //处理多选的情况
                    String dataString = data.getDataString();
                    // With multiple selection the ClipData items fill the array, but a non-null
                    // data string then replaces it with that single Uri; three picked files with a
                    // data string set deliver one Uri.
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        result = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            result[i] = uri;
                        }
                    }
                    if (dataString != null) {
                        result = new Uri[]{Uri.parse(dataString)};
                    }
                } else {
                    // The camera returns no Intent when EXTRA_OUTPUT is set, so the Uri saved by
                    // takePhoto is used; a cancelled pick leaves result null, which tells the page
                    // nothing was chosen.
                    if (cameraUri != null) {
                        result = new Uri[]{cameraUri};
                    }
                    cameraUri = null;
                }
            }
            if (uploadMessages != null) {
                uploadMessages.onReceiveValue(result);
            } else if (uploadMessage != null) {
                // The single-file callback receives only the first Uri and is then cleared.
                uploadMessage.onReceiveValue(result != null ? result[0] : null);
                uploadMessage = null;
            }
        }
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    //显示扫描到的内容
                    String codedContent = data.getStringExtra("codedContent");
                    // JSONObject.quote escapes the scanned text into a quoted script string
                    // literal before it is evaluated.
                    webView.evaluateJavascript("scanResult(" + JSONObject.quote(codedContent) + ")", null);
                }
            }
        }
        String message = "";
        String result = "";
        String info = "";
        String longitude = "";
        String latitude = "";
        String address = "";
        //扫码
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK reaches here, so a cancelled scan leaves scanCallback set and the
            // page gets no answer; a success sends result 1, a message and scanInfo.
            if (data != null) {
                info = data.getStringExtra("codedContent");
                result = "1";
                message = "扫描成功";
            } else {
                result = "0";
                message = "扫描失败";
            }

            JSONObject resultJO = new JSONObject();
            JsonUtil.putString2Json(resultJO, "result", result);
            JsonUtil.putString2Json(resultJO, "message", message);
            JsonUtil.putString2Json(resultJO, "scanInfo", info);
            if (scanCallback != null) {
                System.out.println("scanCallBackFunction.onCallBack: " + resultJO.toString());
                scanCallback.onCallBack(resultJO.toString());
                System.out.println("scanCallBackFunction.onCallBack finish ");
                scanCallback = null;
            }
            return;
        }

        //百度地图

        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            // Cancelled map picks are not answered either; a success sends longitude, latitude and
            // address as strings from the picker's extras.
            if (data != null) {
                longitude = data.getStringExtra("longitude");
                latitude = data.getStringExtra("latitude");
                address = data.getStringExtra("address");
                result = "1";
                message = "定位成功";
            } else {
                result = "0";
                message = "定位失败，请重试";
            }

            JSONObject resultJO = new JSONObject();
            JsonUtil.putString2Json(resultJO, "result", result);
            JsonUtil.putString2Json(resultJO, "message", message);
            JsonUtil.putString2Json(resultJO, "longitude", longitude);
            JsonUtil.putString2Json(resultJO, "latitude", latitude);
            JsonUtil.putString2Json(resultJO, "address", address);
            if (locationCallback != null) {
                locationCallback.onCallBack(resultJO.toString());
            }
            return;
        }

        //人脸采集
        if (requestCode == 14) {
            // Answered whatever resultCode is: a non-empty SolvimexApplication.lastMessage counts
            // as a captured image and is sent as image, then reset to empty so the next capture
            // starts clean.
            if (faceCallback != null) {
                JSONObject resultJO = new JSONObject();
                if (!"".equals(SolvimexApplication.lastMessage)) {
                    result = "1";
                    message = "采集成功";
                    JsonUtil.putString2Json(resultJO, "result", result);
                    JsonUtil.putString2Json(resultJO, "message", message);
                    JsonUtil.putString2Json(resultJO, "image", SolvimexApplication.lastMessage);
                } else {
                    result = "0";
                    message = "采集失败";
                    JsonUtil.putString2Json(resultJO, "result", result);
                    JsonUtil.putString2Json(resultJO, "message", message);
                    JsonUtil.putString2Json(resultJO, "image", "");
                }
                SolvimexApplication.lastMessage = "";
                faceCallback.onCallBack(resultJO.toString());
            }
        }
        // After a result with code 9019 the location is requested again, and getLocation reports
        // it to addressCallbackName.
        if (requestCode == 9019) {
            getLocation(getContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Releases the ButterKnife bindings and lets wpsPlugin clean up when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();

        // wpsPlugin is null when initWps never ran, for example when initialisation failed
        // earlier.
        if (wpsPlugin != null) {
            wpsPlugin.onDestroy();
        }
    }

    /**
     * The home button mirrors onBackKey: restore portrait and the toolbar, then let the page
     * handle back through backEventListener or go back in history, finishing the activity when
     * there is none.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            try {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                webActivity = (WebActivity) getActivity();
                webActivity.setToolbarVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.getMessage();
            }

            // The cast above fails silently for a non-WebActivity host, so this back handling
            // still runs there.
            if (backListenerEnabled) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:backEventListener()");
                    }
                });
            } else {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().finish();
                }

            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Each case re-checks permissions rather than reading grantResults, then resumes the action
     * that asked: 3004 and 3005 continue the camera flow, 3003 reports audio to the page, 2002
     * restarts the stored download, 9020 requests location. Below Android M the runtime checks are
     * skipped.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        switch (requestCode) {
            // 1001 comes from the scan and face handlers; the action is not restarted, and a toast
            // asks the user to try again when storage is granted.
            case 1001: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (locationHelper != null) {
                            locationHelper.dismiss();
                        }
                    }
                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getActivity(), "存储权限已开启，请重新操作", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                return;
            }
            // On M and above a granted camera calls openCamera again, which now moves on to the
            // storage check; below M the photo is taken directly.
            case 3004: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        PermissionRequester.dismissSheet();
                        openCamera();
                    } else {
                        PermissionRequester.dismissSheet();
                        Toast.makeText(getActivity(), "没有开启照相权限，不能打卡摄像机", Toast.LENGTH_LONG).show();
                    }
                } else {
                    takePhoto();
                }
                return;
            }

            case 3005: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The photo is taken when either storage permission is granted; only both
                    // denied blocks it.
                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        Toast.makeText(getActivity(), "没有开启存储权限，不能打卡摄像机上传图片", Toast.LENGTH_LONG).show();
                    } else {
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
                PermissionRequester.dismissSheet();
                return;
            }

            // Sends 1 only when recording was granted on M and above; below M the answer is always
            // 0.
            case 3003: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        webView.loadUrl("javascript:getAudioPermissionJS(1)");
                    } else {
                        webView.loadUrl("javascript:getAudioPermissionJS(0)");
                    }
                } else {
                    webView.loadUrl("javascript:getAudioPermissionJS(0)");
                }
                PermissionRequester.dismissSheet();
                return;
            }
            case 2002: {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Both storage permissions must be granted for the download to restart from
                    // downloadUrl and openAfterDownload; either way the dialog is hidden and the
                    // sheet dismissed.
                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // 权限已开启，重新下载文件
                        downloadFile(downloadUrl, "", openAfterDownload);
                    }
                }
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                PermissionRequester.dismissSheet();
                return;
            }
            // Both coarse and fine location must be granted before getLocation runs; the location
            // sheet is dismissed either way.
            case 9020: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        getLocation(getContext());
                    }
                }
                if (LocationHelper.locationSheet != null) {
                    LocationHelper.locationSheet.dismiss();
                }
                return;
            }
            // Codes not listed here go to the base class.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 通知h5页面有返回键按下了
     */
    public void notifyBackEvent() {
        // Lets the host activity forward a back press to the page's backEventListener directly,
        // without the orientation and history handling of onBackKey.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:backEventListener()");
            }
        });
    }

    /**
     * Not a framework callback, so it runs only when the host calls it; the back key is always
     * consumed with true, and any other key returns false for the activity to handle.
     */
    public boolean onBackKey(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) { //表示按返回键
            try {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                webActivity = (WebActivity) getActivity();
                webActivity.setToolbarVisibility(View.VISIBLE);
            } catch (Exception ex) {
            }

            // Same decision as the home button: the page handles back once backListenerEnabled is
            // set, otherwise history back or finish.
            if (backListenerEnabled) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:backEventListener()");
                    }
                });
            } else {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().finish();
                }
            }
            return true;
        }

        return false;
    }
}
