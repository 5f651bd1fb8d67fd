/*
 * Builds the same spinner-and-message dialog from dialog_login_loading in the selectorDialog style
 * and keeps the constructing context in a field. It has no message setter or show guard, so
 * callers use the inherited Dialog methods and the package-access messageView directly.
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

public class LoadingDialogWithContext extends Dialog {
    TextView messageView;
    ProgressBar progressBar;
    private Context context;

    public LoadingDialogWithContext(Context context) {
        super(context, R.style.selectorDialog);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_login_loading, null);
        progressBar = (ProgressBar) view.findViewById(R.id.pg_loading);
        messageView = (TextView) view.findViewById(R.id.tv_loading);
        setContentView(view);
        WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        getWindow().setAttributes(lp);
    }

}
