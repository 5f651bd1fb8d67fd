/*
 * Shows a centred, non-cancelable dialog that describes one permission with an icon, title and
 * explanation, and offers open and cancel actions through PermissionCallback. build() must run
 * first, because it inflates the layout, creates the Dialog and assigns every view field the other
 * methods use. Cancel dismisses the dialog and then calls onClose. Open only calls onConfirm and
 * leaves the dialog visible, so the caller closes it with dismiss(). The callback is supplied
 * through setOnSheetItemClickListener and must be set before either button is tapped.
 */
package com.solvimex.emoa.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvimex.emoa.zjyd.R;

public class PermissionDialog {
    private Context context;
    private Dialog dialog;

    private TextView titleView;
    private TextView openView;
    private TextView cancelView;
    private TextView nameView;
    private TextView infoView;
    private LinearLayout contentLayout;

    private ImageView imageView;

    private Display display;
    private PermissionCallback callback;

    public PermissionDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public PermissionDialog build() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_permission_info, null);

        view.setMinimumWidth(display.getWidth());
        titleView = view.findViewById(R.id.tv_title);
        cancelView = view.findViewById(R.id.txt_permission_cancel);
        cancelView.setVisibility(View.VISIBLE);
        openView = view.findViewById(R.id.txt_permission_open);
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays on screen here; closing it after a confirm is up to the
                // callback's owner, through dismiss().
                callback.onConfirm();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.onClose();
            }
        });
        contentLayout = view.findViewById(R.id.layout_content);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);

        // 获取对话框布局
        Window dialogWindow = dialog.getWindow();
        // 设置可以居中显示
        dialogWindow.setGravity(Gravity.CENTER);

        // 获取屏幕的宽高
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // For example, a 720-pixel-wide screen gives a dialog window 648 pixels wide.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置对话框的宽度
        lp.width = (int) (d.widthPixels * 0.9);
        dialogWindow.setAttributes(lp);

        // This view id is looked up through the R class of cn.norvavio.moffice.demo, not this app's R.
        imageView = view.findViewById(cn.norvavio.moffice.demo.R.id.image);
        nameView = view.findViewById(R.id.tv_name);
        infoView = view.findViewById(R.id.tv_info);
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * The title shows name followed by a fixed suffix. imageId must be a drawable resource id,
     * because it is passed to setImageResource.
     */
    public void setPermissionInfo(int imageId, String name, String info) {
        imageView.setImageResource(imageId);
        titleView.setText(name + "权限");
        infoView.setText(info);
    }

    /**
     * id is a resource applied as the background of the content container.
     */
    public void setContentBackground(int id) {
        contentLayout.setBackgroundResource(id);
    }

    public void show() {
        dialog.show();
    }

    /**
     * 设置选项的点击事件
     *
     * @param cb
     */
    public void setOnSheetItemClickListener(PermissionCallback cb) {
        this.callback = cb;
    }

    public interface PermissionCallback {
        public void onConfirm();

        public void onClose();
    }
}
