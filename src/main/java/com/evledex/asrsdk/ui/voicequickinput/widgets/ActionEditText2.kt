/*
 * Shows an animated GIF inside the text as a waiting indicator, by inserting a marker string and
 * covering it with an image span that draws a shared GIF drawable. showWaiting moves any existing
 * marker to the requested position, puts the cursor there and attaches the span; cancelWaiting
 * deletes the marker, detaches the span, stops the GifManager animation for this view and rewinds
 * the GIF. The waiting flag is shared state: updateWaitingSpan does nothing unless showWaiting has
 * set it. getContent gives the text with the marker removed, and the input connection is adjusted
 * so the keyboard offers a Done action on Enter.
 */
package com.evledex.asrsdk.ui.voicequickinput.widgets

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import ixbevio.CenteredImageSpan
import ixbevio.GifManager
import pl.droidsonroids.gif.GifDrawable

class ActionEditText2 : AppCompatEditText {
    constructor(context: Context) :this(context,null)
    constructor(context: Context, attrs: AttributeSet?):super(context,attrs,android.R.attr.editTextStyle)

    /**
     * Loaded once per view, on first use, from the asset path; the same drawable backs the span
     * across every show and cancel cycle.
     */
    private val gifDrawable: GifDrawable by lazy { GifManager.getInstance().loadGif(context, "gif/colon.gif") }

    private var waitingImageSpan: ImageSpan? = null
    private var waiting = false

    private fun updateWaitingSpan() {
        if (!waiting) return
        // With no marker left in the text there is nothing to cover, so any attached span is
        // dropped.
        if (getWaitingImageKeyIndex() == -1) {

            text?.removeSpan(waitingImageSpan)
        }else{
            // The span is built once and reused, so later calls only move it onto the marker's
            // current position.
            waitingImageSpan = waitingImageSpan ?: getWaitingImageImageSpan()
            val index = getWaitingImageKeyIndex()
            // The span covers exactly the marker characters; for a marker at 5 it spans 5 up to 5
            // plus the marker length.
            text?.setSpan(
                waitingImageSpan,
                index, index + WAITING_GIF_KEY.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            gifManager.start(this)
        }





    }

    private fun removeWaitingSpan() {

        try {
            text?.removeSpan(waitingImageSpan)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val gifManager get() = GifManager.getInstance()


    private fun getWaitingImageImageSpan(): ImageSpan {
        // An ImageSpan sizes and draws its drawable from its bounds, so they are set to the GIF's
        // natural size before the span is made.
        gifDrawable.setBounds(0,0,gifDrawable.intrinsicWidth,gifDrawable.intrinsicHeight)
        return CenteredImageSpan(gifDrawable)
    }

    private fun getWaitingImageKeyIndex(): Int {
        // Finds only the first occurrence; gives -1 when the text is null or holds no marker.
        return text?.indexOf(WAITING_GIF_KEY) ?: -1
    }

    fun cancelWaiting() {
        // Cleared first so that a later updateWaitingSpan call cannot attach the span again.
        waiting = false
        val index = getWaitingImageKeyIndex()
        if (index != -1) {
            text?.replace(index, index + WAITING_GIF_KEY.length, "")
        }
        removeWaitingSpan()
        gifManager.stop(this)
        // Rewinding makes the next showWaiting start from the first frame.
        gifDrawable.seekTo(0)

    }

    /**
     * The index is a position in the text after any earlier marker has been removed, and must lie
     * within the text length or the insert throws.
     */
    fun showWaiting(index: Int) {
        waiting = true
        val keyIndex = getWaitingImageKeyIndex()
        if (keyIndex != -1) {
            text?.replace(keyIndex, keyIndex + WAITING_GIF_KEY.length, "")
        }
        text?.insert(index, WAITING_GIF_KEY)
        // The cursor is placed just before the marker, so typing goes in ahead of the GIF.
        setSelection(getWaitingImageKeyIndex())
        updateWaitingSpan()
    }

    /**
     * 获取编辑框文本内容
     * @return
     * 这里注意移除掉等待 placeholder text 通过 replace 来替换如果和当前状态处于岔路则需要主动去 replace 下
     */
    fun getContent(): String {
        // text!! throws if the field has no text object; every occurrence of the marker is
        // stripped, not just the first.
        return if (getWaitingImageKeyIndex() == -1) {
            text!!.toString()
        } else {
            text!!.toString().replace(WAITING_GIF_KEY, "");
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        val connection: InputConnection = super.onCreateInputConnection(outAttrs)
        // Keeps only the action bits of imeOptions; the flag bits are tested separately below.
        val imeActions = outAttrs.imeOptions and EditorInfo.IME_MASK_ACTION
        // Any action sharing a bit with DONE becomes DONE: SEARCH (3) gives 3 and 6 = 2, so it is
        // replaced, while NONE (1) gives 0 and stays unchanged.
        if (imeActions and EditorInfo.IME_ACTION_DONE != 0) {
            // clear the existing action
            outAttrs.imeOptions = outAttrs.imeOptions xor imeActions
            // set the DONE action
            outAttrs.imeOptions = outAttrs.imeOptions or EditorInfo.IME_ACTION_DONE
        }
        // Clearing this flag lets the Enter key perform the action rather than being left as a
        // plain newline key.
        if (outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION != 0) {
            outAttrs.imeOptions = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        }
        return connection
    }

    companion object {
        // placeholder text the waiting gif span is attached to
        private const val WAITING_GIF_KEY = "-+-+-+{@{#{waiting-gif-placeholder}#}@}+-+-+-"
    }
}
