package ixbevio

import com.evledex.asrsdk.IdRes2
import com.evledex.asrsdk.LayoutRes2
import com.evledex.asrsdk.bean.ContactDeptEntity

/**
 * 通讯录部门适配器
 */
class ContactDeptAdapter : BaseAdapter2<ContactDeptEntity, ItemViewHolder>(LayoutRes2.item_dispatch_contact_dept, null) {

    override fun convert(helper: ItemViewHolder, item: ContactDeptEntity?) {
        // Items must be ContactDeptEntity; any other type throws ClassCastException.
        val dept = item as ContactDeptEntity
        helper.setText2(IdRes2.tv_dept_name, dept.deptName)
    }
}
