/*
 * A modal dialog about a permission request. It cannot be dismissed by the back key or an outside
 * touch, shows a title and text taken from string resources, and offers next and close buttons
 * with optional listeners. setTitleRes and setContentRes only store the strings; initData copies
 * them into the views, so they must be called first. initData also records through
 * PermissionHelper that this dialogType was requested.
 */
package ixbevio;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.widget.CircularLinearLayout;

public final class PermissionApplyDialog extends BaseDialog {
    TextView titleView;
    TextView contentView;
    CircularLinearLayout circularLayout;
    public View.OnClickListener closeListener;
    public View.OnClickListener nextListener;
    String contentString;
    String titleString;
    Context context;
    int dialogType;

    public PermissionApplyDialog(Context context, int dialogType) {
        super(context);
        this.context = context;
        this.dialogType = dialogType;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_permission_apply;
    }

    @Override
    protected final void initData() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setDimAmount(0.5f);
        circularLayout.setRadius(10);
        titleView.setText(titleString);
        contentView.setText(contentString);
        PermissionHelper.setPermissionRequested(dialogType);
    }

    @Override
    public final void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        circularLayout = view.findViewById(R.id.circular_layout);
        view.findViewById(R.id.bt_next).setOnClickListener(this::onButtonClick);
        view.findViewById(R.id.bt_close).setOnClickListener(this::onButtonClick);
    }

    public final PermissionApplyDialog setTitleRes(int titleId) {
        titleString = context.getString(titleId);
        return this;
    }

    public final PermissionApplyDialog setContentRes(int contentId) {
        contentString = context.getString(contentId);
        return this;
    }

    public final void onButtonClick(View view) {
        int id = view.getId();
        // Next dismisses before calling its listener, while close calls its listener before
        // dismissing. A null listener only dismisses.
        if (id == R.id.bt_next) {
            dismiss();
            if (nextListener != null) {
                nextListener.onClick(view);
            }
        } else if (id == R.id.bt_close) {
            if (closeListener != null) {
                closeListener.onClick(view);
            }
            dismiss();
        }
    }
}
