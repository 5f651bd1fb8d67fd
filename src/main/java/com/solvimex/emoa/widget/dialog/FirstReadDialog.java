/*
 * Wraps a non-cancelable, centred Dialog that shows a title and message with confirm and cancel
 * buttons, and reports which button was tapped through FirstReadCallback. The caller constructs it
 * and calls build() to inflate the layout and create the dialog. It may then set texts, set the
 * listener and append extra content, and finally calls show(). Every setter and show() uses views
 * or the dialog that only build() assigns. Either button dismisses the dialog before it invokes
 * its callback.
 */
package com.solvimex.emoa.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvimex.emoa.utils.ViewUtils;
import com.solvimex.emoa.zjyd.R;

public class FirstReadDialog {
    private Context context;
    private Dialog dialog;

    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;
    private View lineView;

    private FirstReadCallback listener;
    private Display display;

    private boolean enabled = false;

    public FirstReadDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates a fresh layout and replaces the dialog and all view fields. The window
     * width is 90% of the screen width in pixels, truncated: a 1080-pixel-wide screen gives
     * lp.width 972.
     */
    public FirstReadDialog build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_first_read, null);

        view.setMinimumWidth(display.getWidth());
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        lineView = view.findViewById(R.id.view_line);
        cancelView = view.findViewById(R.id.dialog_first_cancel);

        cancelView.setVisibility(View.VISIBLE);
        confirmView = view.findViewById(R.id.dialog_first_read);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog field is read when the tap happens, after build() has assigned it.
                // setListener must have been called by then, because the listener is used without
                // a null check.
                dialog.dismiss();
                listener.onRead();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onClose();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // Back presses and outside touches do not close it, so the two buttons are the only way it
        // goes away.
        dialog.setCancelable(false);


        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (d.widthPixels * 0.9);
        dialogWindow.setAttributes(lp);
        return this;
    }

    public void applyContentFormat() {
        // context is cast to Activity here and in applyContentSpacing and applyContentIndent, so
        // calling any of them with a non-Activity context throws ClassCastException.
        ViewUtils.appendWpsDownload(contentView, (Activity) context);

    }

    /**
     * Hides or shows the confirm button together with its divider line; the cancel button keeps
     * the visibility build() gave it. Pass View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setButtonsVisibility(int visible) {
        confirmView.setVisibility(visible);
        lineView.setVisibility(visible);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setTexts(String title, String content, String confirm, String cancel) {
        titleView.setText(title);
        contentView.setText(content);
        confirmView.setText(confirm);
        cancelView.setText(cancel);
    }

    public void setListener(FirstReadCallback listener) {
        this.listener = listener;
    }

    public void applyContentSpacing() {
        ViewUtils.appendPrivacyPolicy(contentView, (Activity) context);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void applyContentIndent() {
        ViewUtils.appendHotline(contentView, (Activity) context);
    }

    public void show() {
        dialog.show();

    }

    public interface FirstReadCallback {
        public void onRead();

        public void onClose();
    }
}
