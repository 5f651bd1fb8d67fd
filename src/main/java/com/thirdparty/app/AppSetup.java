package com.thirdparty.app;

import android.app.Application;

/**
 * 保存应用的 Application，供各工具取用。
 */
public final class AppSetup {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }
}
