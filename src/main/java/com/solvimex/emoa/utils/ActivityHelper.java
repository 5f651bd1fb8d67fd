/*
 * Static helpers for adding fragments and for a list of open activities kept on the application
 * object from AppConfig. addActivity and removeActivity add and remove entries in that shared
 * ArrayList. finishAll calls finish on every entry and then empties the list, so it only reaches
 * activities that were registered through addActivity. Each activity-list method throws at once if
 * the application's activityStack is null.
 */
package com.solvimex.emoa.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solvimex.emoa.base.config.AppConfig;

import java.util.ArrayList;

public class ActivityHelper {

    /**
     * Adds a {@link Fragment} to this activity's layout.
     *
     * @param fragmentManager The FragmentManager for interacting with fragments associated
     *                        with this activity.
     * @param fragment        The fragment to be added.
     */
    public static void addFragment(@NonNull FragmentManager fragmentManager,
                                   @NonNull Fragment fragment, int frameId) {
        // Both arguments are checked before the transaction opens, so a null throws rather than
        // leaving a half-built transaction.
        PresenterFactory.requireNonNull(fragmentManager);
        PresenterFactory.requireNonNull(fragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit schedules the add, so the fragment is not yet attached when this method returns.
        transaction.commit();
    }

    public static void finishAll() {
        ArrayList<Activity> activityList = PresenterFactory
                .requireNonNull(AppConfig.getApplication().activityStack);
        for (Activity activity : activityList) {
            activity.finish();
        }
        // The list is emptied only after every activity in it has been asked to finish.
        activityList.clear();
    }

    public static void removeActivity(@NonNull Activity activity) {
        ArrayList<Activity> activityList = PresenterFactory
                .requireNonNull(AppConfig.getApplication().activityStack);
        PresenterFactory.requireNonNull(activity);
        // remove(Object) drops only the first equal entry, and Activity equality is identity; an
        // activity that was never registered leaves the list unchanged.
        activityList.remove(activity);
    }

    public static void addActivity(@NonNull Activity activity) {
        ArrayList<Activity> activityList = PresenterFactory
                .requireNonNull(AppConfig.getApplication().activityStack);
        PresenterFactory.requireNonNull(activity);
        // There is no duplicate check, so adding the same activity twice keeps two entries, and
        // one removeActivity call then leaves one behind.
        activityList.add(activity);
    }

}
