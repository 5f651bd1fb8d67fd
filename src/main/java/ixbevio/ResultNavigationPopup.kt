/*
 * A right-side popup, 250dp wide and full height, that lists NavItems in a RecyclerView and shows
 * an empty view when there are none. It is focusable and closes on outside touch. Tapping any row
 * but the first reports that row's type to listener.
 */
package ixbevio

import com.evledex.asrsdk.R
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class ResultNavigationPopup(context: Context) : PopupWindow(context) {

    private lateinit var recyclerView: RecyclerView
    private val adapter = NavigationItemAdapter()

    init {
        width = DisplayUtils.dpToPxRounded(250f)
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = true
        // The background drawable is set so that outside touches dismiss the popup.
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.PopWindowAnim_Right

        contentView = View.inflate(context, R.layout.layout_ast_voice_result_popupwindow, null).also { rootView ->
            recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_navigation)!!
            recyclerView.adapter = adapter
            adapter.setEmptyView(View.inflate(context, R.layout.layout_loadsir_empty, null))

            // the first item triggers no selection
            ClickUtils.setSafeItemClickListener(adapter) { _, position ->
                if (position == 0) return@setSafeItemClickListener
                // The value passed is the item's type, not its position; the cast assumes every
                // row holds a NavItem.
                listener?.onItemSelected(
                    (adapter.data[position] as NavItem).type
                )
            }
        }
    }

    fun setData(newData: List<NavItem>) {
        adapter.setData(newData)
    }

    var listener: ItemSelectListener? = null

    interface ItemSelectListener {
        fun onItemSelected(position: Int)
    }
}
