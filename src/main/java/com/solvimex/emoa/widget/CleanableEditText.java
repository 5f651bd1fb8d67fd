/*
 * Adds a tap-to-clear icon to a text field, using the right compound drawable from the layout as
 * that icon. The constructor captures the drawable once. After that, updateClearIcon attaches or
 * detaches it whenever the text changes or focus moves, so the icon is present only while the
 * field is focused and not empty. onTouchEvent clears the text when a finger lifts inside the
 * icon's strip at the right edge.
 */
package com.solvimex.emoa.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框：右侧图标（布局里的 drawableRight）在有文字且获得焦点时显示，点击清空文字。
 * Without a right drawable in the layout it behaves as a plain EditText.
 */
public class CleanableEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public CleanableEditText(Context context) {
        this(context, null);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of getCompoundDrawables is the right drawable. Once updateClearIcon detaches it,
        // this field is the only way to put it back.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are fixed here at
            // its intrinsic size; onTouchEvent also reads their width for the hit area.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        // Runs before the field can have focus, so a field that starts with text keeps the icon
        // hidden until it is focused.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, only while the icon is attached, and only when x lies within the
        // icon's width of the right padding edge. For example, width 500, right padding 20 and
        // icon 40 accept taps at x > 440.
        if (clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Clearing fires onTextChanged, which hides the icon again. The event still goes to
            // super, so normal cursor and focus handling happens.
            setText("");
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        // Only the right slot changes; the left, top and bottom drawables are passed back as they
        // were.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }
}
