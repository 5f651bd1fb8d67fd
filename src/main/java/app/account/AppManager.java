/*
 * Gives the account code a Context and one shared entry point for the whitelist check.
 * getAppContext falls back to SolvimexApplication's context whenever appContext is null, and
 * checkAccount only delegates to AccountChecker, so it shares that class's static cached state.
 */
package app.account;

import android.annotation.SuppressLint;
import android.content.Context;

import com.solvimex.emoa.base.common.application.SolvimexApplication;

public class AppManager {
    @SuppressLint("StaticFieldLeak")
    private static AppManager instance;
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private AppManager() {
    }

    public static Context getAppContext() {
        return appContext != null ? appContext : SolvimexApplication.getAppContext();
    }

    /**
     * 单例模式，保持整个生命周期唯一对象
     */
    public synchronized static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public boolean checkAccount(String userAccount) {
        return AccountChecker.checkAccountStatus(userAccount);
    }


}
