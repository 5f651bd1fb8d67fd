package ixbevio

import android.view.View
import android.widget.Checkable
import com.evledex.asrsdk.IdRes2
import com.evledex.asrsdk.LayoutRes2
import com.evledex.asrsdk.bean.ContactUserEntity

class ContactUserCheckDelegate :
    BaseAdapter2<ContactUserEntity, ItemViewHolder>(LayoutRes2.item_dispatch_contact_user, null) {
    override fun convert(helper: ItemViewHolder, item: ContactUserEntity) {
        item as ContactUserEntity
        helper.setText2(
            IdRes2.tv_username,
            "${item.userName}<${item.smapUid}>"
        )
        helper.findView<View>(IdRes2.cb).run {
            val isChecked = item.isAdded
            // Only Checkable views take the added state; any other view type is left as it is.
            if (this is Checkable) {
                (this as Checkable).isChecked = isChecked
            }
        }
        // A non-null absolutePath always wins over deptName and keeps the label visible.
        if (item.absolutePath != null) {
            helper.setVisible(IdRes2.tv_dept_name, true)
            helper.setText2(IdRes2.tv_dept_name, item.absolutePath)
        } else {
            helper.setVisible(IdRes2.tv_dept_name, item.deptName != null)
            helper.setText2(IdRes2.tv_dept_name, item.deptName)
        }
    }
}
