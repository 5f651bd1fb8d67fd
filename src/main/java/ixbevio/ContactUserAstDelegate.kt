/*
 * Binds each contact's user name into a list row and makes the row's close icon clickable.
 */
package ixbevio

import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ContactUserEntity

class ContactUserAstDelegate :
    BaseAdapter2<ContactUserEntity, ItemViewHolder>(R.layout.item_ast_dispatch_show_user, null) {
    override fun convert(helper: ItemViewHolder, item: ContactUserEntity) {
        val itemBean = item as ContactUserEntity
        helper.setText(R.id.tv_username, itemBean.userName)
        helper.addOnClickListeners(R.id.iv_close)
    }
}
