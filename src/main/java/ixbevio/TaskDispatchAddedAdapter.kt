/*
 * Binds a row for an added contact, showing name with id and the organization path. The row has a
 * delete button whose clicks go to the adapter's child click listener.
 */
package ixbevio

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ContactUserEntity

class TaskDispatchAddedAdapter() : BaseAdapter2<ContactUserEntity, ItemViewHolder>(R.layout.item_ast_task_dispatch_added, null) {
    override fun convert(helper: ItemViewHolder, item: ContactUserEntity) {
        val user = item as ContactUserEntity
        
        val tvEmailInvalid = helper.findView<TextView>(R.id.tv_email_name_error)
        val tvOrgName = helper.findView<TextView>(R.id.tv_crop_name)
        val tvUserInfo = helper.findView<TextView>(R.id.tv_email_name)
        val ivDelete = helper.findView<ImageView>(R.id.tv_delete)
        val ivIcon = helper.findView<ImageView>(R.id.iv_state)
        
        helper.addOnClickListeners(R.id.tv_delete)
        
        // Every visibility is set on each bind because a recycled row may still carry another
        // row's state.
        tvOrgName.visibility = View.VISIBLE
        tvUserInfo.visibility = View.VISIBLE
        tvEmailInvalid.visibility = View.GONE
        ivIcon.visibility = View.GONE
        ivDelete.visibility = View.VISIBLE
        
        tvUserInfo.text = "${user.userName}<${user.smapUid}>"
        // Falls back to deptName when absolutePath is null or empty.
        tvOrgName.text = if (!TextUtils.isEmpty(user.absolutePath)) user.absolutePath else user.deptName
        
        ivDelete.visibility = View.VISIBLE
    }
}
