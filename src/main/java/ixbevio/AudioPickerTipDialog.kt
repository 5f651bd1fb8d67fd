package ixbevio

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evledex.asrsdk.AnimRes
import com.evledex.asrsdk.IdRes2
import com.evledex.asrsdk.LayoutRes2

/**
 * Dialog with an optional cancel button and a confirm button. Setters return the dialog, so calls
 * can be chained.
 */
class AudioPickerTipDialog(context: Context) :
    Dialog(context, AnimRes.dialogOptions) {

    private var cancelAction: (() -> Unit)? = null
    private var confirmAction: (() -> Unit)? = null

    init {
        setContentView(LayoutRes2.dialog_scale_audio_picker_tip)
        val viewRoot = findViewById<LinearLayout>(IdRes2.viewRoot)!!
        // The root is 80% of the screen width, e.g. 1080 px gives 864 px. Its height wraps the
        // content.
        val params = FrameLayout.LayoutParams(
            (context.resources.displayMetrics.widthPixels * 0.8).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        viewRoot.layoutParams = params
        findViewById<TextView>(IdRes2.tvCancel)!!.setOnClickListener { onCancelClick(this,it) }
        findViewById<TextView>(IdRes2.tvConfirm)!!.setOnClickListener { onConfirmClick(this,it) }
    }

    fun hideCancelButton(): AudioPickerTipDialog {
        findViewById<TextView>(IdRes2.tvCancel)!!.visibility = View.GONE
        // The divider is hidden with the cancel button.
        findViewById<View>(IdRes2.view_line)!!.visibility = View.GONE
        return this
    }

    fun setTitleText(title: String): AudioPickerTipDialog {
        findViewById<TextView>(IdRes2.tvTitle)!!.text = title
        return this
    }

    fun setConfirmAction(action: () -> Unit): AudioPickerTipDialog {
        this.confirmAction = action
        return this
    }

    fun setContent(content: String) = apply {
        findViewById<TextView>(IdRes2.tvContent)!!.text = content
    }

    companion object {

        /**
         * The action runs first. The dialog is then dismissed even when no action was set.
         */
        private fun onCancelClick(dialog: AudioPickerTipDialog, view: View) {
            dialog.cancelAction?.invoke()
            dialog.dismiss()
        }

        private fun onConfirmClick(dialog: AudioPickerTipDialog, view: View) {
            dialog.confirmAction?.invoke()
            dialog.dismiss()
        }
    }
}
