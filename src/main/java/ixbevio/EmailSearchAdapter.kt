/*
 * Fills each contact row in the email search list from a ContactUserEntity.
 */
package ixbevio

import android.text.TextUtils
import android.widget.TextView

import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ContactUserEntity

class EmailSearchAdapter : BaseAdapter2<ContactUserEntity, ItemViewHolder>(R.layout.item_email_search, null) {

    override fun convert(helper: ItemViewHolder, item: ContactUserEntity) {
        helper.findView<TextView>(R.id.tv_email_name)
                .text = item.email + "<" + (item.userName) + ">"
        helper.findView<TextView>(R.id.tv_dept_path)
                .text = if (!TextUtils.isEmpty(item.absolutePath)) item.absolutePath else item.deptName
    }
}
