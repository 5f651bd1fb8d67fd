package ixbevio

import android.text.TextUtils
import android.widget.TextView

import com.evledex.asrsdk.IdRes2
import com.evledex.asrsdk.LayoutRes2
import com.evledex.asrsdk.bean.ContactUserEntity

/**
 * Shows "email<userName>"; the department line falls back to deptName when absolutePath is null or
 * empty.
 */
class EmailSearchAdapter : BaseAdapter2<ContactUserEntity, ItemViewHolder>(LayoutRes2.item_email_search, null) {

    override fun convert(helper: ItemViewHolder, item: ContactUserEntity) {
        helper.findView<TextView>(IdRes2.tv_email_name)
                .text = item.email + "<" + (item.userName) + ">"
        helper.findView<TextView>(IdRes2.tv_dept_path)
                .text = if (!TextUtils.isEmpty(item.absolutePath)) item.absolutePath else item.deptName
    }
}
