/*
 * Shows a screen for downloading a shared cloud-disk file. newIntent stores the URL under
 * "file_url". createFragment builds an EDiskFragment for that URL and keeps it as the download
 * listener. It also puts a "下载" (download) button in the title bar, and a tap on it calls the
 * listener's download.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class EDiskActivity extends SingleFragmentActivity{

    /**
     * Set in createFragment and called by the title-bar button, so a tap before createFragment
     * would find it null.
     */
    public DownloadListener2 downloadListener;
    /**
     * The fragment implements this to start its download when the title-bar button is tapped.
     */
    public interface DownloadListener2{
        void download();
    }

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, EDiskActivity.class);
        intent.putExtra("file_url", url);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        EDiskFragment fragment = EDiskFragment.newInstance(getIntent().getStringExtra("file_url"));
        // This assignment compiles only because EDiskFragment implements DownloadListener2.
        downloadListener = fragment;
        setTitleHtml("云盘分享文件下载");
        setRightText(true, "下载", "#ffffff", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click goes through the field, so it calls whichever listener was stored
                // last.
                downloadListener.download();
            }
        });
        return fragment;
    }

    @Override
    protected void initData() {}
}
