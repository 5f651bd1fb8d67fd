/*
 * After normal measuring, a multi-line layout is narrowed to its widest line plus compound
 * paddings, only if that is smaller than the measured width; single-line text and a missing layout
 * keep the default size.
 */
package com.evledex.asrsdk.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * 多行时宽度收缩到最长一行的 TextView，避免右侧留白。
 */
class WidthWrapTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val textLayout = layout ?: return
        if (textLayout.lineCount <= 1) return
        var maxWidth = 0f
        for (i in 0 until textLayout.lineCount) {
            maxWidth = Math.max(maxWidth, textLayout.getLineWidth(i))
        }
        // E.g. a widest line of 251.3 px with paddings of 16 and 16 gives 252 + 32 = 284.
        val width = Math.ceil(maxWidth.toDouble()).toInt() + compoundPaddingLeft + compoundPaddingRight
        if (width < measuredWidth) {
            setMeasuredDimension(width, measuredHeight)
        }
    }
}
