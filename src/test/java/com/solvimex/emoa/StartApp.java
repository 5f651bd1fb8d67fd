package com.solvimex.emoa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.OfficeApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (tools/start.sh): Robolectric is the host. It starts the stand-in servers, lets Robolectric
 * create the manifest's Application, launches the launcher activity, follows every activity the app starts and
 * prints each screen's visible texts (and a PNG per screen into target/screens). Steps come from -Dsteps, separated
 * by ';': "tap:ID_OR_TEXT", "type:ID=TEXT", "back", "wait:MS", "open:ACTIVITY_CLASS" (an explicit intent, as another
 * app or a notification would send), "push:TITLE=EXTRAS_JSON" (a push notification, delivered and tapped). A showing dialog is printed after its screen, and taps look in it first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private Activity current;
    private final java.util.ArrayDeque<ActivityController<? extends Activity>> stack = new java.util.ArrayDeque<>();
    private int shot;

    @Test
    public void start() throws Exception {
        OfficeApiServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            open(launch);
            String steps = System.getProperty("steps", "");
            for (String step : steps.split(";")) {
                step = step.trim();
                if (step.isEmpty()) continue;
                System.out.println("> " + step);
                if (step.startsWith("open:")) {
                    open(new Intent().setClassName(current.getPackageName(), step.substring(5)));
                    continue;
                } else if (step.equals("back")) {
                    current.onBackPressed();
                } else if (step.startsWith("wait:")) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(step.substring(5))));
                } else if (step.startsWith("tap:")) {
                    View v = find(step.substring(4));
                    while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                    if (v == null) System.out.println("  (no such view)"); else v.performClick();
                } else if (step.startsWith("push:")) {
                    push(step.substring(5).split("=", 2));
                } else if (step.startsWith("type:")) {
                    String[] kv = step.substring(5).split("=", 2);
                    View v = find(kv[0]);
                    if (v instanceof TextView) ((TextView) v).setText(kv[1]); else System.out.println("  (no such field)");
                }
                settle();
            }
        } finally {
            // Robolectric ends with the Application's onTerminate, which cancels the timer that a login starts.
            if (com.solvimex.emoa.base.common.application.SolvimexApplication.timer == null)
                com.solvimex.emoa.base.common.application.SolvimexApplication.timer = new java.util.Timer();
            OfficeApiServer.stop();
        }
    }

    /** "push:TITLE=EXTRAS_JSON": a JPush notification handed to the app's receiver as the vendor's service would; then the user taps it. */
    private void push(String[] titleAndExtras) throws Exception {
        android.app.NotificationManager nm = current.getSystemService(android.app.NotificationManager.class);
        nm.cancelAll();
        current.sendBroadcast(new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(current.getPackageName())
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_TITLE, titleAndExtras[0])
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, titleAndExtras.length > 1 ? titleAndExtras[1] : "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("   -- notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE));
            n.contentIntent.send();
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) stack.peek().pause().stop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.push(c);
        current = c.get();
        settle();
    }

    /** Lets the app's background work and main-thread messages run, then follows a started activity. */
    private void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            open(next);
            return;
        }
        if (current.isFinishing() && stack.size() > 1) {
            stack.pop().pause().stop().destroy();
            current = stack.peek().restart().resume().get();
            settle();
            return;
        }
        print();
    }

    private static android.app.Dialog dialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View find(String idOrText) {
        int id = current.getResources().getIdentifier(idOrText, "id", current.getPackageName());
        android.app.Dialog d = dialog();
        View[] roots = d != null ? new View[]{d.getWindow().getDecorView(), current.getWindow().getDecorView()}
                : new View[]{current.getWindow().getDecorView()};
        for (View root : roots) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v == null) v = findText(root, idOrText);
            if (v != null) return v;
        }
        return null;
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = findText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    private void print() throws Exception {
        System.out.println("== screen: " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
        texts(current.getWindow().getDecorView());
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("   -- toast: " + toast);
        org.robolectric.shadows.ShadowToast.reset();
        if (dialog() != null) {
            System.out.println("   -- dialog:");
            texts(dialog().getWindow().getDecorView());
        }
        View root = current.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        File f = new File(dir, String.format("%02d-%s.png", ++shot, current.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (" + f + ")");
    }

    private static void texts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
            if (t.length() > 0) System.out.println("   [" + name + "] " + t);
            else if (v instanceof EditText && ((EditText) v).getHint() != null)
                System.out.println("   [" + name + "] (" + ((EditText) v).getHint() + ")");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
        }
    }
}
