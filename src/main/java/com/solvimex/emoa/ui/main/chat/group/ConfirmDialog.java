/*
 * Wraps a CommonDialog with a fixed title and OK and Cancel buttons around one message. show
 * builds a new dialog on each call and keeps it in a field that both button handlers close. Only
 * the OK handler calls the listener, so Cancel, or any other way the dialog closes, does not
 * confirm.
 */
package com.solvimex.emoa.ui.main.chat.group;

import android.content.Context;
import android.content.DialogInterface;

import com.solvimex.emoa.widget.dialog.CommonDialog;

/**
 * 确认对话框：显示一条提示，点“确定”时回调 onConfirm，点“取消”只关闭。
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    private Context context;
    private String message;
    private ConfirmListener listener;
    /**
     * Assigned in show and read by the click handlers, so it must be set before any button can be
     * pressed; it refers to the most recent dialog.
     */
    private CommonDialog dialog;

    public ConfirmDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog closes before the listener runs, so a listener that opens another dialog is not
     * covered by this one.
     */
    public void show() {
        dialog = new CommonDialog.CommonDialogBuilder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dialog.dismiss();
                        // The listener is read at click time, so setListener still takes effect
                        // after show; with no listener, OK only closes.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .create();
        dialog.show();
    }
}
