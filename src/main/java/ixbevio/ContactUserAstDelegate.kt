package ixbevio

import com.evledex.asrsdk.IdRes2
import com.evledex.asrsdk.LayoutRes2
import com.evledex.asrsdk.bean.ContactUserEntity

class ContactUserAstDelegate :
    BaseAdapter2<ContactUserEntity, ItemViewHolder>(LayoutRes2.item_ast_dispatch_show_user, null) {
    override fun convert(helper: ItemViewHolder, item: ContactUserEntity) {
        // Throws ClassCastException if the list holds anything other than ContactUserEntity.
        val itemBean = item as ContactUserEntity
        helper.setText2(IdRes2.tv_username, itemBean.userName)
        helper.addOnClickListeners(IdRes2.iv_close)
    }
}
