/*
 * Wraps a ProgressDialog that ignores touches outside it, and offers both an immediate show and a
 * delayed one. isDialogRunning gates showWithDelay: scheduling clears it and dismiss sets it, so a
 * dismiss within 200 ms cancels the pending show. showWithDelay creates a Handler on the calling
 * thread, so that thread needs a Looper.
 */
package ixbevio;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evledex.asrsdk.StringResources;

public final class LoadingDialogHelper {
    private Context context = null;
    private ProgressDialog dialog = null;
    /**
     * True means no delayed show is pending; it starts true so the first showWithDelay can
     * schedule.
     */
    private boolean isDialogRunning = true;

    public LoadingDialogHelper(Context context) {
        this.context = context;
        this.dialog = new ProgressDialog(this.context);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setMessage(context.getString(StringResources.loading));
    }

    public final void show() {
        if (this.dialog != null) {
            ProgressDialog progressDialog = this.dialog;
            if (progressDialog != null && !progressDialog.isShowing()) {
                // The no-argument show always replaces the message with a fixed Chinese loading
                // text. show(String) keeps the current message when given empty text.
                this.dialog.setMessage("正在加载中...");
                this.dialog.show();
            }
        }
    }

    public final void dismiss() {
        this.isDialogRunning = true;
        try {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            // Any exception from dismissing is printed and swallowed.
            e.printStackTrace();
        }
    }

    public final void showWithDelay() {
        final String string = this.context.getString(StringResources.loading);
        // A second call while a show is pending does nothing. Example: a call at 0 ms and dismiss
        // at 100 ms set the flag true again, so at 200 ms nothing is shown.
        if (this.isDialogRunning) {
            this.isDialogRunning = false;
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    LoadingDialogHelper.this.showIfPending(string);
                }
            }, 200);
        }
    }

    public final void show(String message) {
        if (this.dialog != null) {
            ProgressDialog progressDialog = this.dialog;
            if (progressDialog != null && !progressDialog.isShowing()) {
                if (!TextUtils.isEmpty(message)) {
                    this.dialog.setMessage(message);
                }
                this.dialog.show();
            }
        }
    }

    // Shows the dialog only if it was not dismissed during the delay
    private void showIfPending(String message) {
        if (!this.isDialogRunning) {
            show(message);
        }
        // Resetting the flag re-arms showWithDelay whether or not the dialog was shown.
        this.isDialogRunning = true;
    }
}
