/*
 * Shows a web page inside a dialog that is docked to a screen edge and sized from its arguments.
 * newInstance packs the direction, size and URL; onCreateView inflates, binds and positions the
 * window; onViewCreated then configures the WebView, writes theme cookies and loads the URL. Page
 * script can call the "native" bridge to set the host's toolbar title, or to close the dialog and
 * pass JSON back to the target fragment. File inputs are answered by a camera capture whose URI
 * comes back through onActivityResult, which also forwards barcode scan results (request code 2)
 * into the page's scanResult function.
 */
package com.solvimex.emoa.ui.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.zjyd.R;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import ren.solid.skinloader.config.SkinConfig;

import java.io.File;
import java.net.URI;

import ren.solid.skinloader.base.SkinBaseActivity;

public class WebDialogFragment extends DialogFragment {

    /**
     * Pending file-chooser callbacks, the first from openFileChooser and the second from
     * onShowFileChooser; each is held until onActivityResult delivers a value and clears it.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;
    @BindView(R.id.webview)
    com.tencent.smtt.sdk.WebView mWebView;

    /**
     * Request code for the camera capture started by launchCamera and matched in onActivityResult.
     */
    public final int requestCode = 300;
    private Uri captureUri;
    private File captureFile;
    private boolean loaded = false;
    Unbinder unbinder;

