package com.evledex.asrsdk.ui.audiopicker.ui

import ixbevio.CommonUtils
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ixbevio.BaseActivity2
import ixbevio.ResourceHelper
import ixbevio.ScanConfig
import com.evledex.asrsdk.IdRes2
import com.evledex.asrsdk.LayoutRes2
import com.evledex.asrsdk.ui.audiopicker.ui.picker.LocalAudioFilePickerActivity
import com.evledex.asrsdk.widget.WidthWrapTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocalAudioFilePickerImportGuideActivity : BaseActivity2() {

    companion object {}

    override fun getLayoutId(): Int {
        return LayoutRes2.activity_local_audio_file_picker_import_guide
    }

    override fun initPage() {
        CommonUtils.reserved()
        // The local-import row starts hidden. Its click listener is still set in initPresenter, so
        // showing it again only needs a visibility change.
        findViewById<LinearLayout>(IdRes2.llImportLocalAudio)!!.visibility = View.GONE
    }

    override fun initPresenter() {
        super.initPresenter()
        findViewById<ImageView>(IdRes2.ivBack)!!.setOnClickListener {
            finish()
        }
        findViewById<WidthWrapTextView>(IdRes2.tvTitle)!!.text = "音频导入"
        val scanConfig = ScanConfig.loadInstance()
        findViewById<TextView>(IdRes2.tvSupportSize)!!.text =
            "   导入音频大小不能超过${scanConfig.supportFileSizeTip}"
        // Strip the surrounding brackets of the list's toString()
        val supportTypes = scanConfig.supportFileTypes.toString()
        // For a list of mp3 and wav, toString() gives "[mp3, wav]" and the label reads "mp3, wav".
        // An empty list gives "[]", which leaves an empty string.
        findViewById<TextView>(IdRes2.tvSupportType)!!.text =
                "   支持${supportTypes.substring(1, supportTypes.length - 1)}格式的音频"
        findViewById<LinearLayout>(IdRes2.llImportLocalAudio)!!.setOnClickListener {
            startActivity(Intent(this, LocalAudioFilePickerActivity::class.java))
        }
        findViewById<LinearLayout>(IdRes2.llImportAudioFormOtherApp)!!.setOnClickListener {
            startActivity(Intent(this, ImportAudioFormOtherAppGuideActivity::class.java))
        }
    }

    /**
     * Any ResourceHelper event posted on the bus closes this guide on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocalAudioImport(event: ResourceHelper) {
        finish()
    }
}
