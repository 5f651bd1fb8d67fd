/*
 * Shows a web page in a WebView under a title bar, started through static helpers that put the URL
 * and an optional title into the intent. parseIntent copies the extras into fields, initPresenter
 * binds the views and click listeners, and initPage uses both to set up the WebView, add two
 * JavaScript bridges and load the URL. The back button walks the page history before closing. Page
 * scripts can close the activity through either bridge or ask for device details as JSON.
 */
package ixbevio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evledex.asrsdk.R;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity - 展示网页
 */
@SuppressWarnings("ALL")
public class FeedbackWebActivity extends BaseActivity2 implements View.OnClickListener {
 	protected ImageView backButton;
	private TextView rightConfirmView;
	protected WebView webView;
	private TextView titleView;
	String title;
	private View titleLayout, titleDivider;
	private boolean hideTitle = false;
	/**
	 * No TITLE extra is added, so initPage leaves the title text empty.
	 */
	public static void startByUrl(Context from, String url) {
		Intent i = new Intent();
		i.setClass(from, FeedbackWebActivity.class);
		i.putExtra("TARGETURL", url);
		from.startActivity(i);
	}
	/**
	 * @param from      源上下文
	 * @param url       target页面url
	 * @param title     浏览器页面标题
	 */
	public static void startByUrlAndTitle(Context from, String url, String title) {
		Intent i = new Intent();
		i.setClass(from, FeedbackWebActivity.class);
		i.putExtra("TARGETURL", url);
		i.putExtra("TITLE", title);
		from.startActivity(i);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	private String type, targetUrl ;
	@Override
	public void onClick(View v) {
		// Back pops WebView history first, so a page reached three links deep takes three taps
		// before the activity finishes. The right confirm view closes at once, but initPresenter
		// hides it.
		int viewId = v.getId();
		if (viewId == R.id.ivBack) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} else if (viewId == R.id.tvRightConfirm) {
			finish();
		}
	}
	private Activity activity;
	
	@Override
	@SuppressLint("JavascriptInterface")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.activity_feedback_center_webview;
	}
	/**
	 * Missing extras become null, or false for IS_HIDDEN_TITLE. This must run before initPage,
	 * which reads these fields.
	 */
	@Override
	public final void parseIntent() {
		Intent data = getIntent();
		if (data != null) {
			type = data.getStringExtra("TYPE");
			targetUrl = data.getStringExtra("TARGETURL");
			title = data.getStringExtra("TITLE");
			hideTitle = data.getBooleanExtra("IS_HIDDEN_TITLE", false);
		}
	}
	@Override
	public final void initPage() {
		// Cleared first so that a null or empty title shows blank text instead of whatever text
		// the view already held.
		titleView.setText("");
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		// With no URL the title is still set, but hideTitle is ignored, the WebView is left
		// unconfigured and nothing loads.
		if (TextUtils.isEmpty(targetUrl)) return;
		if (hideTitle) {
			titleLayout.setVisibility(View.GONE);
			titleDivider.setVisibility(View.GONE);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return super.shouldOverrideUrlLoading(view, request);
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
			
			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
			}
			
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			// Left empty so that page titles never replace the title taken from the intent.
			@Override
			public void onReceivedTitle(WebView view, String title) {}
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
			
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				return super.onConsoleMessage(consoleMessage);
			}
		});
		// Scripts reach these objects as window.control and window.AiOffice. They are added before
		// loadUrl so that the first loaded page already sees them.
		webView.addJavascriptInterface(new ControlBridge(), "control");
		webView.addJavascriptInterface(new AiOfficeBridge(), "AiOffice");
		WebSettings setting = webView.getSettings();
		setting.setBuiltInZoomControls(false);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSavePassword(true);
		setting.setSaveFormData(true);
		setting.setJavaScriptEnabled(true);
		setting.setGeolocationEnabled(true);
		setting.setDomStorageEnabled(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Found by reflection instead of a direct call. Any failure to look up or invoke the
		// method is only printed, and the default mixed content mode stays.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Method m = WebSettings.class.getMethod("setMixedContentMode", int.class);
				if (m != null) {
					m.invoke(webView.getSettings(), 2); // 2 = MIXED_CONTENT_COMPATIBILITY_MODE
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.requestFocus();
		webView.loadUrl(targetUrl);
	}
	/**
	 * Bridge methods run on a JavaScript thread, so goBack posts finish through titleView onto the
	 * UI thread. A URL containing cmmo_feedback waits 2000 ms; any other URL closes with zero
	 * delay.
	 */
	public final class ControlBridge {
		@JavascriptInterface
		public final void goBack() {
			titleView.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, null != targetUrl && targetUrl.contains("cmmo_feedback") ? 2000 : 0);
		}
	}
	public final class AiOfficeBridge {
		@JavascriptInterface
		public final void finish() {
			FeedbackWebActivity.this.finish();
		}
		
		@JavascriptInterface
		public final String getPhoneInfo ( ) {
			Map<String, String> map = new HashMap<>();
			map.put("appVersion", CommonUtils.getVersionName(AppContextHolder.getContext()));
			map.put("model", Build.MANUFACTURER + " " + Build.MODEL);
			map.put("systemVersion", "android " + Build.VERSION.RELEASE);
			map.put("sdkDetails", "");
			return new Gson().toJson(map);
		}
	}
	
	@Override
	public final void initPresenter() {
		webView = (WebView) findViewById(R.id.mainWebView);
		titleLayout = findViewById(R.id.layTitle);
		titleDivider = findViewById(R.id.line);
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		rightConfirmView = (TextView) findViewById(R.id.tvRightConfirm);
		rightConfirmView.setVisibility(View.GONE);
		rightConfirmView.setOnClickListener(this);
	}
}
