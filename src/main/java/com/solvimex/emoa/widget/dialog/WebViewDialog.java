/*
 * Shows a web page from the given URL inside a centred, non-cancelable dialog sized to 90% of the
 * screen width and 60% of its height. The constructor only stores the context and URL. build()
 * creates the WebView, starts loading the URL, wires the close icon and a JavaScript bridge, and
 * creates the Dialog, so it must run before show(). The page can close the dialog by calling
 * closeWindow on the object its scripts see as "native". The close icon does the same, while back
 * presses and outside touches do not.
 */
package com.solvimex.emoa.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.solvimex.emoa.utils.LogUtils;
import com.solvimex.emoa.zjyd.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout webBackground;
    private Display display;
    private String url;

    public WebViewDialog(Context context, String url) {
        this.context = context;
        this.url = url;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public WebViewDialog build() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_login_tip, null);
        view.setMinimumWidth(display.getWidth());
        WebView webView = view.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        webBackground = view.findViewById(R.id.webbg);

        settings.setJavaScriptEnabled(true);
        // Registers WebCloseBridge under the name "native", so page scripts call
        // native.closeWindow() to dismiss the dialog. This relies on JavaScript being enabled on
        // the line above.
        webView.addJavascriptInterface(new WebCloseBridge(), "native");
        settings.setUseWideViewPort(false);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        // A cached copy of the page is used whenever one exists, even if it is stale; the network
        // is used only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        LogUtils.log("dialogurl", url);
        // Loading starts during build(), before the dialog is shown.
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(
                    WebView view,
                    SslErrorHandler handler,
                    SslError error) {
                // A page whose certificate fails validation does not load in the dialog at all.
                handler.cancel(); // 证书校验失败时中止加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link the page follows loads its target inside this dialog's WebView.
                view.loadUrl(url);
                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                return true;
            }
        });
        AppCompatImageView closeView = view.findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);

        // 获取对话框布局
        Window dialogWindow = dialog.getWindow();
        // 设置可以居中显示
        dialogWindow.setGravity(Gravity.CENTER);

        // 获取屏幕的宽高
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置对话框的宽度和高度
        lp.width = (int) (d.widthPixels * 0.9);
        // For example, a 1080 x 1920 screen gives a 972 x 1152 window.
        lp.height = (int) (d.heightPixels * 0.6);
        dialogWindow.setAttributes(lp);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private class WebCloseBridge {
        /**
         * 关闭Web弹层
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void closeWindow() {
            // dialog is assigned in build(), so a call from the page reaches a real dialog once
            // build() has completed.
            dialog.dismiss();
        }
    }
}
