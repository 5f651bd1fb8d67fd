/*
 * Shows a prompt with a title, content text, a confirm button and a cancel button. Setters store
 * values in fields and, once initView has found the views, also apply them to the views at once.
 * initData applies every stored field, so it relies on initView having run first. Confirm closes
 * the dialog unless a ClickCallback returns false from canDismiss. Every close in this class goes
 * through dismiss, which does nothing while cancelable is false.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;


public final class HintDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Both buttons show by default.
     */
    int closeVisibility = View.VISIBLE;
    int nextVisibility = View.VISIBLE;

    /**
     * Default button labels; setCancelText and setConfirmText replace them.
     */
    String cancelText = "取消";
    String confirmText = "确定";

    String title;
    String content;

    /**
     * Consulted only for the confirm button; when it is null, confirm always tries to dismiss.
     */
    public HintDialog.ClickCallback clickCallback;
    TextView titleView;
    TextView contentView;
    TextView nextButton;
    TextView closeButton;
    /**
     * Gravity for the root layout's children, not for the window, which applyWindowLayout always
     * centres.
     */
    int gravity = Gravity.CENTER;
    /**
     * Sentinel meaning keep the layout's own height; any other value becomes the window height.
     */
    public int dialogHeight = -10086;
    View divider;
    LinearLayout rootLayout;
    /**
     * Whether the user can select the content text.
     */
    boolean selectable = false;
    /**
     * When false, dismiss ignores every request, including those from both buttons and the close
     * icon.
     */
    boolean cancelable = true;
    /**
     * A color resource id, not a color value; ContextCompat resolves it each time it is applied.
     */
    private int buttonColor = R.color.color_gray_99;
    /**
     * When true, initData shows the iv_close icon; tapping it calls dismiss, so cancelable still
     * applies.
     */
    protected boolean showCloseIcon = false;
    Context context;

    public HintDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private void onCloseClicked(View view) {
        this.dismiss();
    }

    @Override
    public final void initView(View view) {
        super.initView(view);
        rootLayout = (LinearLayout) this.findViewById(R.id.view_root_asr);
        titleView = (TextView) this.findViewById(R.id.tv_title_asr);
        nextButton = (TextView) this.findViewById(R.id.bt_next_asr);
        closeButton = (TextView) this.findViewById(R.id.bt_close_asr);
        divider = this.findViewById(R.id.view_line_asr);
        contentView = (TextView) this.findViewById(R.id.tv_content_asr);
    }

    @Override
    public final void dismiss() {
        if (this.cancelable) {
            super.dismiss();
        }
    }

    @Override
    public final int getAnimStyle() {
        return R.style.dialog_scale_anim;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_hint;
    }

    @Override
    protected final void initData() {
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        nextButton.setText(confirmText);
        closeButton.setText(cancelText);
        titleView.setText(this.title);
        contentView.setText(this.content);
        titleView.setVisibility(TextUtils.isEmpty(this.title) ? View.GONE : View.VISIBLE);
        contentView.setVisibility(TextUtils.isEmpty(this.content) ? View.GONE : View.VISIBLE);
        this.rootLayout.setGravity(this.gravity);
        closeButton.setVisibility(this.closeVisibility);
        closeButton.setTextColor(ContextCompat.getColor(context, buttonColor));
        nextButton.setVisibility(this.nextVisibility);
        // The divider shows only when both buttons are VISIBLE; hiding either, with GONE or
        // INVISIBLE, removes it.
        divider.setVisibility(this.closeVisibility == View.VISIBLE && nextVisibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        contentView.setTextIsSelectable(this.selectable);
        if (this.showCloseIcon) {
            LinearLayout root = this.rootLayout;
            if (root != null) {
                View closeIcon = root.findViewById(R.id.iv_close);
                closeIcon.setVisibility(View.VISIBLE);
                closeIcon.setOnClickListener((view) -> {
                    this.onCloseClicked(view);
                });
            }
        }
    }

    @Override
    protected final void applyWindowLayout() {
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Two thirds of the screen width, dividing first: 1080 px gives 360 * 2 = 720, and 1000 px
        // gives 333 * 2 = 666.
        attributes.width = this.getContext().getResources().getDisplayMetrics().widthPixels / 3 * 2;
        if (this.dialogHeight != -10086) {
            attributes.height = dialogHeight;
        }
        window.setWindowAnimations(this.getAnimStyle());
        window.setAttributes(attributes);
    }

    /**
     * Unlike the other setters it changes only the fields, so the button views change only when
     * those fields are next applied.
     */
    public final HintDialog resetButtons() {
        this.nextVisibility = View.VISIBLE;
        this.closeVisibility = View.VISIBLE;
        return this;
    }

    /**
     * Takes a color resource id, as buttonColor does.
     */
    public final HintDialog setCancelTextColor(int color) {
        this.buttonColor = color;
        TextView closeButton = this.closeButton;
        if (closeButton != null) {
            closeButton.setTextColor(ContextCompat.getColor(context, this.buttonColor));
        }
        return this;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_next_asr) {
            // Confirm dismisses by default; a callback returning false keeps the dialog open.
            boolean shouldDismiss = true;
            ClickCallback callback = this.clickCallback;
            if (callback != null) {
                shouldDismiss = callback.canDismiss();
            }

            if (shouldDismiss) {
                this.dismiss();
                return;
            }
        } else if (id == R.id.bt_close_asr) {
            this.dismiss();
            return;
        }

    }

    public final HintDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        TextView closeButton = this.closeButton;
        if (closeButton != null) {
            closeButton.setText(cancelText);
        }

        return this;
    }

    /**
     * An empty or null title or content hides its view, as initData does.
     */
    public final HintDialog setTitleAndContent(String title, String content) {
        this.title = title;
        this.content = content;
        TextView titleView = this.titleView;
        if (titleView != null) {
            titleView.setText(title);
            this.titleView.setVisibility(TextUtils.isEmpty(this.title) ? View.GONE : View.VISIBLE);
        }

        TextView contentView = this.contentView;
        if (contentView != null) {
            contentView.setText(content);
            this.contentView.setVisibility(TextUtils.isEmpty(this.content) ? View.GONE : View.VISIBLE);
        }

        return this;
    }

    public final HintDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        TextView nextButton = this.nextButton;
        if (nextButton != null) {
            nextButton.setText(confirmText);
        }

        return this;
    }

    public static class ClickCallback {
        public boolean canDismiss() {
            return true;
        }
    }
}
