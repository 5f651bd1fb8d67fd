package ixbevio;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evledex.asrsdk.IdRes2;
import com.evledex.asrsdk.LayoutRes2;
import com.evledex.asrsdk.widget.CircularLinearLayout;

public final class PermissionApplyDialog extends BaseDialog {
    TextView titleView;
    TextView contentView;
    CircularLinearLayout circularLayout;
    public View.OnClickListener closeListener;
    public View.OnClickListener nextListener;
    /**
     * Filled by setTitleRes and setContentRes, and read only when initData sets the texts.
     */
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
        return LayoutRes2.dialog_permission_apply;
    }

    @Override
    protected final void initData() {
        // Back and outside touches are ignored, so only the two buttons close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setDimAmount(0.5f);
        circularLayout.setRadius(10);
        titleView.setText(titleString);
        contentView.setText(contentString);
        // dialogType is recorded as requested whenever the dialog data is initialized.
        PermissionHelper.setPermissionRequested(dialogType);
    }

    @Override
    public final void initView(View view) {
        titleView = view.findViewById(IdRes2.tv_title);
        contentView = view.findViewById(IdRes2.tv_content);
        circularLayout = view.findViewById(IdRes2.circular_layout);
        view.findViewById(IdRes2.bt_next).setOnClickListener(this::onButtonClick);
        view.findViewById(IdRes2.bt_close).setOnClickListener(this::onButtonClick);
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
        // The next button dismisses before its listener runs. The close button runs its listener
        // before dismissing.
        if (id == IdRes2.bt_next) {
            dismiss();
            if (nextListener != null) {
                nextListener.onClick(view);
            }
        } else if (id == IdRes2.bt_close) {
            if (closeListener != null) {
                closeListener.onClick(view);
            }
            dismiss();
        }
    }
}
