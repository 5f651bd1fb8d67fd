/*
 * Shows each department's name in the tv_dept_name view of the department item layout.
 */
package ixbevio

import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ContactDeptEntity

/**
 * 通讯录部门适配器
 */
class ContactDeptAdapter : BaseAdapter2<ContactDeptEntity, ItemViewHolder>(R.layout.item_dispatch_contact_dept, null) {

    override fun convert(helper: ItemViewHolder, item: ContactDeptEntity?) {
        // The cast throws on a null item.
        val dept = item as ContactDeptEntity
        helper.setText(R.id.tv_dept_name, dept.deptName)
    }
}
