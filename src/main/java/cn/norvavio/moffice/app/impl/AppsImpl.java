/*
 * Implements the Apps interface by handing work to a shared InnerOfficeService. openApp launches
 * PreStartActivity2 from this package in a new task, passing the service's security key when there
 * is one. It then returns whatever the service's openApp gives back right away, without waiting
 * for that launch. waitForApp polls the same service call until it yields an App or the attempts
 * run out, so callers can use it to block until the app is ready.
 */
package cn.norvavio.moffice.app.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemClock;

import cn.norvavio.moffice.service.InnerOfficeService;
import cn.norvavio.moffice.service.app.App;
import cn.norvavio.moffice.service.app.Apps;
import cn.norvavio.moffice.util.entlog.KFileLogger;

public class AppsImpl extends Apps.Stub {
    private Context mContext;

    private InnerOfficeService mInnerOfficeService;

    public AppsImpl(Context context, InnerOfficeService innerOfficeService) throws RemoteException {
        this.mContext = context;
        this.mInnerOfficeService = innerOfficeService;
    }

    @Override
    public void closeApp() throws RemoteException {
        mInnerOfficeService.closeApp();
    }

    @Override
    public App openApp() throws RemoteException {

        KFileLogger.logInput(this, "getApp");

        Intent intent = new Intent();
        // Needed because mContext may not be an Activity, and starting an activity from a
        // non-activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(mContext.getPackageName(),
                "cn.norvavio.moffice.documentmanager.PreStartActivity2");
        byte[] data = mInnerOfficeService.getSecurityKey();
        // The "ckey" extra is added only for a non-null, non-empty key, so an empty array leaves
        // it out entirely.
        if (data != null && data.length > 0) {
            intent.putExtra("ckey", data);
        }
        intent.putExtra("connect_office_service", true);

        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

        KFileLogger.logReturn(this, "getApp", null);

        // Returned straight after startActivity, so this may be null while the launched activity
        // is still starting.
        return mInnerOfficeService.openApp();
    }

    @Override
    public App waitForApp() throws RemoteException {
        KFileLogger.logInput(this, "waitForApp");

        // Poll the service until the app becomes available or the attempts run out
        App app = null;
        // The sleep comes before each query, so the first check is after 100 ms. Worst case is
        // 1000 × 100 ms ≈ 100 s, after which null is returned.
        for (int i = 0; i < 1000; i++) {
            SystemClock.sleep(100);
            app = mInnerOfficeService.openApp();
            if (app != null) {
                break;
            }
        }

        KFileLogger.logReturn(this, "waitForApp", null);

        return app;
    }

}
