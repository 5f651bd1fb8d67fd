/*
 * Keeps a static reference to the Application and hands it to the FileDownloader library; init
 * must run before anything that uses either of them.
 */
package com.thirdparty.app;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * 保存应用的 Application，供各工具取用。
 */
public final class AppSetup {
    private static Application app;

    public static void init(Application application) {
        app = application;
        // 下载库（录音、波形文件的下载）同样在这里拿到 Application
        FileDownloader.setup(application);
    }
}
