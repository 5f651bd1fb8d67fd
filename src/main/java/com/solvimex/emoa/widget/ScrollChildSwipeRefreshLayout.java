/*
 * Keeps a swipe-to-refresh gesture from starting while a chosen child can still scroll toward its
 * top, even when that child is not the layout's direct target.
 */
package com.solvimex.emoa.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

public class ScrollChildSwipeRefreshLayout extends SwipeRefreshLayout
{

    private View scrollUpChild;

    public ScrollChildSwipeRefreshLayout(Context context)
    {
        super(context);
    }

    public ScrollChildSwipeRefreshLayout(Context context , AttributeSet attrs)
    {
        super(context , attrs);
    }

    @Override
    public boolean canChildScrollUp()
    {
        // A direction of -1 asks about upward scrolling; true blocks the refresh pull, and with no
        // child set the default check applies.
        return scrollUpChild != null ? ViewCompat.canScrollVertically(scrollUpChild , -1) : super.canChildScrollUp();
    }

    /**
     * 设置处理scrollUp的子控件
     * @param child
     */
    public void setScrollUpChild(View child)
    {
        scrollUpChild = child;
    }
}
