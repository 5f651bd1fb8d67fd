/*
 * Binds id/name entries of a navigation row: every entry but the last has blue text and a visible
 * gray icon, while the last has gray text and no icon.
 */
package ixbevio

import android.support.v4.content.ContextCompat
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.IdNameEntity

/**
 * 部门导航适配器
 */
class DeptNavAdapter : BaseAdapter2<IdNameEntity, ItemViewHolder>(R.layout.dept_navigation_item) {

    /**
     * Lazy, so each color is looked up once, on first bind, from the adapter's context.
     */
    private val blueColor by lazy { ContextCompat.getColor(context, R.color.color_blue_55A3FF) }
    private val grayColor by lazy { ContextCompat.getColor(context, R.color.color_gray_33) }

    override fun convert(helper: ItemViewHolder, item: IdNameEntity?) {
        val idNameEntity = item as IdNameEntity
        // Example: with three entries, positions 0 and 1 show blue text with icons and position 2
        // shows gray text without one.
        val isLastItem = helper.adapterPosition == getData().size - 1
        val textColor = if (isLastItem) grayColor else blueColor
        helper.setTextColor(R.id.text_list_item, textColor)
                .setText(R.id.text_list_item, idNameEntity.name)
                .setTextColor(R.id.text_list_icon, grayColor)
                .setVisible(R.id.text_list_icon, !isLastItem)
    }
}
