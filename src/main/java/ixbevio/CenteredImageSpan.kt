/*
 * Draws its drawable centred on the line's text height instead of resting on the baseline, keeping
 * the drawable in a weak reference after first use.
 */
package ixbevio

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

class CenteredImageSpan(d: Drawable) : ImageSpan(d) {
    private var drawableRef: WeakReference<Drawable>? = null

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val d = (drawableRef?.get() ?: drawable.also { drawableRef = WeakReference(it) })
        canvas.save()
        val metrics = paint.fontMetricsInt
        // The text midpoint is (ascent + descent + 2y) / 2. With ascent -20, descent 5, y 100 and
        // bounds.bottom 40, that is 92 - 20 = 72.
        canvas.translate(x, ((metrics.descent + y + y + metrics.ascent) / 2 - d.bounds.bottom / 2).toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
