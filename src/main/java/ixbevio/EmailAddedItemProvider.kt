/*
 * Binds one shared-email entry to a list row in two passes. The entry's source type chooses
 * between the normal email-and-department views and the error-styled view. Its flag then chooses
 * between the delete button and a state icon. Flag 3 shows a refresh icon rotating without end,
 * while flags 0 to 2 clear any rotation a recycled row still carries.
 */
package ixbevio

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.evledex.asrsdk.DrawableResources
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ast.ShareWithEmail

class EmailAddedItemProvider : BaseAdapter2<ShareWithEmail.SharewithDto, ItemViewHolder>(R.layout.item_email_added, null) {


    override fun convert(helper: ItemViewHolder, data: ShareWithEmail.SharewithDto) {
        val item = data as ShareWithEmail.SharewithDto
        val textErrorName: TextView = helper.findView(R.id.tv_email_name_error) as TextView
        val textDepartment: TextView = helper.findView(R.id.tv_crop_name) as TextView
        val textEmailName: TextView = helper.findView(R.id.tv_email_name) as TextView
        val textDelete: TextView = helper.findView(R.id.tv_delete) as TextView
        val imgState: ImageView = helper.findView(R.id.iv_state) as ImageView
        helper.addOnClickListeners(R.id.tv_delete)
        // Usable addresses use the blue colour resource and others a fixed red. Only textEmailName
        // is coloured, so the type-2 error view keeps its own colour.
        textEmailName.setTextColor(
            if (item.isEmailCanUse) {
                ContextCompat.getColor(context, R.color.color_blue_7FFF)
            } else {
                Color.parseColor("#F63434")
            }
        )
        when (item.emailSourceType) {
            1 -> {
                textDepartment.visibility = View.VISIBLE
                textEmailName.visibility = View.VISIBLE
                textErrorName.visibility = View.GONE
                imgState.visibility = View.GONE
                textDelete.visibility = View.VISIBLE
                textEmailName.text =
                    (item.email + "<" + item.userName) + ">"
                textDepartment.text = item.deptName
            }
            2 -> {
                textDepartment.visibility = View.GONE
                textEmailName.visibility = View.GONE
                textDelete.visibility = View.VISIBLE
                textErrorName.visibility = View.VISIBLE
                imgState.visibility = View.GONE
                textErrorName.text =
                    (item.email + "<" + item.userName) + ">"
            }
            else -> {
            }
        }
        // Flags 0 to 2 reach clearAnimation below. An unknown flag returns early, leaving the
        // delete button, icon and any running animation as they were.
        when (item.flag) {
            3 -> {
                textDelete.visibility = View.GONE
                imgState.visibility = View.VISIBLE
                imgState.setImageResource(DrawableResources.ast_email_refresh)
                // One full turn around the icon centre every 700 ms, at constant speed, repeating
                // without end.
                val animation: RotateAnimation = RotateAnimation(
                    0f,
                    360f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                animation.setDuration(700)
                // Keeps the rotated state when the animation ends; with infinite repeats, the icon
                // keeps turning until the animation is cleared.
                animation.setFillAfter(true)
                animation.setRepeatCount(Animation.INFINITE)
                animation.setInterpolator(LinearInterpolator())
                animation.start()
                imgState.setAnimation(animation)
                // keep the spinning animation running
                return
            }
            2 -> {
                textDelete.visibility = View.GONE
                imgState.visibility = View.VISIBLE
                imgState.setImageResource(DrawableResources.ast_email_ok)
            }
            1 -> {
                textDelete.visibility = View.VISIBLE
                imgState.visibility = View.GONE
            }
            0 -> {
                textDelete.visibility = View.GONE
                imgState.visibility = View.VISIBLE
                imgState.setImageResource(DrawableResources.ast_email_error)
            }
            else -> return
        }
        // Removes a rotation left over from an earlier flag-3 binding of the same recycled view,
        // so the ok, error and delete states show a still icon.
        imgState.clearAnimation()
    }

    companion object
}
