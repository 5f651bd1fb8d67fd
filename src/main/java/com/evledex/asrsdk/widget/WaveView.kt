/*
 * Each draw walks the stored levels from the newest, at the right edge, leftwards one step at a
 * time. It stops when the levels or the width run out, so older values past the left edge are not
 * drawn.
 */
package com.evledex.asrsdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import ixbevio.DisplayUtils
import java.util.concurrent.ArrayBlockingQueue

/**
 * 实时录音波形：byteQueue 保存最近的电平（0..127），最新的画在最右侧。
 */
class WaveView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** Bounded: callers drop the oldest value when an offer fails. */
    @JvmField
    val byteQueue = ArrayBlockingQueue<Byte>(300)
    private val step = DisplayUtils.dpToPx(3f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#467BFF")
        strokeWidth = DisplayUtils.dpToPx(2f)
    }

    fun clearWave() {
        byteQueue.clear()
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Copied first, so values offered while drawing do not change this frame.
        val levels = byteQueue.toTypedArray()
        val mid = height / 2f
        var x = width - step / 2f
        var i = levels.size - 1
        while (i >= 0 && x >= 0) {
            // abs lets negative bytes draw like positive ones; 1 px is the minimum so zero still
            // shows.
            val half = Math.max(1f, Math.abs(levels[i].toInt()) / 127f * mid)
            canvas.drawLine(x, mid - half, x, mid + half, paint)
            x -= step
            i--
        }
    }
}
