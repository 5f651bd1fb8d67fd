/*
 * Shows a static import guide: it sets the page title, makes the back icon close the activity, and
 * loads a bundled HTML page into the WebView.
 */
package com.evledex.asrsdk.ui.audiopicker.ui

import android.webkit.WebView
import android.widget.ImageView
import ixbevio.BaseActivity2
import com.evledex.asrsdk.R
import com.evledex.asrsdk.widget.WidthWrapTextView

class ImportAudioFormOtherAppGuideActivity:BaseActivity2() {
    override fun getLayoutId(): Int {
        return R.layout.activity_import_audio_form_other_app_guide
    }

    override fun initPage() {
    }

    override fun initPresenter() {
        super.initPresenter()
        findViewById<WidthWrapTextView>(R.id.tvTitle)!!.text="导入说明"

        findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener {
            finish()
        }

        val wvContent=findViewById<WebView>(R.id.wvContent)!!
        wvContent.loadUrl("file:///android_asset/guide/audio_import/import_audio_form_other_app_guide.html")
    }
}
