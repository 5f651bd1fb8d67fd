/*
 * Wraps Android's TextWatcher so that callers get only the text after each edit, as a String,
 * through a one-method listener. The before and during callbacks are left empty.
 */
package ixbevio;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 输入框文字变化后把当前文字交给监听器
 */
public final class TextWatcherHelper {
    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }

    public static void addTextChangedListener(TextView view, final OnTextChangedListener listener) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText calls made in code, and passes a
                // String copy rather than the live Editable.
                listener.onTextChanged(s.toString());
            }
        });
    }
}
