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
 * by ';': "tap:ID_OR_TEXT", "type:ID=TEXT", "code:ID=MOBILE", "back", "wait:MS", "open:ACTIVITY_CLASS" (an explicit
 * intent, as another app or a notification would send), "bridge:HANDLER=DATA" (a page's bridge call; prints the data
 * of its callback), "mic:WAV_FILE" (the microphone hears that file from now on), "xmpp:FROM>TO=TEXT" (another seeded
 * user's message, XmppPeer), "push:TITLE=EXTRAS_JSON" (a push notification, delivered and tapped). A showing dialog is
 * printed after its screen, and taps look in it first.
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
        stubs.server.AsrApiServer.start();
        ixbevio.HostDevices.installFfmpeg(RuntimeEnvironment.getApplication());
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
                } else if (step.startsWith("mic:")) {
                    // the microphone hears this WAV file (the host's part); the user allows recording and the floating window
                    ixbevio.HostDevices.feedMicrophone(new File(step.substring(4)));
                    org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.SYSTEM_ALERT_WINDOW);
                    continue;
                } else if (step.equals("back")) {
                    current.onBackPressed();
                } else if (step.startsWith("wait:")) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(step.substring(5))));
                } else if (step.startsWith("bridge:")) {
                    String[] kv = step.substring(7).split("=", 2);
                    android.webkit.WebView web = bridge(current.getWindow().getDecorView(), kv[0], kv.length > 1 ? kv[1] : null);
                    String before = web == null ? null : shadowOf(web).getLastEvaluatedJavascript();
                    settle();
                    if (web != null && shadowOf(web).getLastEvaluatedJavascript() != before)
                        System.out.println("  callback: " + callbackData(shadowOf(web).getLastEvaluatedJavascript()));
                    continue;
                } else if (step.startsWith("tap:")) {
                    View v = find(step.substring(4));
                    while (v != null && !v.isClickable() && v.getParent() instanceof View
                            && !(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
                    if (v == null) System.out.println("  (no such view)");
                    else if (!v.isClickable() && v.getParent() instanceof android.widget.AdapterView) { // a list row
                        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                        int position = list.getPositionForView(v);
                        list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    } else v.performClick();
                } else if (step.startsWith("push:")) {
                    push(step.substring(5).split("=", 2));
                } else if (step.startsWith("type:")) {
                    String[] kv = step.substring(5).split("=", 2);
                    View v = find(kv[0]);
                    if (v instanceof TextView) ((TextView) v).setText(kv[1]); else System.out.println("  (no such field)");
                } else if (step.startsWith("code:")) {
                    // "code:ID=MOBILE" types the last SMS code the stand-in sent to MOBILE (into a code box's input)
                    String[] kv = step.substring(5).split("=", 2);
                    View v = find(kv[0]);
                    if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) v = ((ViewGroup) v).getChildAt(0);
                    if (v instanceof TextView) ((TextView) v).setText(OfficeApiServer.lastSmsCode(kv[1])); else System.out.println("  (no such field)");
                } else if (step.startsWith("xmpp:")) {
                    // the other side of a chat: "xmpp:FROM>TO=TEXT", TO a personSetupId or "#GROUP" (XmppPeer)
                    String[] kv = step.substring(5).split("=", 2);
                    XmppPeer.of(kv[0].split(">")[0]).send(kv[0].split(">")[1], kv[1]);
                }
                settle();
            }
        } finally {
            // Robolectric ends with the Application's onTerminate, which cancels the timer that a login starts.
            if (com.solvimex.emoa.base.common.application.SolvimexApplication.timer == null)
                com.solvimex.emoa.base.common.application.SolvimexApplication.timer = new java.util.Timer();
            OfficeApiServer.stop();
            stubs.server.AsrApiServer.stop();
            XmppPeer.closeAll();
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

    /**
     * The page's part of a bridge call (the web engine runs no script here): hands the message that the page's
     * WebViewJavascriptBridge.callHandler(name, data, callback) builds to the bridge's native side. Returns the
     * page's web view, or null when the screen has none.
     */
    public static android.webkit.WebView bridge(View root, String handler, String data) throws Exception {
        android.webkit.WebView web = webView(root);
        if (web == null) {
            System.out.println("  (no web view)");
            return null;
        }
        Object nativeSide = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        String message = new org.json.JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "cb_1").toString();
        nativeSide.getClass().getMethod("send", String.class).invoke(nativeSide, message);
        return web;
    }

    /** The data that the bridge handed back to the page's callback, from the script it ran in the page. */
    public static String callbackData(String script) throws Exception {
        String args = script.substring(script.indexOf("_handleResponse(") + 16, script.lastIndexOf(")"));
        return new org.json.JSONArray("[" + args + "]").getString(1);
    }

    private static android.webkit.WebView webView(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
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
