/*
 * Fills a selectable contact row with the name followed by the uid in angle brackets, a checkbox,
 * and a department label.
 */
package ixbevio

import android.view.View
import android.widget.Checkable
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ContactUserEntity

class ContactUserCheckDelegate :
    BaseAdapter2<ContactUserEntity, ItemViewHolder>(R.layout.item_dispatch_contact_user, null) {
    override fun convert(helper: ItemViewHolder, item: ContactUserEntity) {
        item as ContactUserEntity
        helper.setText(
            R.id.tv_username,
            "${item.userName}<${item.smapUid}>"
        )
        helper.findView<View>(R.id.cb).run {
            val isChecked = item.isAdded
            // The view is fetched as a plain View, so its checked state is set only if it
            // implements Checkable.
            if (this is Checkable) {
                (this as Checkable).isChecked = isChecked
            }
        }
        // A non-null absolutePath takes priority over deptName. If both are null, the label is
        // hidden.
        if (item.absolutePath != null) {
            helper.setVisible(R.id.tv_dept_name, true)
            helper.setText(R.id.tv_dept_name, item.absolutePath)
        } else {
            helper.setVisible(R.id.tv_dept_name, item.deptName != null)
            helper.setText(R.id.tv_dept_name, item.deptName)
        }
    }
}
