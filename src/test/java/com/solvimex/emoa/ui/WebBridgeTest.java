/*
 * Robolectric tests of WebActivity and the screens its pages reach: bridge calls from a page to
 * native handlers, a web dialog and the affairs page, location and face capture, documents edited
 * in the document app and previewed, and attachment downloads with pause and resume. Before each
 * test the setup starts OfficeApiServer, grants camera and storage permissions and logs in, and
 * open builds a WebActivity for one fixed page url. Page calls take two routes. call sends a named
 * handler call through StartApp.bridge and reads the answer from the JavaScript last evaluated on
 * the WebView. callNative invokes a method on the object registered as the page's native
 * interface. Intents the app starts are caught through the shadow application, the target activity
 * is built, and its result is handed back with receiveResult.
 */
package com.solvimex.emoa.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.demo.plugin.WpsPlugin;
import cn.norvavio.moffice.demo.util.Util;
import com.solvimex.emoa.StartApp;
import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.ui.main.affair.AffairFragment;
import com.solvimex.emoa.data.repository.DownloadInfoModel;
import com.solvimex.emoa.net.download.filedownlibrary.DownloadInfo2;
import com.solvimex.emoa.ui.oa.detail.attach.AttachActivity;
import com.solvimex.emoa.ui.web.DownloadListActivity;
import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.widget.RoundProgressBar;
import com.solvimex.emoa.ui.web.FileActivity;
import com.solvimex.emoa.ui.web.HorizontalWebActivity;
import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.widget.face.HomeActivity;
import com.solvimex.emoa.widget.lbs.BaiduMapLBSActivity;
import com.solvimex.emoa.zjyd.R;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.json.JSONObject;
import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Timer;

import stubs.server.OfficeApiServer;

