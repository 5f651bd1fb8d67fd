package com.solvimex.emoa.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvimex.emoa.ui.login.LoginActivity;
import com.solvimex.emoa.zjyd.R;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** What the main app's tests do alike: wait for the app, read a view's texts, log in on the login screen. */
public final class UiSteps {
    private UiSteps() {
    }

    /** Opens the login screen (the privacy notice read), agrees, types the unit, account and password and taps 登录. */
    public static void login(Application app, String unit, String account, String password) {
        login(app, new Intent(app, LoginActivity.class), false, unit, account, password);
    }

    /** The same on the login screen that intent opens, recreated first (as a rotation does) when recreate is set. */
    public static void login(Application app, Intent intent, boolean recreate, String unit, String account, String password) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("FIRST_RUN", false).commit();
        org.robolectric.android.controller.ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        Activity login = (recreate ? screen.recreate() : screen).get();
        idle();
        ((CheckBox) login.findViewById(R.id.tv_select_agree)).setChecked(true);
        ((TextView) login.findViewById(R.id.et_login_user_unit)).setText(unit);
        ((TextView) login.findViewById(R.id.et_login_user_name)).setText(account);
        ((TextView) login.findViewById(R.id.et_login_password)).setText(password);
        // ButterKnife drops a click that comes before the main thread has run what the last one posted
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.btn_login).performClick();
    }

    /** The activity that the app starts within a few seconds, or null. */
    public static Intent nextStarted(Application app) {
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            idle();
        }
        return null;
    }

    /** The texts of a view and of all its children, in order. */
    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Lets the app's network and DB threads answer and their results reach the main thread. */
    public static void idle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
