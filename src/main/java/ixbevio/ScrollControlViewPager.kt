/*
 * A ViewPager whose swiping is off by default and is switched on or off with setScroll.
 */
package ixbevio

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

open class ScrollControlViewPager : ViewPager {

    private var scrollEnabled = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returning false lets child views receive the gesture instead of the pager taking it over for
     * a swipe.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (scrollEnabled) {
            super.onInterceptTouchEvent(ev)
        } else {
            false
        }
    }

    /**
     * Returning true consumes the event, so no page drag starts and the event does not pass to
     * views behind the pager.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (scrollEnabled) {
            super.onTouchEvent(ev)
        } else {
            true
        }
    }

    fun setScroll(scrollEnabled: Boolean) {
        this.scrollEnabled = scrollEnabled
    }

}
