/*
 * Binds one user's share of split sections: the user name, a nested list of that user's sections,
 * and either word count and times or a note that no task was assigned. The expand state lives on
 * each SplitSectionBean. Tapping the arrow flips that state and rebinds the row, which shows or
 * hides the nested list and swaps the arrow icon.
 */
package ixbevio

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.evledex.asrsdk.DrawableRes2
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ast.SectionBean
import com.evledex.asrsdk.bean.ast.SplitSectionBean

class SplitSectionUserAdapter : BaseAdapter2<SplitSectionBean, ItemViewHolder>(R.layout.item_ast_section_user_split, null) {
    override fun convert(helper: ItemViewHolder, item: SplitSectionBean) {
        val splitSectionBean = item as SplitSectionBean
        
        helper.setText(R.id.tv_username, splitSectionBean.username)
        
        val sectionContent = helper.findView<RecyclerView>(R.id.rv_section_content)
        // A new SectionAdapter is built and bound on every bind, so the nested list always
        // reflects the bean's current sectionList.
        val sectionAdapter: BaseAdapter2<SectionBean, ItemViewHolder> = SectionAdapter(splitSectionBean.sectionList)
        val ivDown = helper.findView<ImageView>(R.id.iv_down)
        
        sectionAdapter.bindToRecyclerView(sectionContent)
        
        // 根据是否分配到分段切换显示内容
        if (splitSectionBean.sectionList.isEmpty()) {
            helper.setVisible(R.id.tv_times, false)
            helper.setVisible(R.id.tv_word_count, false)
            helper.setVisible(R.id.tv_desc, true)
            helper.setText(R.id.tv_desc, "由于人数过多 未分配任务")
            // With no sections there is nothing to expand, so the arrow is hidden.
            ivDown.visibility = View.GONE
        } else {
            helper.setText(R.id.tv_word_count, splitSectionBean.wordCount)
            helper.setVisible(R.id.tv_times, true)
            helper.setVisible(R.id.tv_word_count, true)
            helper.setVisible(R.id.tv_desc, false)
            helper.setText(R.id.tv_times, splitSectionBean.getTimes())
            ivDown.visibility = View.VISIBLE
        }
        
        // 处理展开/收起
        val iconResId = if (splitSectionBean.isShowSections) {
            sectionContent.visibility = View.VISIBLE
            DrawableRes2.ast_arrow_up
        } else {
            sectionContent.visibility = View.GONE
            DrawableRes2.ast_down
        }
        ivDown.setImageResource(iconResId)
        
        // 点击展开/收起
        ivDown.setOnClickListener {
            // notifyItemChanged makes convert run again for this row, which reapplies the list
            // visibility and icon from the flipped flag.
            splitSectionBean.isShowSections = !splitSectionBean.isShowSections
            notifyItemChanged(helper.adapterPosition)
        }
    }
}
