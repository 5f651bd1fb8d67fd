/*
 * Closes the popup when the loaded page's title looks like an error page. Alerts and console
 * messages keep WebView's default handling.
 */
package ixbevio;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PopupWebChromeClient extends WebChromeClient {
    final PopupDialog dialog;

    PopupWebChromeClient(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        "加载错误---------->onReceivedTitle:".concat(String.valueOf(title));
        // Matches substrings anywhere in the title, so a normal page whose title merely contains
        // "404", "500" or "Error" also closes the dialog.
        if (title.contains("404") || title.contains("500") || title.contains("Error")
                || title.contains("找不到网页") || title.contains("网页无法打开")
                ) {
            dialog.dismiss();
        }
    }
}
