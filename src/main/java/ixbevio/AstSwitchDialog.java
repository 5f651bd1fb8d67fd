/*
 * Shows a fixed-width dialog whose next and close buttons forward to the public listener. Each
 * button closes the dialog only when no listener is set or the listener's matching callback
 * returns true.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;


public final class AstSwitchDialog extends BaseDialog implements View.OnClickListener {
    public AlertDialog2.ButtonCallback listener;

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_ast_switch;
    }

    public AstSwitchDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected final void initData() {
        findViewById(R.id.bt_next).setOnClickListener(this);
        findViewById(R.id.bt_close).setOnClickListener(this);
    }

    @Override
    protected final int getWidth() {
        // Returns 280dp converted to pixels and rounded as the dialog width.
        return DisplayUtils.dpToPxRounded(280f);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.bt_next) {
            // A listener that returns false keeps the dialog open after the tap.
            if (listener == null || listener.onConfirm()) {
                dismiss();
            }
        } else if (view.getId() == R.id.bt_close) {
            if (listener == null || listener.onCancel()) {
                dismiss();
            }
        }
    }
}
