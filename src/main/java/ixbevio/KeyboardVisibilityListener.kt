/*
 * Watches the window's visible height on each layout pass and keeps the last height in a shared
 * IntRef. The first pass only records the height. A drop of more than 200 pixels is recorded
 * silently, and a rise of more than 200 records the height and calls onAction. Smaller changes
 * leave the stored height untouched.
 */
package ixbevio

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

class KeyboardVisibilityListener(
    private val rootView: View,
    private val previousHeight: Ref.IntRef,
    private val listener: ActionCallback?
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val visibleFrame = Rect()
        rootView.getWindowVisibleDisplayFrame(visibleFrame)
        val currentHeight = visibleFrame.height()

        if (previousHeight.element == 0) {
            // 首次布局，记录高度
            previousHeight.element = currentHeight
            return
        }

        if (previousHeight.element == currentHeight) {
            return
        }

        val diff = previousHeight.element - currentHeight
        when {
            diff > 200 -> {
                // 键盘弹出
                previousHeight.element = currentHeight
            }
            // Going from 1000 to 1800 is a rise of 800, so this branch fires.
            currentHeight - previousHeight.element > 200 -> {
                // 键盘收起，触发回调
                listener?.onAction()
                previousHeight.element = currentHeight
            }
        }
    }
}
