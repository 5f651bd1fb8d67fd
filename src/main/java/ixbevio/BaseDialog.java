/*
 * Base for dialogs built from a layout resource: onCreate inflates the layout, applies the window
 * settings, then calls the subclass hooks. Subclasses supply the layout and data loading and may
 * override gravity, width, animation and the view and action hooks. initView and bindActions run
 * before initData, so views found in initView are ready when data is loaded.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;


public abstract class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.dialogOptions);
        this.context = context;
    }

    public void initView(View view) {
    }

    public int getAnimStyle() {
        return R.style.dialog_bottom_anim;
    }

    protected abstract int getLayoutId();

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected void setupDialog() {
        View inflate = LayoutInflater.from(this.context).inflate(getLayoutId(), null, false);
        // Window.FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(inflate);
        // Window attributes are applied after the content is set, so the window already exists and
        // holds the layout.
        applyWindowLayout();
        initView(inflate);
        bindActions(inflate);
    }

    protected abstract void initData();

    public void bindActions(View view) {
    }

    protected void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = getGravity();
        attributes.width = getWidth();
        window.setWindowAnimations(getAnimStyle());
        window.setAttributes(attributes);
    }

    protected int getWidth() {
        // Three quarters of the screen width in pixels; a 1080 px wide display gives 1080 / 4 * 3
        // = 810.
        return (int) ((((float) getContext().getResources().getDisplayMetrics().widthPixels) / 4.0f) * 3.0f);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupDialog();
        initData();
    }
}
