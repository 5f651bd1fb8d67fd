/*
 * Draws one cell of a gesture lock pattern as concentric rings by overriding GestureLockView's
 * drawLocker and drawArrow hooks. onSizeChanged has to run first. It derives the centre and the
 * radius, and caches two shapes: the arc bounds and the arrow triangle. The draw methods reuse
 * these on every frame, and until then they are all zero. A single Paint is shared, so each
 * drawing step sets again the style, color and width it depends on.
 */
package com.solvimex.emoa.ui.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class MyStyleLockView extends GestureLockView {
    /**
     * Shared by both draw methods. Every branch sets style and color before drawing, because the
     * previous call leaves its own settings on this Paint.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 内部圆形的半径占外部大圆半径的比率
    private float innerRatio = 0.2f;
    // 外圈圆环的画笔宽度占外部大圆半径的比率
    private float strokeRatio = 0.05f;
    // 小圆圈录入状态下，大圆外圈被分为4段，每一段的宽度所占外部大圆半径的比率
    private float arcStrokeRatio = 0.1f;
    // 小圆圈选中状态下，内部圆环的宽度所占外部大圆半径的比率
    private float selectedStrokeRatio = 0.08f;
    // 外圈圆环的半径占外部大圆半径的比率
    private float outerRatio = 0.91f;
    // 小圆圈录入状态下，大圆外圈被分割成4段，每一段的半径占外部大圆的比率
    private float arcRadiusRatio = 0.8f;
    // 箭头的边长占外部大圆的比率
    private float arrowSizeRatio = 0.3f;
    // 箭头尖端相对圆心向上的偏移量, 占外部大圆半径的比率
    private float arrowOffsetRatio = 0.65f;

    /**
     * Pixels that the arrow tip sits above the centre; set in onSizeChanged.
     */
    private int arrowOffset;

    /**
     * Rebuilt on each size change and filled in drawArrow, so drawing does no path work per frame.
     */
    private Path arrowPath = new Path();
    /**
     * Square bounds for the four arcs, centred on the cell with a side of 2 × radius ×
     * arcRadiusRatio.
     */
    private RectF arcRect = new RectF();

    private int viewWidth, viewHeight;
    private int centerX, centerY;
    private int radius;

    public MyStyleLockView(Context context) {
        this(context, null);
    }

    public MyStyleLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyStyleLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawArrow(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);

        canvas.drawPath(arrowPath, paint);
    }

    @Override
    protected void drawLocker(LockerState state, Canvas canvas) {
        switch (state) {
            case LOCKER_STATE_NORMAL:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius * strokeRatio);
                paint.setColor(Color.WHITE);
                // A STROKE circle centres its line on the radius, so the ring spans radius ×
                // outerRatio ± half the stroke width. With radius 80 that is 72.8 ± 2 px.
                canvas.drawCircle(centerX, centerY, radius * outerRatio, paint);

                break;
            case LOCKER_STATE_SELECTED:
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xFF0099CC);
                paint.setStrokeWidth(radius * strokeRatio);
                canvas.drawCircle(centerX, centerY, radius * outerRatio, paint);

                paint.setStrokeWidth(radius * selectedStrokeRatio);
                canvas.drawCircle(centerX, centerY, radius * innerRatio, paint);

                paint.setColor(0x600099CC);
                paint.setStrokeWidth(radius * arcStrokeRatio);
                // Four 84° sweeps start at 3°, 93°, 183° and 273°, measured clockwise from the 3
                // o'clock direction. This leaves 6° gaps: the first arc ends at 87° and the next
                // starts at 93°.
                canvas.drawArc(arcRect, 3, 84, false, paint);
                canvas.drawArc(arcRect, 93, 84, false, paint);
                canvas.drawArc(arcRect, 183, 84, false, paint);
                canvas.drawArc(arcRect, 273, 84, false, paint);

                // Switching to FILL after the rings turns the inner circle into a solid dot drawn
                // over its own ring.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xA00099CC);
                canvas.drawCircle(centerX, centerY, radius * innerRatio, paint);

                break;
            case LOCKER_STATE_ERROR:
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.RED);
                paint.setStrokeWidth(radius * strokeRatio);
                canvas.drawCircle(centerX, centerY, radius * outerRatio, paint);

                paint.setStrokeWidth(radius * selectedStrokeRatio);
                canvas.drawCircle(centerX, centerY, radius * innerRatio, paint);

                paint.setColor(0x600099CC);
                paint.setStrokeWidth(radius * arcStrokeRatio);
                canvas.drawArc(arcRect, 3, 84, false, paint);
                canvas.drawArc(arcRect, 93, 84, false, paint);
                canvas.drawArc(arcRect, 183, 84, false, paint);
                canvas.drawArc(arcRect, 273, 84, false, paint);

                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
        centerX = w / 2;
        centerY = h / 2;

        // The radius is half the shorter side, so the outer ring fits inside a non-square view.
        int miniSize = centerX > centerY ? centerY : centerX;
        radius = miniSize;

        float arcRadius = radius * arcRadiusRatio;
        arcRect.left = centerX - arcRadius;
        arcRect.right = centerX + arcRadius;
        arcRect.top = centerY - arcRadius;
        arcRect.bottom = centerY + arcRadius;

        arrowOffset = (int) (radius * arrowOffsetRatio);
        int size = (int) (radius * arrowSizeRatio);

        // Without reset, a resize would append a second triangle to the same path.
        arrowPath.reset();
        // 等腰三角形，尖朝上
        arrowPath.moveTo(centerX - size, centerY + size - arrowOffset);
        // With the example sizes the tip lands at (100, 28) and the base corners at (76, 52) and
        // (124, 52). The base sits size px below the tip and spans 2 × size.
        arrowPath.lineTo(centerX, centerY - arrowOffset);
        arrowPath.lineTo(centerX + size, centerY + size - arrowOffset);
        arrowPath.close();
    }
}
