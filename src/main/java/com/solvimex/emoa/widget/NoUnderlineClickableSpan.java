/*
 * Clickable span drawn in the app's accent colour with no underline; its own click handler does
 * nothing, so any click action must come from elsewhere.
 */
package com.solvimex.emoa.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.norvavio.moffice.demo.R;

import com.solvimex.emoa.base.common.application.SolvimexApplication;

public class NoUnderlineClickableSpan extends ClickableSpan {
    private Context context;

    public NoUnderlineClickableSpan(Context context){
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View view) {}

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        // The colour is read through the application context rather than the constructor's
        // context.
        paint.setColor(SolvimexApplication.getAppContext().getResources().getColor(R.color.colorAccent));
        paint.setUnderlineText(false);
    }
}
