/*
 * Abstract view for one point of a gesture lock. It keeps a lock state and an arrow angle, and
 * both setters call invalidate so onDraw repaints. onDraw passes the current state to the
 * subclass's drawLocker. Then, if an arrow is set and the state is selected or error, it rotates
 * the canvas about the view's centre and calls drawArrow.
 */
package com.solvimex.emoa.ui.login;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势密码的一个圆圈。子类按状态画圆圈（drawLocker），并画指向下一个点的箭头（drawArrow，箭头朝上画，
 * 这里按 arrowDegree 旋转画布）。
 */
public abstract class GestureLockView extends View {

    public enum LockerState {
        LOCKER_STATE_NORMAL, LOCKER_STATE_SELECTED, LOCKER_STATE_ERROR
    }

    private LockerState lockerState = LockerState.LOCKER_STATE_NORMAL;
    /**
     * -1 means no arrow.
     */
    private int arrowDegree = -1;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LockerState getLockerState() {
        return lockerState;
    }

    public void setLockerState(LockerState state) {
        this.lockerState = state;
        invalidate();
    }

    /**
     * @param degree clockwise from straight up, or -1 to hide the arrow
     */
    public void setArrow(int degree) {
        this.arrowDegree = degree;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLocker(lockerState, canvas);
        // In the normal state no arrow is drawn, even when a degree has been set.
        if (arrowDegree != -1 && lockerState != LockerState.LOCKER_STATE_NORMAL) {
            // save and restore keep the rotation from leaking into any later drawing on this
            // canvas.
            canvas.save();
            canvas.rotate(arrowDegree, getWidth() / 2f, getHeight() / 2f);
            drawArrow(canvas);
            canvas.restore();
        }
    }

    protected abstract void drawLocker(LockerState state, Canvas canvas);

    protected abstract void drawArrow(Canvas canvas);
}
