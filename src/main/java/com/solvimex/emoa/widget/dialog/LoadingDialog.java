/*
 * A spinner dialog with a message line, built from the dialog_login_loading layout in the
 * selectorDialog style. setLoadingText changes the message, and show() skips the call when the
 * dialog is already visible.
 */
package com.solvimex.emoa.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvimex.emoa.zjyd.R;

public class LoadingDialog extends Dialog {
    TextView messageView;
    ProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context, R.style.selectorDialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_login_loading, null);
        progressBar = (ProgressBar) view.findViewById(R.id.pg_loading);
        messageView = (TextView) view.findViewById(R.id.tv_loading);
        setContentView(view);
        WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        getWindow().setAttributes(lp);
    }


    public void setLoadingText(String text) {
        messageView.setText(text);
    }

    @Override
    public void show() {
        // Repeated calls while the dialog is on screen do nothing, so there is never more than one
        // show pending for this instance.
        if(!isShowing())
            super.show();
    }
}
