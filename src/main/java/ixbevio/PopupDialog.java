/*
 * Shows a full-screen popup that cannot be cancelled, built from a PopupInfoEntity and shown
 * either as a static image or as an H5 page in a WebView. initView binds the views that initData
 * then configures; initData picks the mode from the content type and builds the page URL with
 * name, code, event and config id. Page script calls back through JsBridge, and both image taps
 * and bridge calls go through handleAction to open a web page, the feedback center or an activity.
 * The two WebView clients close the dialog on load errors, and onStop reports a close record.
 */
package ixbevio;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evledex.asrsdk.R;
import com.google.gson.Gson;
import com.evledex.asrsdk.bean.ast.PopupInfoEntity;
import com.evledex.asrsdk.bean.ast.ReportPopupRecordRequest;
import com.evledex.asrsdk.utils.FeedbackUtils;

import java.util.HashMap;
import java.util.Map;

public final class PopupDialog extends BaseDialog {
    ImageView customImage;
    WebView webView;
    ImageView closeButton;
    ConstraintLayout customLayout;

    /**
     * Popup config. When it is null, initData sets no panel visibility and loads nothing, and
     * onStop sends no record.
     */
    PopupInfoEntity info;
    String name;
    String code;
    String event;
    /**
     * Acts only as a gate: the image click and the feedback and activity bridge calls do nothing
     * unless it is non-null. PopupListener itself has no members.
     */
    public PopupListener listener;
    private Context context;

    public PopupDialog(@NonNull Context context,PopupInfoEntity info,String name,String code,String event) {
        super(context);
        this.context = context;
        this.info = info;
        this.name = name;
        this.code = code;
        this.event = event;
    }

    public static class PopupListener {
    }

    private void onCustomClicked(View view) {
        if (null != listener) {//1-简易H5
            info.getTitle();
            info.getImageJumpUrl();
            handleAction(1,info.getTitle(),info.getImageJumpUrl(),"");
            dismiss();
        }
    }

