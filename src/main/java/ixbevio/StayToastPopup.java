/*
 * Shows a centered popup over a dimmed activity, with indented text, a checkbox and a close
 * button, and saves the checkbox choice as an AlertConfig when it closes. The config comes from
 * preferences, or is created fresh, and the checkbox starts selected when the config says not to
 * show. dismiss() does nothing, so dismissNow, wired to bt_next, closes it. The dismiss listener
 * then restores window alpha, stores status 1 or 0 with put4SP and sends it through
 * RecordApiHelper.saveAlertConfig.
 */
package ixbevio;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.AlertConfig;

public final class StayToastPopup extends PopupWindow {
    public StayToastState state;
    String content;
    Activity activity;
    AlertConfig alertConfig;
    View contentView;

    public StayToastPopup(Activity activity, String content) {
        this.content = content;
        this.activity = activity;
        alertConfig = AlertConfig.get4SP();
        if (alertConfig == null) alertConfig = new AlertConfig();

        contentView = LayoutInflater.from(activity).inflate(R.layout.window_stay_toast, null, false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setContentView(contentView);
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params =
                        StayToastPopup.this.activity.getWindow().getAttributes();
                params.alpha = 1f;
                StayToastPopup.this.activity.getWindow().setAttributes(params);

                StayToastPopup dialog = StayToastPopup.this;
                // The checkbox's selected state, not a checked state, is what gets saved: selected
                // gives 1, otherwise 0.
                int status = dialog.contentView.findViewById(R.id.checkbox).isSelected() ? 1 : 0;
                dialog.alertConfig.setStatus(status);
                AlertConfig.put4SP(alertConfig);
                // The id is sent as text only when it is positive; otherwise null is passed.
                RecordApiHelper.saveAlertConfig(dialog.alertConfig.getId() > 0 ? dialog.alertConfig.getId() + "" : null, status + "", new SimpleCallback<>());
            }
        });
        setContent(this.content);
        contentView.findViewById(R.id.checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles selection by hand, since the dismiss listener reads isSelected().
                v.setSelected(!v.isSelected());
            }
        });
        contentView.findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissNow();
            }
        });
        contentView.findViewById(R.id.checkbox).setSelected(!alertConfig.isShow());
    }

    public final void dismissNow() {
        super.dismiss();
    }

    public final void setContent(String content) {
        if (content == null)
            content = "";
        this.content = content;
        // Literal backslash-n sequences become real line breaks, and every line is prefixed with
        // two full-width spaces. For example, content a\nb written with a real backslash shows as
        // two indented lines, a and b.
        if (contentView.findViewById(R.id.tv_content) != null) {
            ((TextView) contentView.findViewById(R.id.tv_content)).setText("　　" +
                    content.replace("\\n", "\n").replace("\n", "\n　　"));
        }
    }

    /**
     * Left empty so outside touches and any other dismiss() call cannot close the popup;
     * dismissNow calls the superclass directly.
     */
    @Override
    public final void dismiss() {
    }

    @Override
    public final void showAsDropDown(View view) {
        // Dims the activity window to 0.2 alpha and ignores drop-down placement, centering the
        // popup in the view's window instead.
        WindowManager.LayoutParams params =
                activity.getWindow().getAttributes();
        params.alpha = 0.2f;
        activity.getWindow().setAttributes(params);
        super.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public static class StayToastState {
    }
}
