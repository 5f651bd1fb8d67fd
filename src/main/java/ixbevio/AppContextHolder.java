/*
 * Holds the Application in two static fields that different callers set. init copies context into
 * app only while app is still null. getContext prefers context and falls back to app, and get
 * returns the same as getContext.
 */
package ixbevio;

import android.app.Application;
import android.content.Context;

/**
 * 全局 Application 上下文：SdkInitializer 设置 context，BaseActivity2 打开时设置 app
 */
public final class AppContextHolder {
    public static Application context;
    public static Application app;

    /**
     * 两个字段指向同一个 Application；init 之后任一名字都可读
     */
    public static void init() {
        if (app == null) {
            app = context;
        }
    }

    public static Context getContext() {
        return context != null ? context : app;
    }

    public static Context get() {
        return getContext();
    }
}
