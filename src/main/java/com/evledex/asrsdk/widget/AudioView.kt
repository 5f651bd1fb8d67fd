/*
 * Draws as many bars as fit the width, centred as a group. Each byte is read unsigned (0..255) and
 * scaled to the half height, with at least 1 px so silent bytes still show.
 */
package com.evledex.asrsdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import ixbevio.DisplayUtils

/**
 * 录音频谱视图：setWaveData 传入录音机的频谱字节，每个字节画一根居中的柱；null 清空。
 */
class AudioView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var data: ByteArray? = null
    private val barWidth = DisplayUtils.dpToPx(2f)
    private val barSpacing = DisplayUtils.dpToPx(2f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#467BFF")
        strokeWidth = barWidth
    }

    fun setWaveData(data: ByteArray?) {
        this.data = data
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bytes = data ?: return
        if (bytes.isEmpty()) return
        val mid = height / 2f
        val step = barWidth + barSpacing
        // E.g. with a step of 8 px and width 300, 37 bars fit.
        val count = Math.min(bytes.size, (width / step).toInt())
        // Bars are centred horizontally as a group.
        var x = (width - count * step) / 2f + barWidth / 2f
        for (i in 0 until count) {
            // The mask reads bytes unsigned, e.g. -1 becomes 255 and fills the half height.
            val half = Math.max(1f, (bytes[i].toInt() and 0xff) / 255f * mid)
            canvas.drawLine(x, mid - half, x, mid + half, paint)
            x += step
        }
    }
}
