/*
 * Tracks whether any activity of the app is started, and tells registered listeners when the app
 * goes to the background and when it comes back. One instance registers itself for activity
 * lifecycle callbacks. A started-activity counter and a pending delayed task decide each change of
 * state. Background is reported 600 ms after the count drops to zero, and a start inside that
 * window cancels the report, so no background and foreground pair is sent.
 */
package com.solvimex.emoa.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class AppForegroundObserver implements Application.ActivityLifecycleCallbacks{

    private static AppForegroundObserver instance;
    private boolean trackingEnabled = false;
    private boolean ready = true;
    /**
     * Built without a Looper argument, so it posts to the Looper of the thread that first creates
     * the instance.
     */
    private Handler handler = new Handler();
    private Runnable delayedBackgroundTask;

    /**
     * Only the first call creates the instance and registers it with the given Application; later
     * calls return that instance and ignore their argument.
     */
    public static AppForegroundObserver getInstance(Application newApp) {
        if(instance == null) {
            instance = new AppForegroundObserver();
            newApp.registerActivityLifecycleCallbacks(instance);
        }

        return instance;
    }

    private List<ForegroundListener> listeners = new ArrayList<ForegroundListener>();

    /**
     * There is no duplicate check: a listener added twice is notified twice for each event.
     */
    public void addListener(ForegroundListener lis) {
        this.listeners.add(lis);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    private int startedActivityCount = 0;

    /**
     * This starts as true, so the very first activity start fires nothing. onForeground fires only
     * on a return after the delayed background task has cleared it.
     */
    private boolean inForeground = true;

    @Override
    public void onActivityStarted(final Activity activity) {
        startedActivityCount++;

        // A start within 600 ms of the last stop cancels the pending background report, so
        // listeners see neither event.
        if(delayedBackgroundTask != null) {
            handler.removeCallbacks(delayedBackgroundTask);
            delayedBackgroundTask = null;
        }

        if(!inForeground) {
            inForeground = true;
            for (ForegroundListener lis : listeners) {
                // Each listener's exception is caught so the remaining listeners still run.
                try {
                    lis.onForeground(activity);
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(final Activity activity) {
        // Background listeners run only once no started activity remains, after a short delay
        if( --startedActivityCount <= 0) {
            handler.postDelayed( delayedBackgroundTask = new Runnable() {
                @Override
                public void run() {
                    inForeground = false;
                    for (ForegroundListener lis : listeners) {
                        try {
                            lis.onBackground(activity);
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                }
            }, 600);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    public interface ForegroundListener {
        void onForeground(Activity activity);
        void onBackground(Activity activity);
    }
}
