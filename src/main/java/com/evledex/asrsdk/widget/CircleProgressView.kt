/*
 * Draws a circular progress ring, or a result image in its place. In the default state a gray full
 * circle is drawn with a blue arc over it, which starts at twelve o'clock and sweeps clockwise in
 * proportion to progress. showSuccess and showFailed switch to a state that draws a bitmap scaled
 * to fill the view. setProgress and reset return to the default ring, and each state change
 * triggers a redraw.
 */
package com.evledex.asrsdk.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import ixbevio.DisplayUtils
import com.evledex.asrsdk.DrawableResources

class CircleProgressView(ctx: Context, attrs: AttributeSet) : View(ctx, attrs) {

    private val strokeWidth = DisplayUtils.dpToPx(5f);

    private val bluePaint
            by lazy {
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.parseColor("#467BFF")
                    textSize = 20f;
                    style = Paint.Style.STROKE
                    strokeWidth = this@CircleProgressView.strokeWidth
                }
            };

    private val textPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#467BFF")
            textSize = 60f;
            style = Paint.Style.FILL
            strokeWidth = 8f
            textAlign = Paint.Align.CENTER
        }
    };

    private val grayPaint
            by lazy {
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.parseColor("#EEEFF3")
                    textSize = 20f;
                    style = Paint.Style.STROKE
                    strokeWidth = this@CircleProgressView.strokeWidth
                }
            };

    private val valueAnimate by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                setProgress(it.animatedFraction)
            }
            duration = 10000
        }
    };

    /**
     * Strokes are centred on their path, so insetting by a full stroke width leaves half a stroke
     * of margin at each edge. Being lazy, it keeps the size the view had at its first draw.
     */
    private val rectF by lazy {
        RectF(
            0f + strokeWidth,
            0f + strokeWidth,
            width - strokeWidth,
            height - strokeWidth
        )
    }
    private var progress = 0f

    private var state = STATE_DEFAULT;

    companion object {
        const val STATE_DEFAULT = 0;
        const val STATE_SUCCESS = 1;
        const val STATE_FAILED = 2;
    }

    fun setProgress(p: Float) {
        // Any progress update leaves a success or failure image and returns to the ring.
        this.state = STATE_DEFAULT;
        this.progress = p;
        invalidate()
    }

    fun reset() {
        this.progress = 0f;
        this.state = STATE_DEFAULT;
        invalidate()
    }

    fun showSuccess() {
        // Progress 100 is the value at which the ring's arc becomes a full circle.
        this.progress = 100f;
        this.state = STATE_SUCCESS;
        invalidate()
    }

    fun showFailed() {
        // Progress is kept, so a later return to the ring shows the same arc as before.
        this.state = STATE_FAILED;
        invalidate()
    }

    /**
     * Like rectF, it is fixed at the view's size when first used.
     */
    private val bitmapRect by lazy { RectF(0f, 0f, width.toFloat(), height.toFloat()) }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (state) {
            STATE_SUCCESS -> {
                // The resource must be a BitmapDrawable or the cast throws; with a null source
                // rectangle the whole bitmap is scaled into bitmapRect.
                val drawable =
                    resources.getDrawable(DrawableResources.ast_dispatch_success) as BitmapDrawable;
                val bitmap = drawable.bitmap;
                canvas?.drawBitmap(bitmap, null, bitmapRect, null)
            }
            STATE_FAILED -> {
                val drawable =
                    resources.getDrawable(DrawableResources.ast_dispatch_failed) as BitmapDrawable;
                val bitmap = drawable.bitmap;
                canvas?.drawBitmap(bitmap, null, bitmapRect, null)
            }
            else -> {
                canvas?.drawArc(
                    rectF, 0f,
                    360f, false, grayPaint
                )
                // Progress is on a 0 to 100 scale: 25 gives a 90° sweep, from twelve o'clock to
                // three o'clock.
                val angle = progress / 100f * 360f;
                canvas?.drawArc(
                    rectF, -90f,
                    angle, false, bluePaint
                )
            }
        }
    }

}
