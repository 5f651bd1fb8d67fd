/*
 * Draws one gesture lock cell as flat filled dots by overriding GestureLockView's drawLocker and
 * drawArrow. onSizeChanged derives the centre and radius that drawLocker uses, and it also builds
 * an upward triangle in arrowPath. drawArrow leaves the canvas untouched.
 */
package com.solvimex.emoa.ui.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Nexus 风格样式图案view
 */

public class NexusStyleLockView extends GestureLockView {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 内部圆形的半径占外部大圆半径的比率
    private float innerRatio = 0.2f;
    private float strokeRatio = 0.15f;
    // 选中后内部圆的半径占外部大圆半径的比率
    private float selectedRatio = 0.4f;
    // 箭头的边长占外部大圆的比率
    private float arrowSizeRatio = 0.3f;
    // 箭头尖端相对圆心向上的偏移量, 占外部大圆半径的比率
    private float arrowOffsetRatio = 0.65f;

    private int arrowOffset;

    private Path arrowPath = new Path();

    private int viewWidth, viewHeight;
    private int centerX, centerY;
    private int radius;

    public NexusStyleLockView(Context context) {
        this(context, null);
    }

    public NexusStyleLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NexusStyleLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawArrow(Canvas canvas) {
    }

    @Override
    protected void drawLocker(LockerState state, Canvas canvas) {
        switch (state) {
            case LOCKER_STATE_NORMAL:

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFBED8FD);

                canvas.drawCircle(centerX, centerY, radius * innerRatio, paint);
                break;
            case LOCKER_STATE_SELECTED:
                // The larger disc is drawn first so the darker inner dot stays visible on top of
                // it.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFBED8FD);
                canvas.drawCircle(centerX, centerY, radius * selectedRatio, paint);

                paint.setColor(0xFF1A82E3);
                canvas.drawCircle(centerX, centerY, radius * innerRatio, paint);

                break;
            case LOCKER_STATE_ERROR:
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFBED8FD);
                canvas.drawCircle(centerX, centerY, radius * selectedRatio, paint);

                paint.setColor(0xFF1A82E3);
                canvas.drawCircle(centerX, centerY, radius * innerRatio, paint);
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

        // Takes half the shorter side: w = 200, h = 160 gives radius 80 and centre (100, 80).
        // Integer halving drops odd pixels, so 161 gives 80.
        int miniSize = w > h ? h : w;
        radius = miniSize;

        radius = radius / 2;

        // Arrow geometry is truncated to whole pixels; radius 80 gives offset 52 and half-base 24.
        arrowOffset = (int) (radius * arrowOffsetRatio);
        int size = (int) (radius * arrowSizeRatio);

        // Reset drops the previous triangle so that resizes do not accumulate shapes.
        arrowPath.reset();
        // 等腰三角形，尖朝上
        arrowPath.moveTo(centerX - size, centerY + size - arrowOffset);
        arrowPath.lineTo(centerX, centerY - arrowOffset);
        arrowPath.lineTo(centerX + size, centerY + size - arrowOffset);
        arrowPath.close();
    }
}
