/*
 * Full-screen guide popup that dims the host activity while it is shown and closes only through
 * its two buttons. showAsDropDown sets the window alpha to 0.2 and shows the popup in the centre.
 * superDismiss restores alpha 1.0 before closing. Both iv4 and iv5 close it and store false under
 * should_show_hotword_guide; iv4 first calls the listener's onConfirm.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;


public final class HotwordGuidePopup extends PopupWindow {
    public Activity activity;
    View contentView;
    private HotwordGuidePopup.OnGuideListener listener;

    /**
     * Goes past the overridden dismiss, which does nothing, so the popup really closes.
     */
    public final void superDismiss() {
        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.alpha = 1.0F;
        this.activity.getWindow().setAttributes(attributes);
        super.dismiss();
    }

    // Only superDismiss() closes the guide
    @Override
    public final void dismiss() {
    }

    @Override
    public final void showAsDropDown(View parent) {
        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.alpha = 0.2F;
        this.activity.getWindow().setAttributes(attributes);
        // Ignores the anchor's position and shows centred at offset 0,0.
        super.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public HotwordGuidePopup(Activity activity, HotwordGuidePopup.OnGuideListener guideListener) {
        this.listener = guideListener;
        this.activity = activity;
        View inflated = LayoutInflater.from(activity).inflate(R.layout.layout_ast_hotword_guide, (ViewGroup) null, false);
        this.contentView = inflated;
        activity.getResources().getDisplayMetrics();
        // Match-parent size plus focus make the popup cover the screen and take input.
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setContentView(this.contentView);
        this.setBackgroundDrawable(new BitmapDrawable());
        View.OnClickListener clickListener = new View.OnClickListener() {
            public final void onClick(View it) {
                // listener may be null; the popup still closes.
                if (listener != null) {
                    listener.onConfirm();
                }
                superDismiss();
                // Both buttons write the same key, so either one marks the guide as done.
                ConfigStore.put("should_show_hotword_guide", Boolean.FALSE);
            }
        };
        this.contentView.findViewById(R.id.iv4).setOnClickListener(clickListener);
        clickListener = new View.OnClickListener() {
            public final void onClick(View it) {
                superDismiss();
                ConfigStore.put("should_show_hotword_guide", Boolean.FALSE);
            }
        };
        this.contentView.findViewById(R.id.iv5).setOnClickListener(clickListener);
    }

    public interface OnGuideListener {
        void onConfirm();
    }
}
