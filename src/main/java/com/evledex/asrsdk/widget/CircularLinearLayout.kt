/*
 * Clipping covers only the children in dispatchDraw; the layout's own background is drawn before
 * it and stays square. A radius of 0 or less skips the path work.
 */
package com.evledex.asrsdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 圆角 LinearLayout：按 radius（像素）裁剪子视图。
 */
open class CircularLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var radius = 0f
    private val clipPath = Path()
    private val bounds = RectF()

    fun setRadius(radius: Int) {
        this.radius = radius.toFloat()
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (radius <= 0f) {
            super.dispatchDraw(canvas)
            return
        }
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW)
        // Save and restore confine the clip to the children, so drawing after dispatchDraw is not
        // clipped.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
