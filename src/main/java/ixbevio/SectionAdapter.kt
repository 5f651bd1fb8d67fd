package ixbevio

import com.evledex.asrsdk.IdRes2
import com.evledex.asrsdk.LayoutRes2
import com.evledex.asrsdk.bean.ast.SectionBean

class SectionAdapter(data: MutableList<SectionBean>) :
    BaseAdapter2<SectionBean, ItemViewHolder>(LayoutRes2.item_ast_dispatch_section, data) {
    override fun convert(helper: ItemViewHolder, item: SectionBean) {
        // Binds a section's start time and content text to one row of the list.
        helper.setText2(IdRes2.tv_time, item.startTime)
            .setText2(IdRes2.tv_section_content, item.sectionContent)
    }
}
