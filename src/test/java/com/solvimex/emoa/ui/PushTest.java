package com.solvimex.emoa.ui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.broadcast.push.NotificationProxyActivity;
import com.solvimex.emoa.broadcast.push.PushHelper;
import com.solvimex.emoa.ui.login.LoginActivity;
import com.solvimex.emoa.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import ren.solid.library.utils.PushInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** G1 push: registration with the vendor push stand-in, a delivered notification and its tap. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** On a Xiaomi device the start-up registration comes back to MiMessageReceiver, which keeps the id. */
    @Test
    public void startUpRegistersWithTheDevicesPushService() {
        PushInfo.regId = "";
        PushInfo.platform = "";
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        try {
            PushHelper.initPush(app);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ShadowSystemProperties.override("ro.miui.ui.version.name", null);
        }
        assertEquals("XIAOMI", PushInfo.platform);
        assertFalse(PushInfo.regId.isEmpty());
    }

    /** The tapped notification opens its page through the proxy; before the main shell runs it goes to the login first. */
    @Test
    public void notificationShowsAndItsTapOpensThePageItNames() {
        String url = "http://127.0.0.1:8089/mindex.html";
        SolvimexApplication.getInstance().setLoading(false);
        assertEquals(LoginActivity.class.getName(), tapNotification(url).getComponent().getClassName());

        SolvimexApplication.getInstance().setLoading(true);
        Intent web = tapNotification(url);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("H5_URL"));
        assertEquals(2, SolvimexApplication.getInstance().getCount());
    }

    private Intent tapNotification(String url) {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        nm.cancelAll();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "待办提醒")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"" + url + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("待办提醒", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        try {
            shown.get(0).contentIntent.send();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent proxy = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationProxyActivity.class.getName(), proxy.getComponent().getClassName());
        Robolectric.buildActivity(NotificationProxyActivity.class, proxy).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
