/*
 * Draws a solid background colour with a filled oval that grows from the middle of the bounds,
 * driven by a ValueAnimator. onBoundsChange builds the animator from the current size, each
 * animation frame stores a new radius and invalidates, and draw paints the oval at that radius.
 * expand and collapse do nothing until bounds have been set, because the animator only exists
 * after onBoundsChange.
 */
package ixbevio;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

/**
 * 以椭圆从中心向外扩展的背景动画 Drawable
 */

public final class CircleRippleDrawable extends Drawable{
    private ValueAnimator animator;
    /**
     * One anti-aliased paint is reused for every frame; draw resets its colour each time so
     * setColors takes effect on the next frame.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundColor, rippleColor;
    private int radius, width, height;
    private float centerX, centerY;

    public CircleRippleDrawable(@ColorInt int backgroundColor, @ColorInt int rippleColor) {
        this.backgroundColor = backgroundColor;
        this.rippleColor = rippleColor;
        centerX = 0;
        centerY = 0;
    }

    @Override
    public void setAlpha(int alpha) {
        // not supported yet
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // not supported yet
    }

    /**
     * The duration is set again before starting because collapse sets it to 0.
     */
    public final void expand() {
        if (animator != null) {
            animator.setDuration(450);
            animator.start();
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public final void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        int width = Math.abs(bounds.width());
        this.width = width;

        int height = Math.abs(bounds.height());
        this.height = height;

        // The radius animates up to the bounds diagonal. For a 300x400 bounds the target is
        // sqrt(90000+160000) = 500, which is wide enough for the oval to reach past every edge.
        animator = ValueAnimator.ofInt(0, (int) Math.sqrt(width*width + height*height));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated radius and requests a redraw, so draw always uses
                // the latest value.
                radius = (Integer) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.setDuration(450);
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        canvas.drawColor(backgroundColor);
        paint.setColor(rippleColor);
        // The oval is centred on the bounds' middle, with horizontal radius `radius` and vertical
        // radius radius/4 (integer division). With bounds 300x400 and radius 100 the rectangle is
        // (50,175)-(250,225).
        RectF rectF = new RectF(width/2-radius, height/2-radius/4, width/2+radius, height/2+radius/4);
        canvas.drawOval(rectF, paint);
    }

    /**
     * With a duration of 0 the animator jumps straight to its final value instead of animating.
     */
    public final void collapse() {
        if (animator != null) {
            animator.setDuration(0);
            animator.start();
        }
    }

    /**
     * The new colours appear at the next draw; no redraw is requested here.
     */
    public final void setColors(int backgroundColor, int rippleColor) {
        this.backgroundColor = backgroundColor;
        this.rippleColor = rippleColor;
    }
}
