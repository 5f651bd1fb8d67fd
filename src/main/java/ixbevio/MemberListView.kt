/*
 * Shows ContactUserEntity members in the rv_user RecyclerView and lets the user delete them
 * through each row's delete view, reporting each deletion to a ContactPicker.
 */
package ixbevio

import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ContactUserEntity

class MemberListView(mView: View, event: ContactPicker) {
    private val recyclerView: RecyclerView = mView.findViewById<RecyclerView>(R.id.rv_user)!!

    private val adapter = TaskDispatchAddedAdapter()

    private val listener = event

    init {
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(this::onDeleteItem)
    }

    private fun onDeleteItem(
        adapter: BaseAdapter2<*, *>,
        view: View,
        p: Int
    ) {
        // Clicks elsewhere on the row are ignored. The last member cannot be deleted, so after a
        // removal here the list still holds at least one member and the listener is told true.
        if (view.getId() == R.id.tv_delete) {
            if (this.adapter.getData().size == 1) {
                //不能删除最后一个人
                ToastUtil.showToastWithGravity("您不能删除最后一位成员", Gravity.CENTER)
                return
            }
            this.adapter.removeAt(p)
            listener.onVisibilityChanged(this.adapter.data.isNotEmpty())
        }
    }

    fun getMembers(): MutableList<ContactUserEntity> {
        return this.adapter.data
    }

    fun setMembers(members: List<ContactUserEntity>) {
        this.adapter.data = members
    }
}
