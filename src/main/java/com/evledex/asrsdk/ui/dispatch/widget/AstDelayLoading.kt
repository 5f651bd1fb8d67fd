/*
 * Loading view that starts hidden and shows itself 200 ms after showDelayed() is called, unless
 * the showDelayed flag is set back to true first. The flag means "idle" when true and "reveal
 * pending" when false, so a caller can cancel a pending reveal by resetting it.
 */
package com.evledex.asrsdk.ui.dispatch.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.evledex.asrsdk.R

/**
 * 可延时显示loading视图
 */
class AstDelayLoading @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, 0) {

  init {
    LayoutInflater.from(context).inflate(R.layout.widget_ast_delay_loading, this, true)
    // Starts hidden so nothing flickers before the delay elapses.
    visibility = View.GONE
  }

  /**
   * 标识是否需要延时显示
   */
  @JvmField
  var showDelayed = true

  /**
   * 延时显示
   */
  fun showDelayed() {
    // A second call while a reveal is still pending is ignored.
    if (!showDelayed) {
      return
    }
    showDelayed = false
    postDelayed({ revealLoading() }, 200)
  }

  /**
   * 显示loading框
   */
  private fun revealLoading() {
    // Still false means nobody cancelled during the 200 ms, so the view is shown.
    if (!showDelayed) {
      visibility = View.VISIBLE
    }
    // 重置显示标识
    showDelayed = true
  }
}
