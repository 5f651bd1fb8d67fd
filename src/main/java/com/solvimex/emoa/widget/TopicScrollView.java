/*
 * Takes over the touch stream from its children once the finger has moved vertically past the
 * system touch slop from where it went down. Horizontal movement plays no part in this check.
 * Screen-based raw coordinates are used, so the view's own scrolling does not shift the start
 * point.
 */
package com.solvimex.emoa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class TopicScrollView extends ScrollView {

    /**
     * The distance in pixels a touch may move before it counts as a drag.
     */
    private int touchSlop;
    private int startX;
    private int startY;

    public TopicScrollView(Context context) {
        super(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TopicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TopicScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            // The start point is recorded, then control falls through to default's break.
            case MotionEvent.ACTION_DOWN:
                this.startX = (int)event.getRawX();
                this.startY = (int)event.getRawY();
            default:
                break;
            case MotionEvent.ACTION_MOVE:
                // 纵向移动超过阈值时拦截事件
                int deltaY = Math.abs((int)event.getRawY() - this.startY);
                // For example, with a slop of 16 and a start y of 400, a move to 420 gives 20 and
                // intercepts, so the children get a cancel; a move to 410 gives 10 and falls
                // through to super.
                if(deltaY > this.touchSlop) {
                    return true;
                }
        }

        // Every case not intercepted above still gets ScrollView's own interception rules.
        return super.onInterceptTouchEvent(event);
    }
}
