/*
 * Builds and shows a shared alert dialog from one layout. CommonDialogBuilder collects the title,
 * message, button texts, listeners, an optional custom view and cancelability through chained
 * setters; create reads them once and wires the layout. show then widens the window to 80% of the
 * screen width.
 */
package com.solvimex.emoa.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvimex.emoa.zjyd.R;

/**
 * 公用的dialog
 */
public class CommonDialog extends Dialog {
    public CommonDialog(Context context) {
        super(context, R.style.dialog_common);
    }

    /**
     * Setters must be called before create, since create copies the values into the views only
     * once.
     */
    public static class CommonDialogBuilder {
        private Context context;
        private CharSequence title, message, positiveText, negativeText;
        private View customView;
        private OnClickListener positiveListener,
                negativeListener;
        /**
         * Defaults to false, so dialogs cannot be cancelled unless setCancelable(true) is called.
         */
        private boolean cancelable;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public CommonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonDialog dialog = new CommonDialog(context);
            // The layout root must be a ViewGroup with at least two children before the custom
            // view, since that view is inserted at index 2.
            View layout = inflater.inflate(R.layout.dialog_alert_common, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            //设置title的文本内容
            ((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
            //dialog设置message的内容
            ((TextView) layout.findViewById(R.id.tv_dialog_message)).setText(message);
            TextView dialogMessage = (TextView) layout.findViewById(R.id.tv_dialog_message);
            // 自定义内容（如下载进度）放在标题和内容之后、按钮之前
            if (customView != null) {
                ((ViewGroup) layout).addView(customView, 2);
            }
            // A null button text hides that button; a text with a null listener shows a button
            // that does nothing on click.
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.tv_dialog_positive)).setText(positiveText);
                if (positiveListener != null) {
                    ((TextView) layout.findViewById(R.id.tv_dialog_positive)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener gets the dialog and BUTTON_POSITIVE; the dialog is not
                            // dismissed here, so the listener must dismiss it if needed.
                            positiveListener.onClick(dialog, BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                ((TextView) layout.findViewById(R.id.tv_dialog_positive)).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.tv_dialog_negative)).setText(negativeText);
                if (negativeListener != null) {
                    ((TextView) layout.findViewById(R.id.tv_dialog_negative)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // As with the positive button, dismissing is left to the listener.
                            negativeListener.onClick(dialog, BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                ((TextView) layout.findViewById(R.id.tv_dialog_negative)).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            // Cancelability is applied last from the builder's flag.
            dialog.setCancelable(cancelable);
            return dialog;
        }


        public CommonDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public CommonDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public CommonDialogBuilder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CommonDialogBuilder setPositiveButton(CharSequence text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CommonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialogBuilder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }
    }

    @Override
    public void show() {
        // The width can only be changed once the window is showing, so it is set after super.show.
        super.show();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // For a screen 1080 px wide this gives 864 px; the height keeps its existing value.
        attributes.width = (int) (0.8 * dm.widthPixels);
        //屏幕宽80%
        window.setAttributes(attributes);
    }
}
