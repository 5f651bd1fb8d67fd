/*
 * Binds each SectionBean to an item_ast_dispatch_section row, showing its start time and section
 * text in two text views.
 */
package ixbevio

import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ast.SectionBean

class SectionAdapter(data: MutableList<SectionBean>) :
    BaseAdapter2<SectionBean, ItemViewHolder>(R.layout.item_ast_dispatch_section, data) {
    override fun convert(helper: ItemViewHolder, item: SectionBean) {
        helper.setText(R.id.tv_time, item.startTime)
            .setText(R.id.tv_section_content, item.sectionContent)
    }
}
