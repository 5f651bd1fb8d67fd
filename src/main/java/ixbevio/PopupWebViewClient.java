/*
 * Closes the owning PopupDialog when the main page comes back with HTTP 404 or 500. The other
 * overrides only call through to WebViewClient's defaults. PopupDialog installs it in initData,
 * passing itself as the dialog.
 */
package ixbevio;

import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PopupWebViewClient extends WebViewClient {
    final PopupDialog dialog;
    PopupWebViewClient(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    /**
     * 监听HTTP 404/500 错误
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // This callback fires for subresources too, so only main-frame errors close the
        // popup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusCode = errorResponse.getStatusCode();
            "加载错误---------->onReceivedHttpError:".concat(String.valueOf(statusCode));
            // Any other status, e.g. 403 or 502, leaves the dialog open, as does a 404 on an image
            // or script.
            if (request.isForMainFrame() && (404 == statusCode || 500 == statusCode)) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Calling super keeps WebView's default behaviour, which cancels the request on an SSL
        // error, so such a page does not load.
        super.onReceivedSslError(view, handler, error);
    }
}
