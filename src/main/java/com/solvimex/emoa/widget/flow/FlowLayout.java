/*
 * Lays children out left to right and wraps to a new row when the next child would pass the
 * content width, with an 8 dp gap between children and between rows. onMeasure and onLayout run
 * the same wrapping walk: the first adds up the total height, the second places each child where
 * the walk reaches it. The two must stay in step. setViews fills the layout with rounded text tags
 * and reports taps to an optional listener.
 */
package com.solvimex.emoa.widget.flow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 流式标签布局：子 View 从左到右排列，一行放不下时换行。setViews 用字符串列表生成圆角标签。
 */
public class FlowLayout extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    /**
     * Gap in pixels, used both after each child horizontally and between rows vertically.
     */
    private final int spacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
    }

    /**
     * Replaces all children with one tag per string, in list order.
     */
    public void setViews(List<String> tags, final OnTagClickListener listener) {
        // Old tags are removed first, so a second call replaces the tags rather than appending. An
        // empty list leaves the layout empty.
        removeAllViews();
        for (final String tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setTextColor(Color.parseColor("#333333"));
            view.setSingleLine(true);
            view.setPadding(dp(12), dp(5), dp(12), dp(5));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#F2F2F2"));
            background.setCornerRadius(dp(14));
            view.setBackground(background);
            // Each listener captures its own tag string, so a tap reports the text of the tapped
            // tag; with a null listener, taps do nothing.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(tag);
                    }
                }
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available for rows. If the spec size is 0, every child after the first goes on a
        // row of its own.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x > 0 check keeps the first child of a row on that row even when it alone is
            // wider than maxWidth, so no empty row is made. Example: maxWidth 300, spacing 16,
            // children 120, 120 and 100; the third starts at x = 272, and 272 + 100 > 300, so it
            // wraps to y = row height + 16.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // Spacing is added after every child, including the last on a row; it only affects the
            // next fit test.
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
        // Height is the last row's top plus its tallest child, plus vertical padding; with no
        // visible children it is just the padding.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize uses an EXACTLY height as given and caps the height at an AT_MOST size; the
        // width always takes the full spec size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Must give the same maxWidth as onMeasure, so that rows break at the same children.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // The walk works in content coordinates, and each position is shifted by the left and
            // top padding.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels using the screen density and truncates; 8 dp at density 2.0 is 16
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
