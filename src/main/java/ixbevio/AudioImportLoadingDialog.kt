/*
 * Shows a modal loading dialog whose ivLoading image spins without stopping while audio is
 * imported; the animation starts as soon as the dialog is built.
 */
package ixbevio

import com.evledex.asrsdk.R
import android.app.Dialog
import android.content.Context
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView


class AudioImportLoadingDialog(context: Context) : Dialog(context, R.style.dialogOptions) {

    private val rotateAnimation: RotateAnimation

    init {
        // One full turn about the view's own centre (pivot 0.5, 0.5), at linear speed so the spin
        // doesn't ease in or out, repeating without end at 1000 ms per turn.
        rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            duration = 1000
        }
        // Back presses and outside touches cannot dismiss it, so the caller must dismiss it in
        // code.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_audio_import)
        // This must follow setContentView, or the lookup finds nothing; `!!` throws if the layout
        // lacks ivLoading.
        findViewById<ImageView>(R.id.ivLoading)!!.startAnimation(rotateAnimation)
    }

}
