/*
 * A FrameLayout that can be switched off: while disabled it swallows every touch event before its
 * children see any of them.
 */
package com.evledex.asrsdk.ui.voicequickinput.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class InterceptContainer : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var enabled = true
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (enabled) {
            return super.dispatchTouchEvent(ev);
        }
        // Returning true claims the whole gesture, so neither the children nor this view's own
        // touch handling receive it.
        return true;
    }

    fun setEnable(enable: Boolean) {
        enabled = enable;
    }
}
