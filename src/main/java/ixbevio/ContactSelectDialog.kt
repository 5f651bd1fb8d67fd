/*
 * A bottom-anchored dialog for picking contacts through a ContactPickerView. It fills the picker
 * with candidates and preselected users, and on confirm passes the picker's selection to the
 * listener. initData reads confirmView and selectView, so initView must have run before it.
 */
package ixbevio

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import com.evledex.asrsdk.DrawableRes2
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ContactUserEntity

class ContactSelectDialog(
    context: Context,
    private val selectedContacts: List<ContactUserEntity>,
    private val allContacts: List<ContactUserEntity>,
    private val listener: OnContactsConfirmListener?
) : BaseDialog(context) {
    private lateinit var selectView: View
    private lateinit var confirmView: View
    private lateinit var  presenter: ContactPickerView

    override fun getLayoutId(): Int = R.layout.layout_dispatch_contact

    override fun initView(contentView: View) {
        selectView = contentView.findViewById<View>(R.id.ll_contact_select)!!
        confirmView = contentView.findViewById<View>(R.id.tv_confirm)!!
    }

    override fun initData() {
        // The picker is released on every dismiss, whether by confirm or by cancel.
        setOnDismissListener { presenter.release() }
        confirmView.setOnClickListener {
            listener?.onConfirm(presenter.getSelectedUsers())
            presenter.release()
            dismiss()
        }
        selectView.setBackgroundResource(DrawableRes2.ast_email_sent_dialog_bg)
        // presenter is assigned only here, after the click handler above is set; the handler reads
        // it only when clicked, so the lateinit field is set by then.
        presenter = ContactPickerView(selectView, context as Activity, null).apply {
            setCandidateUsers(selectedContacts)
            // The preselection is rebuilt from allContacts and keyed by id, so two contacts with
            // the same id leave only the later one.
            selectedUsers.clear()
            allContacts.forEach {
                selectedUsers[it.id] = it
            }
            refreshSelectedCount()
        }
    }

    override fun applyWindowLayout() {
        window?.apply {
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                context.resources.displayMetrics.apply {
                    width = widthPixels
                    // Fills the screen width and leaves room for the status bar plus 50dp; e.g.
                    // 1920px height, a 72px status bar and 50dp converted to 150px give 1698px.
                    height =
                        heightPixels - (DisplayUtils.getStatusBarHeight(context) + DisplayUtils.dpToPxRounded(
                            50f
                        ))
                }
            }
            setWindowAnimations(animStyle)
        }
    }

    interface OnContactsConfirmListener {
        fun onConfirm(contacts: List<ContactUserEntity>)
    }
}
