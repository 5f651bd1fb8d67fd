/*
 * Works as the audio-import entry screen: it shows the size limit and file types read from
 * ScanConfig and opens either the local file picker or the other-app guide. When it is launched by
 * an ACTION_SEND or ACTION_VIEW intent carrying a Uri, it passes that Uri to AudioImporter with
 * itself as the LoadCallback. A successful import shows a toast and posts a ResourceHelper event.
 * The onLocalAudioImport subscriber closes this screen whenever such an event reaches it.
 */
package com.evledex.asrsdk.ui.audiopicker.ui

import ixbevio.CommonUtils
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ixbevio.AudioImporter
import ixbevio.BaseActivity2
import ixbevio.EventBusHelper
import ixbevio.LoadCallback
import ixbevio.ResourceHelper
import ixbevio.ScanConfig
import ixbevio.ToastUtil
import com.evledex.asrsdk.R
import com.evledex.asrsdk.ui.audiopicker.ui.picker.LocalAudioFilePickerActivity
import com.evledex.asrsdk.widget.WidthWrapTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocalAudioFilePickerImportGuideActivity : BaseActivity2(), LoadCallback {

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.activity_local_audio_file_picker_import_guide
    }

    override fun initPage() {
        CommonUtils.reserved()
        // The local-file row is set to GONE here, but initPresenter still attaches its click
        // listener.
        findViewById<LinearLayout>(R.id.llImportLocalAudio)!!.visibility = View.GONE
    }

    override fun initPresenter() {
        super.initPresenter()
        findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener {
            finish()
        }
        findViewById<WidthWrapTextView>(R.id.tvTitle)!!.text = "音频导入"
        val scanConfig = ScanConfig.loadInstance()
        findViewById<TextView>(R.id.tvSupportSize)!!.text =
            "   导入音频大小不能超过${scanConfig.supportFileSizeTip}"
        // Strip the surrounding brackets of the list's toString()
        val supportTypes = scanConfig.supportFileTypes.toString()
        // The substring drops the first and last characters, so a value printing as [mp3, wav]
        // becomes "mp3, wav", and [] gives empty type text.
        findViewById<TextView>(R.id.tvSupportType)!!.text =
                "   支持${supportTypes.substring(1, supportTypes.length - 1)}格式的音频"
        findViewById<LinearLayout>(R.id.llImportLocalAudio)!!.setOnClickListener {
            startActivity(Intent(this, LocalAudioFilePickerActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.llImportAudioFormOtherApp)!!.setOnClickListener {
            startActivity(Intent(this, ImportAudioFormOtherAppGuideActivity::class.java))
        }
        // An audio file sent or opened from another app (the manifest's filters) is imported as the picker's files are.
        val shared = when (intent.action) {
            Intent.ACTION_SEND -> intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            Intent.ACTION_VIEW -> intent.data
            else -> null
        }
        // A plain launch, or a send without EXTRA_STREAM, imports nothing. The outcome comes back
        // through onLoaded or onLoadFailed on this activity.
        if (shared != null) AudioImporter.importFromUri(this, shared, this)
    }

    override fun onLoaded() {
        ToastUtil.showToastWithGravity("导入成功,请查看最新记录", Gravity.CENTER)
        EventBusHelper.post(ResourceHelper())
    }

    override fun onLoadFailed(t: Throwable) {
        // Uses the throwable's own message when it has one, and otherwise falls back to a generic
        // retry text.
        ToastUtil.showToastWithGravity(t.message ?: "导入失败，请稍后再试", Gravity.CENTER)
    }

    /**
     * Any ResourceHelper event closes this screen, not only one that follows the import above.
     * MAIN mode makes EventBus run the handler on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocalAudioImport(event: ResourceHelper) {
        finish()
    }
}
