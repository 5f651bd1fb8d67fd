/*
 * Image span that centers its drawable on the text's vertical midpoint and adds left and right
 * margins; getSize sets width and line metrics, and draw uses the same centering offset.
 */
package ixbevio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 自定义 ImageSpan（自定义图片与文字垂直居中以及自定义图片的内外边距）
 */
public final class CenteredImageSpan2 extends ImageSpan {

    /**
     * Weak cache of the drawable used by draw; when it is unset or cleared, draw fetches a fresh
     * one.
     */
    private WeakReference<Drawable> drawableRef;
    /**
     * 图片左边距
     */
    public int leftMargin;
    /**
     * 图片右边距
     */
    public int rightMargin;

    public CenteredImageSpan2(Context context, int rerId) {
        super(context, rerId, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
       Drawable drawable = drawableRef != null ? drawableRef.get() : null;
        if (drawable == null) {
            drawable = getDrawable();
            drawableRef = new WeakReference<>(drawable);
        }
        canvas.save();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // With ascent -30, descent 10 and a 20-pixel image, offsetY is y+10-20-10 = y-20, the top
        // that getSize reports.
        int offsetY = y + metrics.descent - (metrics.descent - metrics.ascent) / 2 - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        canvas.translate(x + leftMargin, offsetY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bound = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            int descent = metrics.descent;
            int ascent = metrics.ascent;
            int h = bound.bottom - bound.top;
            int l = (descent - ascent) / 2;
            int r = h / 2;
            // The same example gives l=20, r=10, top=ascent=-20 and descent=bottom=0: the line
            // metrics are replaced, not widened.
            fm.top = fm.ascent = ascent + l - r;
            fm.descent = fm.bottom = ascent + l + r;
        }
        return bound.width() + rightMargin + leftMargin;
    }
}
