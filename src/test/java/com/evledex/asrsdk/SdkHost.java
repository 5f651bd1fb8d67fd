package com.evledex.asrsdk;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.function.BooleanSupplier;

import ixbevio.AiPlatformConfig;
import ixbevio.CommonUtils;
import stubs.server.AsrApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the speech SDK's tests share: the stand-ins up, the host app's SDK init done, the devices granted. */
final class SdkHost {
    private SdkHost() {
    }

    /** Starts the ASR API stand-in (with the socket beside it) and initialises the SDK as the apps tab does. */
    static void start(Application app) throws Exception {
        AsrApiServer.start();
        CommonUtils.setTicket("");
        CommonUtils.setUserId("");
        AiPlatformConfig.appId = null;
        final boolean[] done = new boolean[1];
        SdkInitializer.init(app, "YOUR_ASR_APP_ID", "YOUR_ASR_APP_SECRET", 2, "13800000001", new SdkInitializer.InitCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(String msg) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0], 5000);
        assertTrue(CommonUtils.isAuthorized());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW);
    }

    static void stop() {
        AsrApiServer.stop();
        ShadowAudioRecord.clearSource();
        if (com.solvimex.emoa.base.common.application.SolvimexApplication.timer == null) {
            com.solvimex.emoa.base.common.application.SolvimexApplication.timer = new java.util.Timer();
        }
    }

    /** Runs the main looper, its clock going on with the real one (as the microphone does), until done or the time is up. */
    static void waitUntil(BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long ms) throws Exception {
        waitUntil(() -> false, ms);
    }
}
