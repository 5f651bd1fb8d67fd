/*
 * Centered dialog that shows a title, a message and one button that dismisses it. initView binds
 * the three TextViews, then initData copies titleText, contentText and buttonText into them. Those
 * fields must therefore be set before initData runs; later changes do not reach the views.
 * applyWindowLayout centers the window at two thirds of the screen width and 150 dp high, with the
 * scale animation.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;


public final class WarnDialog extends BaseDialog {

    TextView titleView;
    TextView contentView;
    TextView confirmButton;
    String titleText;
    String contentText;
    String buttonText;
    public WarnDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getAnimStyle() {
        return R.style.dialog_scale_anim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_warn;
    }

    @Override
    public void initView(View layout) {
        super.initView(layout);
        // Each id must exist in the dialog_warn layout; a missing one leaves its field null, and
        // initData fails on it.
        confirmButton = layout.findViewById(R.id.bt_confirm);
        titleView = layout.findViewById(R.id.tv_title);
        contentView = layout.findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView.setText(titleText);
        contentView.setText(contentText);
        confirmButton.setText(buttonText);
    }
    @Override
    protected void applyWindowLayout(){
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.CENTER;

        // 设置宽高
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Divides before multiplying, so the width rounds down: 1081 px gives 1081 / 3 = 360, then
        // 720.
        attr.width = metrics.widthPixels / 3 * 2;
        // Fixed height in dp, converted to whole pixels so it keeps the same physical size across
        // screen densities.
        attr.height = DisplayUtils.dpToPxRounded(150.0F);

        window.setWindowAnimations(getAnimStyle());
        window.setAttributes(attr);
    }

}
