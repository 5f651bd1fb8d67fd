package com.evledex.asrsdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import ixbevio.DisplayUtils

/**
 * 录音文件波形：waveData 按块保存电平字节，每个字节画一条竖线，宽度随数据总量变化。
 */
class PcmFileWaveView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** One slot per chunk; slots stay null until their chunk arrives. */
    @JvmField
    var waveData: Array<ByteArray?>? = null
    private var totalCount = 0
    private val step = DisplayUtils.dpToPx(1f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#cccccc")
        strokeWidth = DisplayUtils.dpToPx(0.5f)
    }

    /**
     * Sizes the view for totalCount levels split into chunks of chunkSize.
     */
    fun setRange(totalCount: Int, chunkSize: Int) {
        this.totalCount = totalCount
        waveData = if (chunkSize > 0) arrayOfNulls((totalCount + chunkSize - 1) / chunkSize) else null
        requestLayout()
    }

    fun refresh() {
        postInvalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (totalCount > 0) {
            setMeasuredDimension((totalCount * step).toInt(), measuredHeight)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = waveData ?: return
        val mid = height / 2f
        var x = 0f
        for (chunk in data) {
            if (chunk == null) break
            for (level in chunk) {
                // Levels are 0..127; the bar spans that share of the half height.
                val half = Math.abs(level.toInt()) / 127f * mid
                canvas.drawLine(x, mid - half, x, mid + half, paint)
                x += step
            }
        }
    }
}
