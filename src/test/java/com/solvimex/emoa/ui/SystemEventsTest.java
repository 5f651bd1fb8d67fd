package com.solvimex.emoa.ui;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Looper;

import com.solvimex.emoa.base.crash.CrashHandler;
import com.solvimex.emoa.broadcast.CommonBroadcastReceiver;
import com.solvimex.emoa.ui.setting.feedback.FeedbackActivity;
import com.solvimex.emoa.utils.AppForegroundObserver;
import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.widget.dialog.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.norvavio.moffice.demo.broad.BackKeyReceiver;
import cn.norvavio.moffice.demo.broad.HomeKeyReceiver;
import cn.norvavio.moffice.service.OfficeService;
import cn.norvavio.moffice.service.app.Apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G2 broadcast receivers, H1 crash log and leave-app warning, H3 the office suite's binder. */
@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void receiversActOnTheSystemsBroadcasts() {
        CommonBroadcastReceiver common = new CommonBroadcastReceiver();
        app.registerReceiver(common, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> got = new ArrayList<>();
        common.listener = got::add;
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());

        app.registerReceiver(new HomeKeyReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        app.registerReceiver(new BackKeyReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CloseReceiver")) log.append(item.msg);
        assertTrue(log.toString(), log.toString().contains("告诉用户收到Home键的广播") && log.toString().contains("告诉用户收到Back键的广播"));
    }

    /** The Application installs CrashHandler: an uncaught exception is written to a crash file and the process ends. */
    @Test
    public void uncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(FileStorage.class, "rootDir", null);
        FileStorage.getInstance();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in test"));
        File[] logs = new File(FileStorage.getInstance().getCrashLogDir()).listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("boom in test") && log.contains("VERSION_SDK"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        ReflectionHelpers.setStaticField(FileStorage.class, "rootDir", null);
    }

    /** As the Application sets it up: when the last screen goes to the background the warning shows, not before. */
    @Test
    public void leavingTheAppShowsTheWarning() {
        ReflectionHelpers.setStaticField(AppForegroundObserver.class, "instance", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "toast", null);
        ReflectionHelpers.callInstanceMethod(app, "showLeaveWarning");
        ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class).setup();
        ShadowToast.reset();
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ShadowToast.shownToastCount());
        screen.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(String.valueOf(ShadowToast.getLatestToast().getView().getTag()).startsWith("您已经离开示例办公平台"));
    }

    /** The office suite's service answers a bind with AppsImpl; its calls come across the binder. */
    @Test
    public void officeServiceBindsAppsImplAndAnswersItsCalls() throws Exception {
        Intent bind = new Intent().setClassName(app, OfficeService.class.getName());
        IBinder binder = Robolectric.buildService(OfficeService.class, bind).create().get().onBind(bind);
        assertEquals(Apps.Stub.DESCRIPTOR, binder.getInterfaceDescriptor());
        IBinder opened = call(binder, IBinder.FIRST_CALL_TRANSACTION);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals("cn.norvavio.moffice.documentmanager.PreStartActivity2", start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("connect_office_service", false) && start.getByteArrayExtra("ckey").length > 0);
        assertSame(opened, call(binder, IBinder.FIRST_CALL_TRANSACTION + 1));
        call(binder, IBinder.FIRST_CALL_TRANSACTION + 2);
        assertNotSame(opened, call(binder, IBinder.FIRST_CALL_TRANSACTION + 1));
    }

    private static IBinder call(IBinder binder, int code) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(Apps.Stub.DESCRIPTOR);
        binder.transact(code, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        return reply.dataAvail() > 0 ? reply.readStrongBinder() : null;
    }
}
