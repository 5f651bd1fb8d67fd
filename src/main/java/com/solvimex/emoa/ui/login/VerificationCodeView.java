/*
 * Six-digit code entry. The hidden EditText holds the text, and a TextWatcher copies each digit
 * into its own cell after every change. When the text reaches six digits, the listener receives
 * the full code. Typing and setResult both go through the same EditText, so both redraw the cells
 * and may fire the listener.
 */
package com.solvimex.emoa.ui.login;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6 位验证码输入框：第 0 个子 view 是接收输入的 EditText（不可见），其后每位数字一个格子。
 * 输满 6 位时回调 OnCodeFinishListener。
 */
public class VerificationCodeView extends LinearLayout {
    private static final int CODE_LENGTH = 6;

    public interface OnCodeFinishListener {
        void onCodeFinish(String result);
    }

    /**
     * The single source of the code; the cells only mirror its text.
     */
    private final EditText editText;
    private final TextView[] cells = new TextView[CODE_LENGTH];
    private OnCodeFinishListener onCodeFinishListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps both typed and set text at six characters, so showCode never sees
        // more.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setCursorVisible(false);
        // Alpha 0 hides the field but keeps it focusable and able to take keyboard input; it takes
        // only 1 pixel of width.
        editText.setAlpha(0f);
        addView(editText, new LayoutParams(1, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < CODE_LENGTH; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextSize(22);
            // Width 0 with weight 1 splits the remaining width equally among the six cells.
            addView(cells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, deletions included, so cleared digits also empty their
                // cells.
                showCode(s.toString());
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.onCodeFinishListener = listener;
    }

    /**
     * 显示给定的数字（多于 6 位时只取前 6 位）
     */
    public void setResult(String result) {
        // A null result throws a NullPointerException at length(). For example, "1234567" is cut
        // to "123456", and setting it redraws the cells and fires the listener.
        editText.setText(result.length() > CODE_LENGTH ? result.substring(0, CODE_LENGTH) : result);
    }

    private void showCode(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // For example, "123" fills cells 0 to 2 and clears cells 3 to 5.
            cells[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        // Fires each time the text reaches six digits; setting the same six digits again fires it
        // again.
        if (code.length() == CODE_LENGTH && onCodeFinishListener != null) {
            onCodeFinishListener.onCodeFinish(code);
        }
    }
}
