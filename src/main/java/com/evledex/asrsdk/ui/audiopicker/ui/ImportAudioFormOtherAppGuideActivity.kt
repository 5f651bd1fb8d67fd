package com.evledex.asrsdk.ui.audiopicker.ui

import android.webkit.WebView
import android.widget.ImageView
import ixbevio.BaseActivity2
import com.evledex.asrsdk.IdRes2
import com.evledex.asrsdk.LayoutRes2
import com.evledex.asrsdk.widget.WidthWrapTextView

class ImportAudioFormOtherAppGuideActivity:BaseActivity2() {
    override fun getLayoutId(): Int {
        return LayoutRes2.activity_import_audio_form_other_app_guide
    }

    override fun initPage() {
    }

    override fun initPresenter() {
        super.initPresenter()
        findViewById<WidthWrapTextView>(IdRes2.tvTitle)!!.text="导入说明"

        findViewById<ImageView>(IdRes2.ivBack)!!.setOnClickListener {
            finish()
        }

        val wvContent=findViewById<WebView>(IdRes2.wvContent)!!
        wvContent.loadUrl("file:///android_asset/guide/audio_import/import_audio_form_other_app_guide.html")
    }
}
