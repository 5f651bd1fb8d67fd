/*
 * Binds NavItem rows in a popup list. The row at adapter position 0 is drawn as a header with
 * fixed labels for proofreader and status. Every other row shows a user name and a status label,
 * with a text color and an icon before the name chosen from the item's status code. setStateIcon
 * sizes and attaches that icon.
 */
package ixbevio

import android.support.v4.content.ContextCompat
import android.widget.TextView
import android.view.View
import com.evledex.asrsdk.DrawableRes2
import com.evledex.asrsdk.R

class NavigationItemAdapter :
    BaseAdapter2<Any, ItemViewHolder>(R.layout.item_ast_popup_navigation, null) {
    override fun convert(helper: ItemViewHolder, item: Any) {
        // Every item must be a NavItem, the header row's too, or the cast throws
        // ClassCastException.
        val navItem = item as NavItem
        helper.setVisible(R.id.view_circle, false)
        // The header is chosen by position, not by item, so whatever item comes first is drawn as
        // the header.
        if (helper.adapterPosition == 0) {
            helper.setBackgroundColor(
                R.id.fl_user,
                ContextCompat.getColor(context, R.color.color_F2F2F8)
            )
            helper.setBackgroundColor(
                R.id.tv_state,
                ContextCompat.getColor(context, R.color.color_F8F8FA)
            )
            helper.setText(R.id.tv_username, "校对人")
                .setText(R.id.tv_state, "状态")
                .setTextColor(
                    R.id.tv_username, ContextCompat.getColor(
                        context, R.color.color_gray_33
                    )
                )
                .setTextColor(
                    R.id.tv_state, ContextCompat.getColor(
                        context, R.color.color_gray_33
                    )
                )
            helper.setBackgroundColor(
                R.id.item_view,
                ContextCompat.getColor(context, R.color.white)
            )
        } else {
            // Non-header rows reset the backgrounds the header sets, so a view holder reused from
            // the header row does not keep its colors.
            val tvUsername = helper.findView(R.id.tv_username) as TextView
            helper.findView<View>(R.id.item_view)
                .setBackgroundResource(DrawableRes2.selector_ast_record_navigation_item_bg)
            helper.findView<View>(R.id.fl_user).setBackgroundResource(0)
            helper.findView<View>(R.id.tv_state).setBackgroundResource(0)
            helper.setText(R.id.tv_username, navItem.userName)
                .setTextColor(
                    R.id.tv_username, ContextCompat.getColor(
                        context, R.color.color_gray_33
                    )
                )
                .setTextColor(
                    R.id.tv_state, ContextCompat.getColor(
                        context, R.color.color_gray_33
                    )
                )
            // Statuses 1 to 6 map to unread, in progress, submitted, completed, resubmitted and
            // being re-proofread. Statuses 3 and 5 use green text and share the submitted icon, 6
            // reuses the in-progress icon, and the rest use gray. Any other status shows empty
            // text and leaves the icon as it was.
            val statusText: String = when (navItem.status) {
                1 -> {
                    setStateIcon(tvUsername, DrawableRes2.ast_record_navigation_read_icon)
                    helper.setTextColor(
                        R.id.tv_state, ContextCompat.getColor(
                            context,
                            R.color.color_gray_68707F
                        )
                    )
                    "未读"
                }
                2 -> {
                    helper.setTextColor(
                        R.id.tv_state, ContextCompat.getColor(
                            context,
                            R.color.color_gray_68707F
                        )
                    )
                    setStateIcon(tvUsername, DrawableRes2.ast_record_navigation_ing_icon)
                    "进行中"
                }
                3 -> {
                    helper.setTextColor(
                        R.id.tv_state, ContextCompat.getColor(
                            context,
                            R.color.color_green_4EAE63
                        )
                    )
                    setStateIcon(tvUsername, DrawableRes2.ast_record_navigation_commited_icon)
                    "已提交"
                }
                4 -> {
                    helper.setTextColor(
                        R.id.tv_state, ContextCompat.getColor(
                            context,
                            R.color.color_gray_68707F
                        )
                    )
                    setStateIcon(tvUsername, DrawableRes2.ast_record_navigation_finished_icon)
                    "已完成"
                }
                5 -> {
                    helper.setTextColor(
                        R.id.tv_state, ContextCompat.getColor(
                            context,
                            R.color.color_green_4EAE63
                        )
                    )
                    setStateIcon(tvUsername, DrawableRes2.ast_record_navigation_commited_icon)
                    "已重新提交"
                }
                6 -> {
                    helper.setTextColor(
                        R.id.tv_state, ContextCompat.getColor(
                            context,
                            R.color.color_gray_68707F
                        )
                    )
                    setStateIcon(tvUsername, DrawableRes2.ast_record_navigation_ing_icon)
                    "重新校对中"
                }
                else -> ""
            }
            helper.setText(R.id.tv_state, statusText)
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so these are set first to a
     * square of dpToPx(16f) per side. The icon then sits left of the text with dpToPx(6f) padding.
     */
    private fun setStateIcon(view: TextView, resId: Int) {
        val drawable = context.resources.getDrawable(resId)
        drawable.setBounds(
            0,
            0,
            DisplayUtils.dpToPx(16f).toInt(),
            DisplayUtils.dpToPx(16f).toInt()
        )
        view.setCompoundDrawables(drawable, null, null, null)
        view.compoundDrawablePadding = DisplayUtils.dpToPx(6f).toInt()
    }

}
