package com.evledex.asrsdk.widget

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet

/**
 * 引导浮层的遮罩布局，圆角同 CircularLinearLayout。
 */
class MaskLinearLayout(context: Context, attrs: AttributeSet?) : CircularLinearLayout(context, attrs) {
    /** 引导高亮的区域（屏幕坐标，已减去状态栏） */
    @JvmField val highlightRects = mutableListOf<RectF>()
}