import static com.solvimex.emoa.ui.WebAppsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E4 the web container (the stand-in's page with the session's cookies, and the page's bridge calls), E5 its dialog
 * and the affairs page, E6 location and face capture for a page, E7 its
 * documents in the document app and their preview, E8 a page's downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private Application app;
    private String url;

    @Before
    public void startServer() throws Exception {
        StartApp.dalvikRetrofit();
        OfficeApiServer.start();
        app = RuntimeEnvironment.getApplication();
        // ButterKnife turns clicks back on from a posted message; a test that ends before it runs leaves them off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Permissions are granted up front so that the scan, capture and file steps start their
        // screens instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every test begins logged in; the intent for the main screen that the login starts is not
        // used.
        WebAppsTest.login(app);
        // The url is built from the server's base url after the server has started, since the base
        // is only known once it is running.
        url = OfficeApiServer.baseUrl() + "mindex.html#/home/content/ecoa.gwgl.list/ecoa.gwgl.list?productCode=zjyoa";
    }

    @After
    public void stopServer() {
        OfficeApiServer.stop();
        if (SolvimexApplication.timer == null) SolvimexApplication.timer = new Timer();
        AppConfig.userInfo = null;
        // FileProvider keeps the roots it read first; each test has storage folders of its own
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
    }

    private Activity open() {
        // newIntent carries the url, a title and a module code. idle lets the page load and the
        // bridge set itself up before the test drives it.
        Activity web = Robolectric.buildActivity(WebActivity.class, WebActivity.newIntent(app, url, "公文管理", "gwgl")).setup().get();
        idle();
        return web;
    }

    private static String call(Activity page, String handler, String data) throws Exception {
        // bridge sends the named call with its data and returns the WebView that the call went to.
        WebView web = StartApp.bridge(page.getWindow().getDecorView(), handler, data);
        // A handler answers by evaluating JavaScript on the WebView, so the last evaluated script
        // is read before and after idle. The reference comparison detects whether a new evaluation
        // happened: the same String object means no answer and gives null, and otherwise
        // callbackData extracts the data passed to the callback.
        String before = shadowOf(web).getLastEvaluatedJavascript();
        idle();
        String after = shadowOf(web).getLastEvaluatedJavascript();
        return after == before ? null : StartApp.callbackData(after);
    }

    /** A page's call of a method of the object the app added as window.native (the web engine's part). */
    private static void callNative(WebView web, String name, Object... args) throws Exception {
        // The object registered under the name native is fetched through the WebView's shadow.
        // Methods are matched by name and argument count only, so the first public method with
        // that count is used and the arguments must already have fitting types.
        Object nativeSide = shadowOf(web).getJavascriptInterface("native");
        for (java.lang.reflect.Method m : nativeSide.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                // setAccessible lets a public method be invoked even when the class that declares
                // it is not public.
                m.setAccessible(true);
                m.invoke(nativeSide, args);
                return;
            }
        }
        throw new AssertionError("no native." + name);
    }

    @Test
    public void pageLoadsWithTheSessionAndBridgeCallsReachTheirHandlers() throws Exception {
        Activity page = open();
        // bridge is used here only to obtain the WebView; the answer to this call is read through
        // call below.
        WebView web = StartApp.bridge(page.getWindow().getDecorView(), "getSystemInfo", null);
        // The page has loaded the given url, and the cookies for that url hold the logged-in
        // user's name, so the session has reached the web view.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains(AppConfig.currentUserName));

        // getSystemInfo answers with a JSON envelope of body, code and message.
        assertEquals("{\"body\":\"\",\"code\":\"success\",\"message\":\"成功！\"}", call(page, "getSystemInfo", null));
        // setTitle with bool true answers with an empty string and sets the title bar's text.
        assertEquals("", call(page, "setTitle", "{\"bool\":true,\"text\":\"公文拟稿\"}"));
        assertEquals("公文拟稿", ((TextView) page.findViewById(R.id.tv_main_title)).getText().toString());

        // setRightText sends no immediate answer. Its answer, an empty string, comes only when the
        // text it shows is tapped.
        assertEquals(null, call(page, "setRightText", "{\"bool\":true,\"text\":\"保存\",\"color\":\"#333333\"}"));
        TextView right = page.findViewById(R.id.tv_right_text);
        assertEquals("保存", right.getText().toString());
        right.performClick();
        assertEquals("", StartApp.callbackData(shadowOf(web).getLastEvaluatedJavascript()));

        // openHorizontalWeb given a url starts HorizontalWebActivity.
        call(page, "openHorizontalWeb", "{\"url\":\"" + url + "\"}");
        Intent horizontal = shadowOf(app).getNextStartedActivity();
        assertEquals(HorizontalWebActivity.class.getName(), horizontal.getComponent().getClassName());

        // A scan request starts CaptureActivity. The answer comes only after the scan result is
        // handed back, and it carries the scanned text.
        call(page, "getScanCodeInfo", "{\"scanType\":\"1\"}");
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "ABC-123"));
        idle();
        assertEquals("{\"result\":\"1\",\"message\":\"扫描成功\",\"scanInfo\":\"ABC-123\"}",
                StartApp.callbackData(shadowOf(web).getLastEvaluatedJavascript()));

        // closeWindow finishes the activity that hosts the page.
        call(page, "closeWindow", null);
        assertTrue(page.isFinishing());
    }

    /** E5: a page's native.openDialog shows its page in a web dialog; the affairs page opens the user's home page. */
    @Test
    public void webDialogAndAffairsPageOpenTheirPages() throws Exception {
        Activity page = open();
        // webView finds the WebView inside the decor view without sending any call.
        WebView web = StartApp.webView(page.getWindow().getDecorView());
        String dialogUrl = OfficeApiServer.baseUrl() + "mindex.html#/home/content/ecoa.hygl.list/ecoa.hygl.list?productCode=zjyoa";
        // The four arguments match openDialog by count; afterwards only the url is checked.
        callNative(web, "openDialog", 0, 600, 800, dialogUrl);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog has a WebView of its own, and that WebView loaded the requested url.
        assertEquals(dialogUrl, shadowOf(StartApp.webView(dialog.getWindow().getDecorView())).getLastLoadedUrl());

        // AffairFragment is hosted in a plain FragmentActivity and committed with commitNow, so
        // its view exists before idle; it is expected to load the server's home route.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AffairFragment.newInstance()).commitNow();
        idle();
        assertEquals(OfficeApiServer.baseUrl() + "mindex.html#/home",
                shadowOf(StartApp.webView(host.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /** E6: the location and the face capture that a page asks for run on their stand-ins and answer its callback. */
    @Test
    public void locationAndFaceCaptureAnswerThePage() throws Exception {
        Activity page = open();
        // The location request with locationType 2 leads to the map picker, which idle lets the
        // app start.
        WebView web = StartApp.bridge(page.getWindow().getDecorView(), "getLocationInformation", "{\"locationType\":\"2\"}");
        idle();
        Intent pick = shadowOf(app).getNextStartedActivity();
        Activity map = Robolectric.buildActivity(BaiduMapLBSActivity.class, pick).setup().get();
        idle();
        // The map screen's list has two rows with the same address text; the Activity form of
        // texts lays the screen out so the rows exist.
        assertEquals("广东省湛江市赤坎区广东省湛江市赤坎区", WebAppsTest.texts(map, R.id.rv_address_list));
        ((RecyclerView) map.findViewById(R.id.rv_address_list)).getChildAt(0).performClick();
        assertTrue(map.isFinishing());
        // The map's own result code and intent are passed back to the page as the system would
        // deliver them. The page then answers with coordinates and an address.
        shadowOf(page).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        idle();
        assertEquals("{\"result\":\"1\",\"message\":\"定位成功\",\"longitude\":\"110.3594\",\"latitude\":\"21.2707\","
                + "\"address\":\"广东省湛江市赤坎区\"}", StartApp.callbackData(shadowOf(web).getLastEvaluatedJavascript()));

        // A camera activity is registered with an image-capture filter in the default category, so
        // the face screen's capture intent resolves to an activity.
        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.CaptureActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        StartApp.bridge(page.getWindow().getDecorView(), "faceAcquisitionOrRecognition", "{\"faceType\":\"1\"}");
        idle();
        Intent faceIntent = shadowOf(app).getNextStartedActivity();
        // Setting up HomeActivity starts the image-capture intent straight away, and that is the
        // next started activity.
        Activity face = Robolectric.buildActivity(HomeActivity.class, faceIntent).setup().get();
        Intent shot = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The camera's reply is an 8 by 8 bitmap under the extra data.
        shadowOf(face).receiveResult(shot, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertTrue(face.isFinishing());
        // The face screen finishes once it has the image, and its result code is passed back to
        // the page without an intent.
        shadowOf(page).receiveResult(faceIntent, shadowOf(face).getResultCode(), null);
        idle();
        // Only the message and a non-empty image field are checked, because the encoded image
        // depends on the bitmap's encoding.
        JSONObject answer = new JSONObject(StartApp.callbackData(shadowOf(web).getLastEvaluatedJavascript()));
        assertEquals("采集成功", answer.getString("message"));
        assertTrue(answer.getString("image").length() > 0);
    }

    /** A viewer app for files of this type, as the phone may have. */
    private void installViewer(String mimeType) throws Exception {
        // A single ACTION_VIEW activity is registered for the given mime type, so the app's
        // open-file intent has a target; if called again, the same component only gains another
        // filter.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(mimeType);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** E8: a page downloads an attachment through the download manager; the transfer list shows it and opens it. */
    @Test
    public void pageDownloadsAnAttachmentAndTheTransferListShowsAndOpensIt() throws Exception {
        installViewer("text/plain");
        Activity page = open();
        WebView web = StartApp.webView(page.getWindow().getDecorView());
        // The server answers att1 with a text file. It is expected under mailDownLoad in external
        // storage, with the file name the server gives.
        callNative(web, "downLoadAndOpenFileForCloud", OfficeApiServer.baseUrl() + "common/attachment/downloadById?attachIds=att1");
        idle();
        File file = new File(Environment.getExternalStorageDirectory(), "mailDownLoad/会议纪要.txt");
        assertEquals("五月份工作例会纪要：按期完成各项任务。", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // Once the download is done, the app opens the file with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        // The page's call starts the download list, which is built from the intent it started.
        callNative(web, "openDownloadListForCloud", "");
        idle();
        Intent listIntent = shadowOf(app).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(DownloadListActivity.class, listIntent).setup().get();
        idle();
        ListView rows = list.findViewById(R.id.lv_list);
        // The row views are taken from the adapter directly, so no layout pass is needed here.
        assertEquals("会议纪要.txt", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_title)).getText().toString());
        // a download made at 20:18 shows that hour
        ((DownloadInfo2) rows.getAdapter().getItem(0)).setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-06 20:18").getTime());
        // The time is formatted in the default zone, the same zone the parse above used, so 20:18
        // comes back unchanged with seconds added.
        assertEquals("2024-05-06 20:18:00", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_name_time)).getText().toString());
        // A tap on the row opens the downloaded file again with ACTION_VIEW.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * E8: an OA document's attachments (AttachActivity, opened with their JSON and DOC_ID): a tap downloads one with
     * progress and opens it, the next tap opens it again; a tap during a download pauses it, the next resumes it.
     */
    @Test
    public void attachmentsDownloadOpenPauseAndResume() throws Exception {
        // The pdf needs both a viewer for application/pdf and the pdf extension mapped to that
        // type, so that looking up the file's extension gives a type the viewer handles.
        installViewer("application/pdf");
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // the phone's shared storage is mounted: the app keeps its files there (FileStorage picks it on first use)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // rootDir is cleared so that FileStorage picks its base directory anew under mounted
        // storage.
        ReflectionHelpers.setStaticField(FileStorage.class, "rootDir", null);
        // There are two records: row 0 is the pdf att2 and row 1 is the text file att1, and the
        // taps below rely on that order.
        String data = "[{\"Id\":\"att2\",\"name\":\"工作方案.pdf\",\"location\":\"common/attachment/downloadById?attachIds=att2\","
                + "\"updateTime\":\"2024-05-07 09:00:00\"},{\"Id\":\"att1\",\"name\":\"会议纪要.txt\","
                + "\"location\":\"common/attachment/downloadById?attachIds=att1\",\"updateTime\":\"2024-05-06 10:00:00\"}]";
        // visible() attaches the window, so the list can be laid out and its rows clicked.
        Activity page = Robolectric.buildActivity(AttachActivity.class,
                new Intent(app, AttachActivity.class).putExtra("DOC_ID", "d1").putExtra("Data", data)).setup().visible().get();
        idle();
        View root = page.getWindow().getDecorView(); // a frame of the screen: the list has its rows
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        ListView rows = page.findViewById(R.id.lv_attach);
        // The first tap starts the download, and the row's progress bar becomes visible at once,
        // before any idle.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.pb_percent).getVisibility());
        idle();
        // After idle the progress is full and the done toast shows, with its text read from the
        // toast view's tag.
        assertEquals(100, ((RoundProgressBar) rows.getChildAt(0).findViewById(R.id.pb_percent)).getProgress());
        assertEquals("下载完成", ShadowToast.getLatestToast().getView().getTag()); // the app's toast view, tagged with its text
        File pdf = new File(FileStorage.getBaseDir(), "工作方案.pdf");
        // The downloaded pdf lies in the base directory and begins with the PDF header.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF-1.4"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        // A second tap on a finished row opens the file again without downloading it.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());

        // the second: tapped again before its download is done (the main thread has not had its end yet), when the
        // phone holds its first 20 bytes; the next tap resumes it from there
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // The status is read through a fresh DownloadInfoModel query by attachment id, so it
        // reflects the stored record and not the row's view.
        DownloadInfoModel records = new DownloadInfoModel();
        File txt = new File(FileStorage.getBaseDir(), "会议纪要.txt");
        // Waits up to about 10 s (200 × 50 ms) of real time for the download thread to write the
        // whole file while the main thread is not idled. The 57 bytes are the expected text in
        // UTF-8: 19 characters of three bytes each.
        for (int i = 0; i < 200 && txt.length() < 57; i++) Thread.sleep(50);
        // setLength truncates the finished file in place, so the resume has to fetch bytes 20 to
        // 56 to rebuild the text checked at the end.
        try (java.io.RandomAccessFile part = new java.io.RandomAccessFile(txt, "rw")) {
            part.setLength(20);
        }
        // This second tap on row 1 comes while the main thread has not yet seen the download end,
        // so it pauses the download.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        idle();
        assertEquals(2, records.querySingle("att1").getStatus().intValue());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.rl_pause).getVisibility());
        // The third tap resumes. Afterwards the stored status is 0 and the file is whole again,
        // and because no viewer handles text/plain in this test, the app shows its cannot-open
        // message.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        idle();
        assertEquals(0, records.querySingle("att1").getStatus().intValue());
        assertEquals("该附件不支持在客户端打开！", ShadowToast.getLatestToast().getView().getTag());
        assertEquals("五月份工作例会纪要：按期完成各项任务。", new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
    }

    /** E7: a page opens a document in the document app, whose save uploads the edited file; FileActivity previews the upload. */
    @Test
    public void documentOpensInTheDocumentAppAndItsSaveUploadsIt() throws Exception {
        // the phone's shared storage is mounted (as StartApp has it): downloads go there, under FileProvider's roots
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // rootDir is cleared so that FileStorage picks its base directory under the mounted
        // storage set just above.
        ReflectionHelpers.setStaticField(com.solvimex.emoa.utils.FileStorage.class, "rootDir", null);
        // the document app is installed
        ComponentName wps = new ComponentName(Util.WPS_PACKAGE_NAMES[0], "cn.norvavio.moffice.DocumentActivity");
        // The document app's first known package is registered, so the app finds it installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wps);
        WebView web = StartApp.webView(open().getWindow().getDecorView());
        String base = OfficeApiServer.baseUrl();
        // The JSON gives the file url, the edit mode, and the upload url and name to use on save.
        // wpsDone is the page callback, which the app answers by loading a javascript: url.
        callNative(web, "openFileWps", "{\"filePath\":\"" + base + "common/attachment/downloadById?attachIds=att1\",\"openMode\":\"EditMode\","
                + "\"uploadFile\":{\"uploadUrl\":\"" + base + "common/attachment/upload\",\"attachsName\":\"会议纪要.txt\",\"module\":\"gwgl\"}}", "wpsDone");
        idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        // The open intent targets the document app's package, and the page is told of the open
        // through the callback with code 0.
        assertEquals(Util.WPS_PACKAGE_NAMES[0], view.getPackage());
        assertEquals("javascript:wpsDone('{\"code\":0,\"message\":\"打开文件成功\",\"result\":\"\"}')", shadowOf(web).getLastLoadedUrl());
        // the document app edits the file and says so
        File doc = new File(com.solvimex.emoa.utils.FileStorage.getBaseDir(), "会议纪要.txt");
        Files.write(doc.toPath(), "修改后的纪要".getBytes(StandardCharsets.UTF_8));
        // The save broadcast carries the edited file's path as CurrentPath. The app uploads it,
        // and the preview below reads it back from the server as att1000.
        app.sendBroadcast(new Intent(WpsPlugin.ACTION_SAVE).putExtra("CurrentPath", doc.getPath()));
        idle();
        Activity preview = Robolectric.buildActivity(FileActivity.class, new Intent(app, FileActivity.class)
                .putExtra("path", base + "common/attachment/downloadById?attachIds=att1000")).setup().get();
        idle();
        // FileActivity's title is the file name without its extension, and its viewer shows the
        // name followed by the uploaded text.
        assertEquals("会议纪要", ((TextView) preview.findViewById(R.id.tv_main_title)).getText().toString());
        assertEquals("会议纪要.txt\n\n修改后的纪要", WebAppsTest.texts(preview, R.id.mSuperFileView));
        // a file that is not there: the bar goes and the user is told
        Activity missing = Robolectric.buildActivity(FileActivity.class, new Intent(app, FileActivity.class)
                .putExtra("path", base + "common/attachment/downloadById?attachIds=nosuch")).setup().get();
        idle();
        // For an id the server does not have, the progress bar is hidden and a download-failed
        // toast is shown.
        assertEquals(View.GONE, missing.findViewById(R.id.progressBarNormal).getVisibility());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    /** Rules of the handlers: a malformed argument is answered with an error, an unknown name is not answered. */
    @Test
    public void malformedOrUnknownCallsAreRefused() throws Exception {
        Activity page = open();
        // setRightImage with fields missing and setLeftText with data that is not JSON both answer
        // with the data-format error message.
        assertEquals("请求数据格式错误！", call(page, "setRightImage", "{\"bool\":true}"));
        assertEquals("请求数据格式错误！", call(page, "setLeftText", "not json"));
        // setTitle with bool false sends no answer.
        assertEquals(null, call(page, "setTitle", "{\"bool\":false,\"text\":\"x\"}"));
        // An unknown handler name and openHorizontalWeb without a url both get no answer, and no
        // activity is started.
        assertEquals(null, call(page, "noSuchHandler", "{}"));
        assertEquals(null, call(page, "openHorizontalWeb", "{}"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // The page stays open after the refused calls, and its title view is still there.
        assertTrue(!page.isFinishing() && page.findViewById(R.id.tv_main_title) instanceof View);
    }
}
