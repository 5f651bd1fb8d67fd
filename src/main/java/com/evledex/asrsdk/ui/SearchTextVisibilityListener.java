/*
 * Kotlin callback given to EditTextUtils.setOnTextChanged in initPage; it hides the clear icon
 * when the search text is empty and shows it otherwise.
 */
package com.evledex.asrsdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.functions.Function1;

/**
 * 输入框文字变化时切换清除按钮的可见性
 */
final class SearchTextVisibilityListener implements Function1 {
    final AstResultActivity owner;
    final ImageView clearButton;

    SearchTextVisibilityListener(AstResultActivity mAstResultActivity, ImageView clearButton) {
        owner = mAstResultActivity;
        this.clearButton = clearButton;
    }

    @Override
    public Object invoke(Object text) {
        // The argument is cast to String; empty text hides the icon.
        clearButton.setVisibility(TextUtils.isEmpty((String) text) ? View.GONE : View.VISIBLE);
        return null;
    }
}