    public WebDialogFragment() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
        // Use `newInstance` instead as shown below
    }

    /**
     * dockDirection 0 to 3 maps to left, top, right or bottom gravity in onCreateView; width and
     * height are passed to Window.setLayout in onStart.
     */
    public static WebDialogFragment newInstance(int dockDirection, int width, int height, String URL) {
        WebDialogFragment frag = new WebDialogFragment();
        Bundle args = new Bundle();
        args.putInt("DIRECTION", dockDirection);
        args.putInt("WIDTH", width);
        args.putInt("HEIGHT", height);
        args.putString("URL", URL);
        frag.setArguments(args);
        return frag;
    }

    private void setupWebView() {
        // 获取web页面的配置选项
        WebSettings webSettings = mWebView.getSettings();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Links whose scheme does not start with http are consumed and not loaded at all.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    return true;
                }

                // Cookies are written before loadUrl so the new page's request already carries
                // them.
                syncCookies(url);

                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                // Rewrites the theme cookies for every resource host, so subresources on other
                // domains receive them too.
                syncCookies(url);
                super.onLoadResource(webView, url);
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {
                //加载的进度可在此查看
                if (progress < 100) {
                    String percent = progress + "%";
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                /*
                   参数1：Origin是个什么呢？ 回调函数的源？？ 怎么感觉听饶舌的 哈哈哈  实际是网页请求获取地理位置的域名
                   参数2：Callback是个什么呢？ 回调 ？？貌似这么翻译也怪怪的 哈哈哈  实际是一个接口回调对象，用来传递是否授权的结果
                */
                callback.invoke(origin, true, false);

                super.onGeolocationPermissionsShowPrompt(origin, callback);

            }

            // Set the view with the page title
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only a WebActivity host reacts; an empty title hides its toolbar and any other
                // title shows it.
                if (getActivity() instanceof WebActivity) {
                    WebActivity currentActivity = (WebActivity) getActivity();

                    // 隐藏空标题的ToolBar
                    if (TextUtils.isEmpty(title)) {
                        currentActivity.setToolbarVisibility(View.GONE);
                    } else {
                        currentActivity.setToolbarVisibility(View.VISIBLE);
                    }
                }
            }

            //For Android >= 5.0
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Every file input, whatever its accept types, is answered with a new camera
                // photo; returning true tells the WebView a value will be delivered later.
                uploadMessageAboveL = filePathCallback;
                launchCamera();
                return true;
            }

            // For Android  >= 4.1
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                launchCamera();
            }
        });

        // 设置web页面可使用Java插入的JavaScript
        webSettings.setJavaScriptEnabled(true);

        // Exposes NativeBridge to page script under the name native, so a page calls
        // native.setTitle(...) or native.dismissWindow(...).
        mWebView.addJavascriptInterface(new NativeBridge(), "native");

        // 设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webSettings.setNeedInitialFocus(false);

        // 支持缩放
        webSettings.setSupportZoom(true);

        // 设置可以访问地理位置
        webSettings.setGeolocationEnabled(true);

        // 设置此属性，可任意比例缩放，此时若用缩放缩的太小了，看不出来，还是不缩放得好。
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //  自动加载图片
        webSettings.setLoadsImagesAutomatically(true);

        // Every load goes to the network instead of the cache, so cookie changes and fresh content
        // apply immediately.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        ImageButton button = new FloatingActionButton(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setElevation(5f);
        }

        // The URL comes from newInstance arguments, so this fragment must be created through
        // newInstance or getArguments is null.
        syncCookies(getArguments().getString("URL"));

        mWebView.loadUrl(getArguments().getString("URL"));
    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // The photo file is named by the current millisecond in the external storage root, e.g.
        // 1700000000000.jpg.
        captureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N, a plain file URI cannot be handed to another app, so a content URI
            // from FileProvider with this authority is used and the camera app is granted read
            // access.
            captureUri = FileProvider.getUriForFile(getContext(), "com.solvimex.emoa.zjyd.provider", captureFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            captureUri = Uri.fromFile(captureFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        // The result returns through onActivityResult with requestCode 300, where captureUri is
        // delivered to the pending callback.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Bridge methods are called from page script on a non-UI thread, so each one posts its work to
     * the UI thread before touching views or the dialog.
     */
    private class NativeBridge {

        @JavascriptInterface
        public void dismissWindow(String json) {
            final Intent intent = new Intent();
            intent.putExtra("JSON", json);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getTargetFragment() != null) {
                        // The JSON string reaches the target fragment as the JSON extra with
                        // RESULT_OK under the request code given with setTargetFragment; without a
                        // target the dialog is only dismissed.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }
                    dismiss();
                }
            });
        }

        @JavascriptInterface
        public void setTitle(final String title) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        if (getActivity() instanceof WebActivity) {
                            WebActivity currentActivity = (WebActivity) getActivity();
                            currentActivity.setToolbarVisibility(View.VISIBLE);
                            currentActivity.setTitleHtml(title);
                        } else if (getActivity() instanceof MainActivity) {
                            MainActivity currentActivity = (MainActivity) getActivity();
                            currentActivity.setToolbarVisibility(View.VISIBLE);
                            currentActivity.setTitleHtml(title);
                        }
                    }
                }
            });
        }
    }

    /**
     * Exceptions, such as a malformed or null URL, are printed and swallowed, leaving the cookies
     * unchanged.
     */
    private void syncCookies(String URL) {
        try {
            URI rootURI = new URI(URL);

            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // Cookies are always set for the http form of the host, whatever scheme the URL used.
            String domain = "http://" + rootURI.getHost();

            String version = AppConfig.appVersion;

            String skin = "";

            // The default skin maps to skinGreen, a custom skin path containing blue maps to
            // skinBlue, and any other skin maps to skinRed.
            if (SkinConfig.isDefaultSkin(getContext())) {
                skin = "skinGreen";
            } else if (SkinConfig.getCustomSkinPath(getContext()).contains("blue")) {
                skin = "skinBlue";
            } else {
                skin = "skinRed";
            }

            String style = "";

            // Theme tags 0, 1 and 2 select small, normal and big text; any other tag leaves style
            // empty, giving e.g. skinRed- in the cookie.
            switch (SkinBaseActivity.ThemeStore.getSavedThemeTag(getActivity())) {
                case 0:
                    style = "textSmall";
                    break;
                case 1:
                    style = "textNormal";
                    break;
                case 2:
                    style = "textBig";
                    break;
            }

            // For a blue skin with tag 2 this yields ECWEB-JWTSSO-STYLE=skinBlue-textBig.
            String currentTheme = String.format("ECWEB-JWTSSO-STYLE=%s", skin + "-" + style);

            cookieManager.setCookie(domain, version);
            cookieManager.setCookie(domain, currentTheme);

            // flush writes the cookies to storage so the following request can use them.
            cookieManager.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.requestCode) {

            // If no file chooser is pending, the camera result is ignored.
            if (uploadMessage == null && uploadMessageAboveL == null) return;

            Uri result;

            if (resultCode != Activity.RESULT_OK) {
                result = null;
            } else {
                result = captureUri;
            }

            if (uploadMessageAboveL != null) {
                if (result != null) {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                } else {
                    // Without a captured URI (cancelled capture), the callback still gets a value
                    // built from the result, so the page's file input is not left waiting.
                    uploadMessageAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                }

                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }

        // Request code 2 carries a scan result in the codedContent extra, which is passed to the
        // page's scanResult function.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("codedContent");
            mWebView.loadUrl("javascript:scanResult(" + toJsStringLiteral(result) + ")");
        }

    }

    private static String toJsStringLiteral(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append("'").toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Drops the dialog title bar so the web view fills the window.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View root = inflater.inflate(R.layout.dialog_web, container, false);

        unbinder = ButterKnife.bind(this, root);

        Window window = getDialog().getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#A8A9A9")));
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        int dialogDockDirection = getArguments().getInt("DIRECTION");

        // Direction values other than 0 to 3 leave the window's gravity unchanged.
        switch (dialogDockDirection) {
            case 0:
                params.gravity = Gravity.LEFT;
                break;
            case 1:
                params.gravity = Gravity.TOP;
                break;
            case 2:
                params.gravity = Gravity.RIGHT;
                break;
            case 3:
                params.gravity = Gravity.BOTTOM;
                break;
        }

        window.setAttributes(params);

        // onStart later calls setCancelable(true) directly on the dialog, so back presses and
        // touches outside still close it.
        setCancelable(false);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);

            // Width and height are used as given, in pixels or as layout constants such as
            // MATCH_PARENT.
            dialog.getWindow().setLayout(getArguments().getInt("WIDTH"), getArguments().getInt("HEIGHT"));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound mWebView, which setupWebView needs to be non-null.
        setupWebView();
    }
}
