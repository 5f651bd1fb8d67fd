/*
 * A ViewPager subclass with one optional listener that gates both setCurrentItem overloads before
 * they reach the base class.
 */
package com.evledex.asrsdk.widget

import android.content.Context
import android.util.AttributeSet
import ixbevio.ScrollControlViewPager

/**
 * 转写页的 ViewPager：切换页面前询问 CurrentItemListener，返回 false 时不切换；
 * setCurrentItemForce 不经询问直接切换。
 */
class AstViewPager : ScrollControlViewPager {

    interface CurrentItemListener {
        fun onItemSelected(position: Int): Boolean
    }

    private var currentItemListener: CurrentItemListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    fun setCurrentItemListener(listener: CurrentItemListener?) {
        currentItemListener = listener
    }

    override fun setCurrentItem(item: Int) {
        // != false lets the change through when there is no listener (the result is null) or it
        // returns true; only an explicit false blocks it.
        if (currentItemListener?.onItemSelected(item) != false) {
            super.setCurrentItem(item)
        }
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        if (currentItemListener?.onItemSelected(item) != false) {
            super.setCurrentItem(item, smoothScroll)
        }
    }

    fun setCurrentItemForce(item: Int) {
        // Calls the one-argument super directly, so the override above and its listener are
        // skipped.
        super.setCurrentItem(item)
    }
}
