/*
 * A text view whose background is a CircleRippleDrawable built from two color resources, made
 * clickable in the constructor.
 */
package com.evledex.asrsdk.ui;

import com.evledex.asrsdk.R;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ixbevio.CircleRippleDrawable;


public class WaveTextView extends AppCompatTextView {
    public CircleRippleDrawable waveDrawable;


    /**
     * Field initializers run after the super constructor and before the constructor body, so both
     * colors are set and getContext() is usable by the time the drawable is built.
     */
    private int fillColor = ContextCompat.getColor(getContext(), R.color.color_F7F7F7);
    private int dividerColor = ContextCompat.getColor(getContext(), R.color.color_gray_divider_de);


    /**
     * Both shorter constructors chain to the three-argument one, so every path builds the
     * drawable.
     */
    public WaveTextView(Context context) {
        this(context, null);
    }

    public WaveTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        waveDrawable = new CircleRippleDrawable(fillColor, dividerColor);
        setClickable(true);
        setBackground(waveDrawable);


    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.dispatchTouchEvent(ev);
    }
}
