/*
 * On every scroll change, compares the first child's bottom with the visible bottom, stores the
 * result in scrolledUp and passes it to an optional listener; with no child, nothing is updated.
 */
package com.evledex.asrsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * 转写内容滚动视图：记录内容是否被上滑离开底部，并在滚动时回调是否已到底部。
 */
class AbdeckschieberScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    fun interface OnScrollListener {
        fun onScroll(atBottom: Boolean)
    }

    /** True while the content is scrolled away from its bottom. */
    @JvmField
    var scrolledUp = false
    private var onScroll: OnScrollListener? = null

    fun setOnScroll(listener: OnScrollListener?) {
        onScroll = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val child = getChildAt(0) ?: return
        // E.g. child bottom 2400, height 800, scrollY 1600 gives 2400 <= 2400, at bottom; scrollY
        // 1500 is not.
        val atBottom = child.bottom <= height + scrollY
        scrolledUp = !atBottom
        onScroll?.onScroll(atBottom)
    }
}
