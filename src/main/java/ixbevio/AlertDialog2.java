/*
 * Builds a general-purpose tip dialog. Text and flags are kept in fields, initView binds the
 * layout's views, and initData copies the stored values onto them, hides an empty title or content
 * and wires the two buttons. The fluent setters work before or after the views exist, because they
 * write the field and also update a view that is already bound. Button clicks go through an
 * optional ButtonCallback whose return value decides whether the dialog closes. dismiss is ignored
 * while cancelable is false. applyWindowLayout centers the window at two thirds of the screen
 * width.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 * 通用弹窗
 */

public class AlertDialog2 extends BaseDialog implements View.OnClickListener {

    Context context;
    public ButtonCallback buttonCallback;
    String title;
    String content;
    String cancelText = "取消";
    String confirmText = "确定";

    int gravity = Gravity.CENTER;
    public int closeVisibility = View.VISIBLE;
    public int nextVisibility = View.VISIBLE;
    /**
     * Sentinel checked in applyWindowLayout. While the field keeps this value, the window height
     * is left unchanged; any other value, including layout constants such as MATCH_PARENT, is
     * written to the window height.
     */
    public int dialogHeight = -10086;

    /**
     * Applied only in initData.
     */
    boolean contentSelectable = false;
    /**
     * When false, dismiss does nothing, so neither the buttons nor the close icon can close the
     * dialog.
     */
    boolean cancelable = true;

    LinearLayout rootView;
    TextView titleView;
    TextView nextButton;
    TextView closeButton;
    TextView contentView;
    View dividerView;

    int layoutId;
    /**
     * A color resource id, not a color value; initData resolves it with ContextCompat and applies
     * it to the close button only.
     */
    private int buttonTextColor = R.color.color_gray_99;

    /**
     * 设置是否展示关闭按钮
     * 默认是不展示。
     */
    protected boolean hasCloseIcon = false;

    public AlertDialog2(@NonNull Context context) {
        super(context);
        this.context = context;
        // getLayoutId returns this field, so every view id looked up in initView and initData must
        // exist in dialog_tip.
        this.layoutId = R.layout.dialog_tip;
    }

    /**
     * Bypasses buttonCallback, so the close icon always goes straight to dismiss.
     */
    private void onCloseClicked(View v) {
        dismiss();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        this.rootView = (LinearLayout) findViewById(R.id.view_root);
        titleView = (TextView) findViewById(R.id.tv_title);
        nextButton = (TextView) findViewById(R.id.bt_next);
        closeButton = (TextView) findViewById(R.id.bt_close);
        dividerView = findViewById(R.id.view_line);
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void dismiss() {
        // Every close path in this class ends here, so this flag gates the buttons and the close
        // icon alike.
        if (cancelable) {
            super.dismiss();
        }
    }

    @Override
    public int getAnimStyle() {
        return R.style.dialog_scale_anim;
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void initData() {
        // Uses the views bound in initView, so initView must have run first.
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        nextButton.setText(confirmText);
        closeButton.setText(cancelText);

        titleView.setText(title);
        contentView.setText(content);
        // A null or empty title or content hides its view entirely instead of leaving a blank
        // line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        this.rootView.setGravity(gravity);
        closeButton.setVisibility(closeVisibility);
        closeButton.setTextColor(ContextCompat.getColor(context, buttonTextColor));
        nextButton.setVisibility(nextVisibility);
        // The divider shows only when both buttons are visible; setting closeVisibility to GONE
        // for a single-button dialog hides it too.
        dividerView.setVisibility(closeVisibility == View.VISIBLE && nextVisibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        contentView.setTextIsSelectable(contentSelectable);
        // The hooks run after all the defaults above, so anything a subclass sets on these views
        // overrides them.
        onBindCloseButton(closeButton);
        onBindNextButton(nextButton);
        onBindTitle(titleView);
        onBindContent(contentView);
        // The icon is shown only if showCloseIcon was called before initData; setting the flag
        // later does not touch views that are already bound.
        if (hasCloseIcon) {
            LinearLayout ll_root = this.rootView;
            if (ll_root != null) {
                View imageView = ll_root.findViewById(R.id.iv_close);
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener((v) -> onCloseClicked(v));
            }
        }
    }

    protected void onBindCloseButton(TextView closeButton) {
        //default implements
    }

    protected void onBindNextButton(TextView nextButton) {
        //default implements
    }

    protected void onBindTitle(TextView titleView) {
        //default implements
    }

    protected void onBindContent(TextView contentView) {
        //default implements
    }

    @Override
    protected void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Dividing before multiplying truncates first: a 1080-pixel screen gives 360 * 2 = 720,
        // and a 1000-pixel screen gives 333 * 2 = 666.
        lp.width = dm.widthPixels / 3 * 2;
        if (dialogHeight != -10086) {
            lp.height = dialogHeight;
        }
        // Goes through getAnimStyle, so a subclass that overrides it changes the window animation
        // here.
        window.setWindowAnimations(getAnimStyle());
        window.setAttributes(lp);
    }

    public final AlertDialog2 showCloseIcon() {
        hasCloseIcon = true;
        return this;
    }

    public final AlertDialog2 setCancelText(String cancelText) {
        this.cancelText = cancelText;
        // Before initView the views are null, so the text is only stored and initData applies it
        // later; the other setters behave the same way.
        if (closeButton != null) {
            closeButton.setText(cancelText);
        }
        return this;
    }

    public final AlertDialog2 setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        if (nextButton != null) {
            nextButton.setText(confirmText);
        }
        return this;
    }

    public final AlertDialog2 setTitleAndContent(String title, String content) {
        this.title = title;
        this.content = content;
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        if (contentView != null) {
            contentView.setText(content);
            contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so they are told apart by view id.
        if (v.getId() == R.id.bt_next) {
            //回调为空或返回 true 时关闭弹窗
            if ((buttonCallback != null ? buttonCallback.onConfirm() : true))
                dismiss();
        } else if (v.getId() == R.id.bt_close) {
            //回调为空或返回 true 时关闭弹窗
            if ((buttonCallback != null ? buttonCallback.onCancel() : true))
                dismiss();
        }
    }

    /**
     * Subclass it and override one method to intercept a button; returning false from that method
     * keeps the dialog open.
     */
    public static class ButtonCallback {
        //点击确定按钮时触发，返回 true 时关闭弹窗
        public boolean onConfirm() {
            return true;
        }

        //点击取消按钮时触发，返回 true 时关闭弹窗
        public boolean onCancel() {
            return true;
        }
    }
}
