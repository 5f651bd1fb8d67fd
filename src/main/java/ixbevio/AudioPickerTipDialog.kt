/*
 * Shows a tip dialog 80% of the screen width with a title, content text and cancel and confirm
 * buttons. Its setters return the dialog, so calls can be chained before show(). Each button click
 * goes through a companion function that runs the stored action, when one is set, and then
 * dismisses the dialog.
 */
package ixbevio

import com.evledex.asrsdk.R
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

class AudioPickerTipDialog(context: Context) :
    Dialog(context, R.style.dialogOptions) {

    private var cancelAction: (() -> Unit)? = null
    private var confirmAction: (() -> Unit)? = null

    init {
        setContentView(R.layout.dialog_scale_audio_picker_tip)
        // The root sits in a FrameLayout, so FrameLayout params are used. On a 1080 px wide screen
        // the width is (1080 * 0.8).toInt() = 864 px, and the height follows the content.
        val viewRoot = findViewById<LinearLayout>(R.id.viewRoot)!!
        val params = FrameLayout.LayoutParams(
            (context.resources.displayMetrics.widthPixels * 0.8).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        viewRoot.layoutParams = params
        findViewById<TextView>(R.id.tvCancel)!!.setOnClickListener { onCancelClick(this,it) }
        findViewById<TextView>(R.id.tvConfirm)!!.setOnClickListener { onConfirmClick(this,it) }
    }

    /**
     * Hides the divider together with the button.
     */
    fun hideCancelButton(): AudioPickerTipDialog {
        findViewById<TextView>(R.id.tvCancel)!!.visibility = View.GONE
        findViewById<View>(R.id.view_line)!!.visibility = View.GONE
        return this
    }

    fun setTitleText(title: String): AudioPickerTipDialog {
        findViewById<TextView>(R.id.tvTitle)!!.text = title
        return this
    }

    fun setConfirmAction(action: () -> Unit): AudioPickerTipDialog {
        this.confirmAction = action
        return this
    }

    fun setContent(content: String) = apply {
        findViewById<TextView>(R.id.tvContent)!!.text = content
    }

    companion object {

        /**
         * The action runs before dismiss(), so it executes while the dialog is still showing. With
         * no action set, the click only dismisses.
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
