/*
 * Touches drive the state. Down or move marks a drag and cancels any pending settle check. Up or
 * cancel records scrollX and starts settleCheck, which re-posts every 100 ms until two reads
 * match, then clears userScrolling and reports onScrollEnd. onScrolling fires only while
 * userScrolling is set, so scrolls made in code during playback are not reported.
 */
package com.evledex.asrsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * 波形进度条：可横向拖动的波形容器。拖动期间 userScrolling 为 true，
 * 拖动或惯性滚动停下后回调 onScrollEnd。
 */
class AudioProgressView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    interface ScrollListener {
        fun onScrolling()
        fun onScrollEnd()
    }

    /** True from touch down until the scroll has settled. */
    @JvmField
    var userScrolling = false
    private var touching = false
    private var listener: ScrollListener? = null
    private var lastScrollX = 0

    // Checks every 100 ms whether the fling has stopped.
    private val settleCheck = object : Runnable {
        override fun run() {
            // E.g. reads of 1200 then 1450 re-post; 1450 twice in a row ends the check.
            if (scrollX == lastScrollX) {
                userScrolling = false
                listener?.onScrollEnd()
            } else {
                lastScrollX = scrollX
                postDelayed(this, 100)
            }
        }
    }

    fun setScrollChangeListener(listener: ScrollListener?) {
        this.listener = listener
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                touching = true
                userScrolling = true
                // A new touch cancels a pending check, so onScrollEnd is not reported in the
                // middle of a drag.
                removeCallbacks(settleCheck)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                lastScrollX = scrollX
                removeCallbacks(settleCheck)
                postDelayed(settleCheck, 100)
            }
        }
        // Always passed on, so the base class still drags and flings.
        return super.onTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only scrolls made by the user are reported; playback scrolls set userScrolling false.
        if (userScrolling) {
            listener?.onScrolling()
        }
    }
}