    /**
     * Dispatches on the action code. 1 opens url with title in FeedbackWebActivity, 2 opens the
     * feedback center with title as its argument, and 4 loads the class named by path and launches
     * it with an empty Bundle. Any other code does nothing.
     */
    private void handleAction(int action,String title,String url,String path){
        if(action == 1){
            FeedbackWebActivity.startByUrlAndTitle(context,url, title);
        }else if(action == 2){//跳转到反馈中心
            FeedbackUtils.openFeedbackCenter(context,title);
        }else if(action == 4){

            Class className = null;
            try {
                className = Class.forName(path);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            CommonUtils.launchActivity(context,className,bundle);
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        customImage = findViewById(R.id.iv_custom);
        webView = findViewById(R.id.main_WebView);
        closeButton = findViewById(R.id.iv_close);
        customLayout = findViewById(R.id.rl_custom);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_star_rating;
    }

    @Override
    protected void initData() {
        // Stops the back key and outside taps from closing the dialog. Closing is left to the
        // close button, an image tap, the page's bridge calls or the load-error handlers.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        //WebView初始化
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //设置DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setLoadsImagesAutomatically(true); // 加载图片

        webView.requestFocusFromTouch();
        webSettings.setAllowFileAccess(false); //不允许访问本地文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //单列布局
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//设置混合内容模式
            // MIXED_CONTENT_NEVER_ALLOW blocks http subresources inside an https page. The version
            // check is needed because setMixedContentMode exists only from Lollipop.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        webSettings.setAppCacheEnabled(true); //缓存
        webSettings.setDatabaseEnabled(true); //开启数据库存储

        // Both clients are given this dialog so they can dismiss it when the page fails to load.
        webView.setWebViewClient(new PopupWebViewClient(this));
        webView.setWebChromeClient(new PopupWebChromeClient(this));
        // The colour is fully transparent; alpha 2 of 255 keeps the drawable background nearly
        // invisible.
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webView.setBackground(context.getResources().getDrawable(R.color.transparent));
        webView.getBackground().setAlpha(2); // 设置填充透明度 范围：0-255

        // Exposes JsBridge's @JavascriptInterface methods to page script as a global object under
        // this name. Because JavaScript is enabled above, the loaded page can call finish,
        // getPhoneInfo and the navigation methods.
        webView.addJavascriptInterface(new JsBridge(), "AiOffice");
        if(null != info){
            // Content type 0 shows the image panel; any other value shows the WebView instead.
            if (info.getContentType() == 0) {//静态插图
                customLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                //加载图片
                if(!TextUtils.isEmpty(info.getImageUrl())){
                    // Glide loads the image asynchronously into customImage. An empty URL leaves
                    // the image unset.
                    Glide.with(context).load(info.getImageUrl()).into(customImage);
                }
            }else {//H5页面
                customLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                if(!TextUtils.isEmpty(info.getH5Url())){
                    String oldUrl = info.getH5Url();
                    // Appends the getTicket() value as a ticket parameter unless the URL already
                    // contains it, joining with '&' when a query already exists. E.g. with value
                    // "t1", "page.html" becomes "page.html?ticket=t1" and "page.html?a=1" becomes
                    // "page.html?a=1&ticket=t1".
                    if(!TextUtils.isEmpty(CommonUtils.getTicket()) && !oldUrl.contains(CommonUtils.getTicket())){
                        oldUrl = oldUrl + (oldUrl.contains("?") ? "&ticket=" : "?ticket=") + CommonUtils.getTicket();
                    }

                    // Only name chooses between '?' and '&'; the following parameters always use
                    // '&' because a query exists by then. E.g. "page.html" ends up as
                    // "page.html?name=N&code=C&event=E&appPopupConfigId=7". Values are
                    // concatenated without URL encoding.
                    String webUrl = oldUrl.contains("?") ? oldUrl+"&name="+name : oldUrl+"?name="+name;
                    webUrl = webUrl + "&code=" + code;
                    webUrl = webUrl + "&event=" + event;
                    webUrl = webUrl + "&appPopupConfigId=" + info.getAppPopupConfigId();
                    webView.loadUrl(webUrl);
                    "webUrl---->".concat(String.valueOf(webUrl));
                }
            }
        }

        customImage.setOnClickListener(this::onCustomClicked);
        closeButton.setOnClickListener(this::onCloseClicked);//关闭按钮
    }


    @Override
    protected void applyWindowLayout() {
        super.applyWindowLayout();

        // Sizes the window to the full display width and height and applies the gravity from
        // getGravity.
        Window window = this.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = this.getGravity();
        wlp.width = this.getContext().getResources().getDisplayMetrics().widthPixels;
        wlp.height = this.getContext().getResources().getDisplayMetrics().heightPixels;
        window.setWindowAnimations(R.style.dialog_no_anim);
        window.setAttributes(wlp);
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Sends an APP_POPUP_CLOSE record with this popup's event and config id each time the
        // dialog stops, whatever closed it.
        if(null != info){
            ReportPopupRecordRequest reportPopupRecordRequest = new ReportPopupRecordRequest();
            reportPopupRecordRequest.setEvent(event);
            reportPopupRecordRequest.setSonEvent("APP_POPUP_CLOSE");
            reportPopupRecordRequest.setAppPopupConfigId(info.getAppPopupConfigId());
            CommonUtils.reportPopupRecord(reportPopupRecordRequest);
        }
    }

    /**
     * WebView calls these methods from its own background thread, not the UI thread, so dismiss
     * and handleAction run from there too.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void finish() {
            dismiss();
        }

        @JavascriptInterface
        public void gotoFeedbackCenter(String msg) {
            if(null != listener){//跳转到反馈中心
                handleAction(2,msg,"","");
                dismiss();
            }
        }

        @JavascriptInterface
        public String getPhoneInfo(){
            Map<String, String> params = new HashMap<>();
            params.put("appVersion", "244_AndroidSupper");
            params.put("model", Build.MANUFACTURER + " " + Build.MODEL);
            params.put("systemVersion", "android " + Build.VERSION.RELEASE);
            params.put("sdkDetails","1;AndroidSupper;" + CommonUtils.getAccount()+ ";244");
            return new Gson().toJson(params);
        }

        @JavascriptInterface
        public void actionToActivity(String msg){
            PopupListener listener = PopupDialog.this.listener;
            if (null != listener) {
                handleAction(3,"","","");
                dismiss();
            }
        }
    }
}
