/*
 * Bottom-anchored confirmation dialog for a delete action. initView looks up the confirm and close
 * text views from dialog_warn_delete, initData wires their clicks, and applyWindowLayout pins the
 * window to the bottom of the screen at full width. Confirm calls the listener and then dismisses;
 * close only dismisses.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;


public final class DeleteConfirmDialog extends BaseDialog {

    /**
     * Must be non-null, since the confirm click calls it without a check.
     */
    private ConfirmListener listener;
    TextView confirmButton;
    TextView closeButton;

    public DeleteConfirmDialog(Context context, ConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final void initView(View view) {
        super.initView(view);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
        closeButton = (TextView) view.findViewById(R.id.tv_close);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_warn_delete;
    }

    @Override
    protected final void initData() {
        // Relies on initView having already assigned both buttons.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected final void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Takes the display width in raw pixels, so the dialog spans edge to edge.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        // The animation style comes from the base class through getAnimStyle.
        window.setWindowAnimations(getAnimStyle());
        window.setAttributes(lp);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
