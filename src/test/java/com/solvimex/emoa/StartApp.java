package com.solvimex.emoa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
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
 * by ';': "tap:ID_OR_TEXT" (a view, a list row, else an options menu item; "TEXT#N" the Nth shown of that text, from
 * the top), "hold:ID_OR_TEXT" (a finger held there 1 s: a long press), "type:ID_OR_HINT=TEXT", "code:ID=MOBILE"
 * (the last SMS code the stand-in sent to MOBILE), "back", "wait:MS" (MS go by, for the main looper's clock and the
 * real one), "open:ACTIVITY_CLASS" (an explicit intent, as another app or a notification would send), "allow"/"deny"
 * (the system's answer to the last permission request), "hold:ID=MS" (a finger held there for MS), "turn:ID=N" (a wheel
 * picker turned by N items), "bridge:HANDLER=DATA" (a page's bridge call; prints the data
 * of its callback), "mic:WAV_FILE" (the microphone hears that file from now on), "xmpp:FROM>TO=TEXT" (another seeded
 * user's message, XmppPeer), "push:TITLE=EXTRAS_JSON" (a push notification, delivered and tapped), "enter:ID" (the
 * keyboard's action key on that field), "pick:FILE" (the system picker's or the camera app's answer),
 * "share:FILE" or "share:FILE=TYPE" (another app sends the file here, as TYPE, by default the one its name tells),
 * "native:METHOD=ARGS" or "native:OBJECT.METHOD=ARGS" (a page's window.native or window.OBJECT call, ARGS as in
 * JavaScript), "home" (the app to the background; "open:" or "back" brings it back),
 * "draw:ID=1-2-3" (a finger over the cells of a gesture pad). "open:CLASS?KEY=VALUE&..." adds string extras
 * (URL-decoded). The topmost showing dialog is printed after its screen and takes the steps alone; "back" is the back key. Steps take
 * only views that a finger reaches (shown, on the screen: not on a pager's page aside); a tap on a view without a
 * listener is a finger's touch there, so the row or the view on top takes it. Every script that the app runs in a
 * page is printed when it arrives (a bridge callback with its data). After each step the app's network answers are
 * waited for (at most 10 s). Started services are run (one running gets the new start), started activities open in
 * their order, a finished activity's result goes back to the one that asked for it (one finished below the top is
 * destroyed), and an intent no activity here takes is printed. The device is a
 * 720x1280 phone (the PNG's size).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ixbevio.HostDevices.Player.class, ixbevio.HostDevices.Recorder.class, StartApp.PageScripts.class})
public class StartApp {
    private Activity current;
    private final java.util.ArrayDeque<ActivityController<? extends Activity>> stack = new java.util.ArrayDeque<>();
    private final java.util.List<android.app.Service> services = new java.util.ArrayList<>();
    private int starts;
    private ShadowActivity.PermissionsRequest asked, answered;
    private final java.util.ArrayDeque<Intent> started = new java.util.ArrayDeque<>();
    private Intent picker; // the last intent that no activity here takes (a system picker's, answered by "pick:")
    private boolean home;
    private int shot;

    @Test
    public void start() throws Exception {
        dalvikRetrofit();
        OfficeApiServer.start();
        stubs.server.AsrApiServer.start();
        ixbevio.HostDevices.installFfmpeg(RuntimeEnvironment.getApplication());
        ixbevio.HostDevices.installCamera(RuntimeEnvironment.getApplication());
        // Android binds the downloader's service that the app declares; Robolectric is handed its binder.
        Class<? extends android.app.Service> dl = com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
        services.add(Robolectric.buildService(dl).create().get()); // it runs from now on: a start of it reaches this one
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new android.content.ComponentName(RuntimeEnvironment.getApplication(), dl),
                services.get(0).onBind(new Intent(RuntimeEnvironment.getApplication(), dl)));
        // The phone's shared storage is mounted: the app keeps its downloads there (FileStorage picks it on first use).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.solvimex.emoa.utils.FileStorage.class, "rootDir", null);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            open(launch);
            String steps = System.getProperty("steps", "");
            for (String step : steps.split(";")) {
                step = step.trim();
                if (step.isEmpty()) continue;
                System.out.println("> " + step);
                long wait = 0;
                if (step.startsWith("open:")) {
                    String[] target = step.substring(5).split("\\?", 2);
                    Intent intent = new Intent().setClassName(current.getPackageName(), target[0]);
                    for (String kv : target.length > 1 ? target[1].split("&") : new String[0])
                        intent.putExtra(kv.split("=", 2)[0], java.net.URLDecoder.decode(kv.contains("=") ? kv.split("=", 2)[1] : "", "UTF-8"));
                    open(intent);
                    continue;
                } else if (step.startsWith("share:")) {
                    String[] kv = step.substring(6).split("=", 2);
                    String type = kv.length > 1 ? kv[1] : java.net.URLConnection.guessContentTypeFromName(kv[0]);
                    Intent send = ixbevio.HostDevices.share(current, new File(kv[0]).getAbsoluteFile(), type == null ? "*/*" : type);
                    if (send == null) System.out.println("  (no activity here takes " + type + ")");
                    else open(send);
                    continue;
                } else if (step.startsWith("mic:")) {
                    // the microphone hears this WAV file (the host's part); the user allows recording and the floating window
                    ixbevio.HostDevices.feedMicrophone(new File(step.substring(4)));
                    org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.SYSTEM_ALERT_WINDOW);
                    continue;
                } else if (step.equals("home")) {
                    stack.peek().pause().saveInstanceState(new android.os.Bundle()).stop();
                    home = true;
                } else if (step.equals("back") && home) {
                    home = false;
                    stack.peek().restart().resume();
                } else if (step.equals("back")) { // the back key, as the phone sends it: to the popup, else the dialog, else the screen
                    View to = popup() != null ? popup() : (dialog() != null ? dialog().getWindow() : current.getWindow()).getDecorView();
                    to.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    to.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                } else if (step.startsWith("wait:")) {
                    wait = Long.parseLong(step.substring(5));
                } else if (step.startsWith("bridge:")) {
                    String[] kv = step.substring(7).split("=", 2);
                    bridge(current.getWindow().getDecorView(), kv[0], kv.length > 1 ? kv[1] : null);
                } else if (step.startsWith("native:")) {
                    String[] kv = step.substring(7).split("=", 2);
                    String[] call = kv[0].contains(".") ? kv[0].split("\\.", 2) : new String[]{"native", kv[0]};
                    callNative(call[0], call[1], new org.json.JSONArray("[" + (kv.length > 1 ? kv[1] : "") + "]"));
                } else if (step.startsWith("pick:")) {
                    Intent wanted = picker != null && Intent.ACTION_CHOOSER.equals(picker.getAction()) ? picker.getParcelableExtra(Intent.EXTRA_INTENT) : picker;
                    if (wanted != null && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(wanted.getAction())) { // the camera app takes this photo
                        shadowOf(current).receiveResult(picker, Activity.RESULT_OK, ixbevio.HostDevices.capture(current, wanted, new File(step.substring(5))));
                        picker = null;
                    } else if (wanted == null || !Intent.ACTION_GET_CONTENT.equals(wanted.getAction()) && !Intent.ACTION_OPEN_DOCUMENT.equals(wanted.getAction()))
                        System.out.println("  (no picker)");
                    else { // the phone's file app hands back the file
                        shadowOf(current).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(new File(step.substring(5)).getAbsoluteFile())));
                        picker = null;
                    }
                } else if (step.equals("allow") || step.equals("deny")) {
                    if (shadowOf(current).getLastRequestedPermission() == null || shadowOf(current).getLastRequestedPermission() == answered)
                        System.out.println("  (no permission request)");
                    else answerPermissions(step.equals("allow"));
                } else if (step.startsWith("tap:")) {
                    View v = find(step.substring(4));
                    MenuItem item = v == null && dialog() == null ? menuItem(step.substring(4)) : null;
                    if (item != null) current.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                    else if (v == null) System.out.println("  (no such view)");
                    else if (!v.isClickable()) { // a finger on the text: the row or the view on top there takes it
                        android.graphics.Rect r = new android.graphics.Rect();
                        v.getGlobalVisibleRect(r);
                        long t = android.os.SystemClock.uptimeMillis();
                        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
                        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
                    }
                    else if (!v.isEnabled()) System.out.println("  (not enabled)");
                    else v.performClick();
                } else if (step.startsWith("hold:")) {
                    // "hold:ID=MS": a finger held on the view's middle for exactly MS, then lifted (without =MS, 1 s: a long
                    // press); the view on top there takes it, as the row does for its text
                    String[] kv = step.substring(5).split("=", 2);
                    View v = find(kv[0]);
                    if (v == null) System.out.println("  (no such view)");
                    else {
                        android.graphics.Rect r = new android.graphics.Rect();
                        v.getGlobalVisibleRect(r);
                        long t = android.os.SystemClock.uptimeMillis(), start = System.currentTimeMillis(), end = start + (kv.length > 1 ? Long.parseLong(kv[1]) : 1000);
                        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
                        for (long clock = start, now; clock < end; clock = now) { // the main looper's clock goes with the real one
                            Thread.sleep(Math.min(50, end - clock));
                            now = Math.min(System.currentTimeMillis(), end);
                            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
                        }
                        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
                    }
                } else if (step.startsWith("turn:")) {
                    // "turn:ID=N": a wheel picker turned by N items (negative: back), as a finger's drag ends on an item
                    String[] kv = step.substring(5).split("=", 2);
                    View v = find(kv[0]);
                    if (!(v instanceof com.evledex.asrsdk.widget.datepicker.wheelview.WheelView)) System.out.println("  (no such wheel)");
                    else {
                        com.evledex.asrsdk.widget.datepicker.wheelview.WheelView wheel = (com.evledex.asrsdk.widget.datepicker.wheelview.WheelView) v;
                        wheel.setCurrentItem(wheel.getCurrentItem() + Integer.parseInt(kv[1]));
                        System.out.println("  item " + wheel.getCurrentItem() + ":");
                        texts(wheel.getViewAdapter().getItemView(wheel.getCurrentItem(), null, new android.widget.LinearLayout(current)));
                    }
                } else if (step.startsWith("draw:")) {
                    // "draw:ID=1-2-3-6-9": a finger drawn over the pad's cells (its children, numbered from 1), in order
                    String[] kv = step.substring(5).split("=", 2);
                    View pad = find(kv[0]);
                    String[] cells = kv[1].split("-");
                    long t = android.os.SystemClock.uptimeMillis();
                    for (int k = 0; pad instanceof ViewGroup && k <= cells.length; k++) {
                        View c = ((ViewGroup) pad).getChildAt(Integer.parseInt(cells[Math.min(k, cells.length - 1)]) - 1);
                        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, k == 0 ? MotionEvent.ACTION_DOWN : k == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                                (c.getLeft() + c.getRight()) / 2f, (c.getTop() + c.getBottom()) / 2f, 0));
                    }
                    if (!(pad instanceof ViewGroup)) System.out.println("  (no such view)");
                } else if (step.startsWith("enter:")) {
                    // the keyboard's action key (search, done, send, ...) that the field's editor info asks for
                    View v = find(step.substring(6));
                    android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
                    android.view.inputmethod.InputConnection input = v instanceof TextView ? v.onCreateInputConnection(info) : null;
                    if (input == null) System.out.println("  (no such field)");
                    else {
                        int action = info.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
                        System.out.println("  key: " + new String[]{"enter", "none", "go", "search", "send", "next", "done", "previous"}[action]);
                        input.performEditorAction(action);
                    }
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
                settle(wait);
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

    /** A phone's VM is Dalvik, where Retrofit answers a Call's callback on the main thread: its Platform reads the VM's name once. */
    public static void dalvikRetrofit() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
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

    /** Starts an activity over the current one in Android's order: the current pauses, the new one resumes, the current stops. */
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = home ? null : stack.peek();
        home = false; // the app comes back to the front with the new screen
        int mode = current == null ? 0 : current.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        for (ActivityController<? extends Activity> c : stack) {
            // a singleTask/singleInstance activity that runs already comes back with the new intent
            if (c.get().getClass() == cls && c != below && mode >= android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK && !c.get().isFinishing()) {
                if (below != null) below.pause();
                stack.remove(c);
                stack.push(c);
                c.restart().newIntent(intent).resume();
                if (below != null) below.stop();
                current = c.get();
                settle();
                return;
            }
        }
        if (below != null) below.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        if (below != null) below.stop();
        stack.push(c);
        current = c.get();
        settle();
    }

    /**
     * Lets the app's background work and main-thread messages run (the main looper's clock going with the real one)
     * until the app's network threads are idle and no message is due, at most 10 s; then runs a started service and
     * follows a started activity.
     */
    private void settle() throws Exception {
        settle(0);
    }

    /** The same after at least the given time went by. */
    private void settle(long wait) throws Exception {
        long start = System.currentTimeMillis(), clock = start;
        for (int quiet = 0; (quiet < 3 || clock - start < wait) && clock - start < wait + 10000; ) {
            Thread.sleep(50);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            quiet = networkBusy() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
        }
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null && service.getComponent() != null) {
            System.out.println("   -- service: " + service.getComponent().getClassName());
            android.app.Service running = null; // a service that runs (not stopped by itself) keeps its instance and gets the new start
            for (android.app.Service s : services)
                if (s.getClass().getName().equals(service.getComponent().getClassName()) && !shadowOf(s).isStoppedBySelf()) running = s;
            if (running != null) running.onStartCommand(service, 0, ++starts);
            else services.add(Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                    .asSubclass(android.app.Service.class), service).create().startCommand(0, ++starts).get());
            settle();
            return;
        }
        // Robolectric hands the started activities back last first: they open in the order they were started
        java.util.LinkedList<Intent> fresh = new java.util.LinkedList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) fresh.addFirst(i);
        started.addAll(fresh);
        Intent next = started.poll();
        if (next != null && next.getComponent() != null) {
            open(next);
            return;
        }
        if (next != null && !android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            System.out.println("   -- intent: " + next + " " + next.getData());
            picker = next;
        }
        for (ActivityController<? extends Activity> c : new java.util.ArrayList<>(stack)) {
            // a screen below the top that the app finished is destroyed (and so leaves the app's own list of screens)
            if (c.get() != current && c.get().isFinishing()) {
                stack.remove(c);
                c.destroy();
            }
        }
        if (shadowOf(current).isTaskMovedToBack()) { // its task goes behind the app's other one (its top comes up), or the app to the background
            org.robolectric.util.ReflectionHelpers.setField(shadowOf(current), "isTaskMovedToBack", false);
            ActivityController<? extends Activity> moved = stack.pop().pause();
            stack.addLast(moved);
            home = stack.size() == 1;
            if (!home) current = stack.peek().restart().resume().get();
            moved.stop();
            settle();
            return;
        }
        if (current.isFinishing() && stack.size() > 1) {
            Activity done = current;
            ActivityController<? extends Activity> finished = stack.pop().pause();
            current = stack.peek().restart().get();
            try {
                shadowOf(current).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (RuntimeException notStartedForResult) {
                // started without a request code: nothing to hand back
            }
            stack.peek().resume();
            finished.stop().destroy();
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

    /**
     * A page's window.OBJECT.METHOD(ARGS) call on the shown web screen (its dialog first), on the main thread as the
     * tests make it; prints what the method returns.
     */
    private void callNative(String object, String method, org.json.JSONArray args) throws Exception {
        android.webkit.WebView web = dialog() != null && webView(dialog().getWindow().getDecorView()) != null
                ? webView(dialog().getWindow().getDecorView()) : webView(current.getWindow().getDecorView());
        Object nativeSide = web == null ? null : shadowOf(web).getJavascriptInterface(object);
        java.lang.reflect.Method m = null;
        for (java.lang.reflect.Method c : nativeSide == null ? new java.lang.reflect.Method[0] : nativeSide.getClass().getMethods())
            if (c.getName().equals(method) && c.getParameterCount() == args.length() && c.isAnnotationPresent(android.webkit.JavascriptInterface.class)) m = c;
        if (m == null) {
            System.out.println("  (no such method on the page's window." + object + ")");
            return;
        }
        Object[] values = new Object[args.length()];
        for (int i = 0; i < values.length; i++) {
            Class<?> type = m.getParameterTypes()[i];
            values[i] = type == int.class ? args.getInt(i) : type == boolean.class ? args.getBoolean(i) : type == double.class ? args.getDouble(i) : args.get(i).toString();
        }
        m.setAccessible(true); // the page reaches the methods of a private class too
        Object answer;
        try {
            answer = m.invoke(nativeSide, values);
        } catch (java.lang.reflect.InvocationTargetException e) {
            answer = e.getCause();
        }
        System.out.println("  answers: " + (m.getReturnType() == void.class && answer == null ? "(nothing)" : answer));
    }

    /** The web engine's part that runs the app's scripts in a page: each is printed as it arrives (a bridge callback with its data). */
    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class PageScripts extends org.robolectric.shadows.ShadowWebView {
        @org.robolectric.annotation.Implementation
        @Override
        protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            try {
                if (script.contains("_handleResponse(")) System.out.println("  callback: " + callbackData(script));
                else if (!script.contains("window.WebViewJavascriptBridge={")) System.out.println("  page runs: " + script);
            } catch (Exception e) {
                System.out.println("  page runs: " + script);
            }
        }

        @org.robolectric.annotation.Implementation
        @Override
        protected void loadUrl(String url, java.util.Map<String, String> headers) {
            super.loadUrl(url, headers);
            if (url.startsWith("javascript:")) System.out.println("  page runs: " + url.substring(11));
        }
    }

    /** The web view of the page on this screen (or dialog), or null. */
    public static android.webkit.WebView webView(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** True while a thread of the app's network pools (Rx schedulers, OkHttp calls) runs a task rather than waits for one. */
    private static boolean networkBusy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            String name = t.getKey().getName();
            if (name.startsWith("OkHttp http")) return true;
            if (!name.startsWith("Rx")) continue;
            boolean waiting = false;
            for (StackTraceElement frame : t.getValue()) waiting |= frame.getMethodName().equals("getTask");
            if (!waiting) return true;
        }
        return false;
    }

    /** The user's answer in the system's permission dialog, handed to the activity (and so to its fragment). */
    private void answerPermissions(boolean allow) {
        answered = shadowOf(current).getLastRequestedPermission();
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(answered.requestedPermissions);
        int[] results = new int[answered.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) results[i] = current.checkSelfPermission(answered.requestedPermissions[i]);
        // the system's dialog answers the activity's request as an activity result, which ends the request
        shadowOf(current).internalCallDispatchActivityResult("@android:requestPermissions:", answered.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", answered.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** The activity's options menu (its own and its fragments' items), as its toolbar or overflow would show it. */
    private Menu optionsMenu() {
        Menu menu = new PopupMenu(current, current.getWindow().getDecorView()).getMenu();
        current.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        current.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    private MenuItem menuItem(String idOrText) {
        int id = current.getResources().getIdentifier(idOrText, "id", current.getPackageName());
        Menu menu = optionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && (item.getItemId() == id && id != 0 || idOrText.contentEquals(String.valueOf(item.getTitle())))) return item;
        }
        return null;
    }

    /** The showing dialogs of the current screen, the topmost last (by their windows; one of a screen that finished went with it). */
    private java.util.List<android.app.Dialog> dialogs() {
        java.util.List<android.app.Dialog> shown = new java.util.ArrayList<>();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            android.content.Context owner = d.getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) owner = ((android.content.ContextWrapper) owner).getBaseContext();
            if (d.isShowing() && owner == current && !shown.contains(d)) shown.add(d);
        }
        java.util.List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        shown.sort(java.util.Comparator.comparingInt(d -> windows.indexOf(d.getWindow().getDecorView())));
        return shown;
    }

    /** The topmost showing dialog of the current screen, or null. */
    private android.app.Dialog dialog() {
        java.util.List<android.app.Dialog> shown = dialogs();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The view of this id or text (or hint); "TEXT#N" is the Nth shown of several with that text, from the top. */
    private View find(String idOrText) {
        int n = idOrText.matches(".+#\\d+") ? Integer.parseInt(idOrText.substring(idOrText.lastIndexOf('#') + 1)) : 0;
        if (n > 0) idOrText = idOrText.substring(0, idOrText.lastIndexOf('#'));
        int id = current.getResources().getIdentifier(idOrText, "id", current.getPackageName());
        android.app.Dialog d = dialog();
        if (d != null) place(d.getWindow().getDecorView()); // laid out in its window (a tap reaches what shows there)
        View[] roots = {popup(), (d != null ? d.getWindow() : current.getWindow()).getDecorView(), floating()}; // a showing dialog takes the steps alone
        java.util.List<View> shown = new java.util.ArrayList<>();
        for (View root : roots) {
            if (root == null) continue;
            java.util.List<View> all = new java.util.ArrayList<>();
            views(root, all);
            for (View v : all) if (id != 0 && v.getId() == id && reachable(v)) return v;
            for (View v : all) if (v instanceof TextView && (idOrText.contentEquals(((TextView) v).getText())
                    || ((TextView) v).length() == 0 && idOrText.contentEquals(String.valueOf(((TextView) v).getHint())))) {
                if (n == 0 && reachable(v)) return v;
                if (v.isShown()) shown.add(v);
            }
        }
        shown.sort(java.util.Comparator.comparingInt(v -> {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            return at[1];
        }));
        return n > 0 && n <= shown.size() && reachable(shown.get(n - 1)) ? shown.get(n - 1) : null;
    }

    /** The popup window (android.widget.PopupWindow, e.g. a filter or a number list) shown last over the screen, or null. */
    private static View popup() {
        View last = null;
        for (View v : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.getClass().getName().startsWith("android.widget.PopupWindow") && v.isShown()) last = v;
        }
        return last;
    }

    /** The floating window shown over the screens (the com.yhao.floatwindow stand-in's), or null. */
    private static View floating() {
        com.yhao.floatwindow.IFloatWindow w = com.yhao.floatwindow.FloatWindow.get();
        return w != null && w.isShowing() ? w.getView() : null;
    }

    private static void views(View v, java.util.List<View> all) {
        all.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), all);
    }

    /** True when a finger reaches v: shown and on the screen, once the lists and scroll views that hold it scrolled to it. */
    private static boolean reachable(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        if (!v.isShown()) return false;
        // an empty view (an image not set yet, a bare container) is where its parent is
        if ((v.getWidth() == 0 || v.getHeight() == 0) && v.getParent() instanceof View) return reachable((View) v.getParent());
        if (!v.getGlobalVisibleRect(r)) v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        return v.getGlobalVisibleRect(r);
    }

    private void print() throws Exception {
        System.out.println("== screen: " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : "") + (home ? " (in the background)" : ""));
        texts(current.getWindow().getDecorView());
        StringBuilder menu = new StringBuilder();
        Menu items = optionsMenu();
        for (int i = 0; i < items.size(); i++) if (items.getItem(i).isVisible()) menu.append(" | ").append(items.getItem(i).getTitle());
        if (menu.length() > 0) System.out.println("   -- menu: " + menu.substring(3));
        Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   -- toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } else if (toast != null && toast.getView() != null) {
            System.out.println("   -- toast:");
            texts(toast.getView());
        }
        org.robolectric.shadows.ShadowToast.reset();
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        if (request != null && request != asked && request != answered) {
            asked = request;
            System.out.println("   -- asks for: " + String.join(", ", asked.requestedPermissions) + " (allow / deny)");
        }
        if (dialog() != null) {
            System.out.println("   -- dialog:");
            texts(dialog().getWindow().getDecorView());
        }
        if (popup() != null) {
            System.out.println("   -- popup:");
            texts(popup());
        }
        if (floating() != null) {
            System.out.println("   -- floating window:");
            texts(floating());
        }
        View root = current.getWindow().getDecorView();
        int width = current.getResources().getDisplayMetrics().widthPixels, height = current.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        root.draw(canvas);
        java.util.List<View> over = new java.util.ArrayList<>();
        for (android.app.Dialog d : dialogs()) over.add(d.getWindow().getDecorView());
        over.add(popup());
        for (View w : over) {
            if (w == null) continue; // the dialogs' windows over the dimmed screen, then the popup, each where its window asks
            android.graphics.Rect at = place(w);
            if (w != popup()) canvas.drawColor(0x66000000);
            canvas.setMatrix(null);
            canvas.translate(at.left, at.top);
            w.draw(canvas);
        }
        if (floating() != null) {
            // the floating window at its place over the screen, at the right edge
            View f = floating();
            canvas.setMatrix(null);
            canvas.translate(width - f.getWidth(), com.yhao.floatwindow.FloatWindow.get().getY());
            f.draw(canvas);
        }
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        File f = new File(dir, String.format("%02d-%s.png", ++shot, current.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (" + f + ")");
    }

    /** Lays out a window over the screen (a dialog's, a popup's) in the size that it asks for (a dialog's unset width at most 9/10 of the screen's); its place on the screen. */
    private android.graphics.Rect place(View w) {
        int width = current.getResources().getDisplayMetrics().widthPixels, height = current.getResources().getDisplayMetrics().heightPixels;
        android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) w.getLayoutParams();
        w.measure(View.MeasureSpec.makeMeasureSpec(lp.width > 0 ? lp.width : lp.width == -1 || w == popup() ? width : width * 9 / 10, lp.width == -2 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lp.height > 0 ? lp.height : height, lp.height == -2 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        w.layout(0, 0, w.getMeasuredWidth(), w.getMeasuredHeight());
        android.graphics.Rect at = new android.graphics.Rect();
        android.view.Gravity.apply(lp.gravity, w.getMeasuredWidth(), w.getMeasuredHeight(), new android.graphics.Rect(0, 0, width, height), lp.x, lp.y, at);
        return at;
    }

    /** The texts of the visible views below v (and of v), each with its view's id name, and a field's error. */
    private static void texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
            if (t.length() > 0) System.out.println("   [" + name + "] " + t);
            else if (v instanceof EditText && ((EditText) v).getHint() != null)
                System.out.println("   [" + name + "] (" + ((EditText) v).getHint() + ")");
            if (((TextView) v).getError() != null) System.out.println("   [" + name + "] error: " + ((TextView) v).getError());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
        }
    }
}
