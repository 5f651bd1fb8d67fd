/*
 * Draws recorded volume levels as a row of vertical bars centred on the view's middle line,
 * followed by a flat baseline across the remaining width. setData and setVolumes refill the level
 * list, clear the empty mode and request layout, so onMeasure can size the width from the data
 * when the parent leaves it unspecified. setEmptyWidth switches to an empty mode that draws only
 * the baseline and measures to the given width. maxVolume scales bar heights and is read at draw
 * time.
 */
package com.evledex.asrsdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import ixbevio.DisplayUtils
import ixbevio.VolumeData

class AsrWaveView(context: Context, attrs: AttributeSet) :
    View(context, attrs) {
    private var emptyWidth: Int = 0
    private var totalSize = 0
    private var empty = false

    fun setEmptyWidth(emptyWidth: Int) {
        this.emptyWidth = emptyWidth
        empty = true
        requestLayout()
    }

    companion object

    private val lineWidth = DisplayUtils.dpToPx(2f)
    /**
     * Bars are 2dp strokes placed 3dp apart from centre to centre, which leaves a 1dp gap between
     * neighbours.
     */
    private val barSpacing = DisplayUtils.dpToPx(3f)

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#cccccc")
        strokeWidth = lineWidth
        style = Paint.Style.STROKE
    }

    private val baselinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#cccccc")
        strokeWidth = 1f
        style = Paint.Style.STROKE
    }

    private val volumes = mutableListOf<Float>()

    private var maxVolume = 127f

    val randomNum: Float
        get() = (Math.random() * 200f + 10f).toFloat()


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (empty) {
            canvas?.drawLine(
                0f,
                height / 2f,
                width.toFloat(),
                height / 2f,
                baselinePaint
            )
            return;
        }
        // A zero or negative maximum would break the division below, so it falls back to 127.
        if (maxVolume <= 0f) maxVolume = 127f
        var x = 0f
        var index = 0
        while (x <= width && index < volumes.size) {

            var amplitude = volumes[index]
            // Levels are boosted fourfold only when the maximum is exactly 127: a level of 20
            // becomes 80, about 63% of the height.
            if (maxVolume == 127f) {
                amplitude *= 4f;
            }
            var percent = amplitude / maxVolume
            if (percent > 1.0) percent = 1f
            var barHeight: Float = percent * height
            val isZero = barHeight == 0f
            // A silent sample still shows as a 1dp dot instead of disappearing.
            if (isZero) {
                barHeight = DisplayUtils.dpToPx(1f)
            }
            // Centres the bar vertically: height 100 with a 40px bar gives 30 to 70.
            val startY = (height - barHeight) / 2
            val endY = startY + barHeight

            canvas?.drawLine(
                x,
                startY,
                x,
                endY,
                barPaint
            )
            x += barSpacing
            index++
        }
        // The baseline starts where the last bar ended, so it only covers the part without bars.
        if (x < width) {
            canvas?.drawLine(
                x,
                height / 2f,
                width.toFloat(),
                height / 2f,
                baselinePaint
            )
        }
        "x:$x"
        "totalSize:$totalSize"
        "width:$width"
        "index:$index"
        "size:" + volumes.size
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var widthSize = MeasureSpec.getMode(widthMeasureSpec)
        var width = 0

        var spec = widthMeasureSpec;

        if (widthSize == MeasureSpec.AT_MOST) {
            width = MeasureSpec.getSize(widthMeasureSpec)
            spec = width
        }

        if (widthSize == MeasureSpec.EXACTLY) {
            spec = widthMeasureSpec;
        }
        // Under an unspecified width, such as inside a horizontal scroller, the width grows with
        // the data: totalSize 13, eight levels and 9px spacing give 13 × 9 = 117px.
        if (widthSize == MeasureSpec.UNSPECIFIED) {
            if (!empty && volumes.isNotEmpty()) {
                spec = ((if (totalSize > volumes.size) totalSize else volumes.size) * barSpacing).toInt()
            } else {
                spec = emptyWidth
            }
        }

        setMeasuredDimension(
            spec, getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        )

    }

    fun setData(info: VolumeData) {
        empty = false
        // Rounds info.index divided by 10 upward: 123 gives 12 + 1 = 13, while 120 gives exactly
        // 12.
        totalSize = info.index / 10 + if (info.index % 10 == 0) 0 else 1
        volumes.clear()
        volumes.addAll(info.volumes)
        maxVolume = info.maxVolume
        requestLayout()
        invalidate()
    }

    fun setMaxVolume(maxVolume: Float) {
        // Does not redraw by itself; the new value is used on the next draw.
        this.maxVolume = maxVolume
    }

    /**
     * Unlike setData, this leaves maxVolume and totalSize as they were.
     */
    fun setVolumes(volumes: List<Float>) {
        empty = false
        this.volumes.clear()
        this.volumes.addAll(volumes)
        requestLayout()
        postInvalidate()
    }
}
