package com.solvimex.emoa.ui.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.leon.lfilepickerlibrary.utils.Constant;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.solvimex.emoa.XmppPeer;
import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.ui.login.LoginActivity;
import com.solvimex.emoa.data.repository.MsgNoticeModel;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.ui.main.chat.info.ChatDialogActivity;
import com.solvimex.emoa.utils.DateUtils2;
import com.solvimex.emoa.xmpp.ChatRoomManager;
import com.solvimex.emoa.xmpp.MsgNotice;
import com.solvimex.emoa.xmpp.XmppManager;
import com.solvimex.emoa.zjyd.R;

import emoji.SmileyParser;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

import stubs.server.OfficeApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat over XMPP (jobs C1 to C9) against prosody on 127.0.0.1:5222 (tools/prosody.sh starts it) and the office API
 * stand-in; the other side of a conversation is an XmppPeer. zhangsan (ps1) logs in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private Application app;
    private Activity main;

    @Before
    public void start() throws Exception {
        OfficeApiServer.start();
        app = RuntimeEnvironment.getApplication();
        // The app's singletons outlive a test: XmppManager keeps the Application it was made with.
        java.lang.reflect.Field f = XmppManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ChatRoomManager.getInstance().getRooms().clear();
    }

    @After
    public void stop() {
        XmppPeer.closeAll();
        XmppManager.getInstance(app).disconnect();
        OfficeApiServer.stop();
        if (SolvimexApplication.timer == null) SolvimexApplication.timer = new Timer();
    }

    /** C1: the message tab logs in to XMPP, receives 1:1 and group messages, and logs in again after a drop. */
    @Test
    public void messageTabLogsInReceivesChatsAndReconnects() throws Exception {
        loginToMessageTab();
        XmppPeer lisi = new XmppPeer("ps2");
        lisi.chat("ps1", "你好，张三", "text");
        until(() -> hasRow("李四", "你好，张三1"));

        lisi.group("room1", "项目群", "ps1");
        until(() -> ChatRoomManager.getInstance().getRoom("room1") != null);
        lisi.say("room1", "大家好");
        until(() -> hasRow("项目群", "李四: 大家好\\d"));

        XMPPConnection before = XmppManager.getInstance(app).getConnection();
        restartProsody();
        until(() -> before.isAuthenticated());
        assertTrue(before == XmppManager.getInstance(app).getConnection());
        new XmppPeer("ps2").chat("ps1", "又连上了", "text");
        until(() -> hasRow("李四", "又连上了2"));
    }

    /** C2: the chat list shows each conversation's last message, time and unread count, newest first, from the DB. */
    @Test
    public void chatListShowsConversationsNewestFirstWithUnreadCounts() throws Exception {
        loginToMessageTab();
        XmppPeer lisi = new XmppPeer("ps2");
        lisi.chat("ps1", "第一条", "text");
        lisi.chat("ps1", "第二条", "text");
        until(() -> listText().contains("第二条"));
        Thread.sleep(1100);
        new XmppPeer("ps3").chat("ps1", "会后再说", "text");
        until(() -> listText().contains("会后再说"));

        List<MsgNotice> notices = MsgNoticeModel.findAll();
        String time = DateUtils2.formatChatTime(notices.get(notices.size() - 1).getSaveTime());
        String rows = listText();
        assertTrue(rows, rows.endsWith("王五" + DateUtils2.formatChatTime(notices.get(notices.size() - 2).getSaveTime())
                + "会后再说1\n李四" + time + "第二条2\n"));

        ListView list = main.findViewById(R.id.lv_chat);
        int row = list.getCount() - 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatDialogActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(listText().endsWith("李四" + time + "第二条\n"));
        assertEquals(0, MsgNoticeModel.findSingle("ps2").getCount());
    }

    /** C3: a conversation sends text, an emoji, an image and a file, shows the other side's text, keeps its history. */
    @Test
    public void conversationSendsTextEmojiImageAndFileAndKeepsHistory() throws Exception {
        loginToMessageTab();
        XmppPeer lisi = new XmppPeer("ps2");
        Intent open = ChatDialogActivity.createIntent(app, "ps2", "李四", false, null);
        Activity chat = Robolectric.buildActivity(ChatDialogActivity.class, open).setup().get();
        idle();
        ((EditText) chat.findViewById(R.id.et_msgInfo)).setText("收到");
        chat.findViewById(R.id.bt_send_msginfo).performClick();
        assertEquals("收到", received(lisi)[2]);

        chat.findViewById(R.id.bt_expression).performClick();
        idle();
        GridView emotions = chat.findViewById(R.id.gvEmotions);
        emotions.performItemClick(emotions.getAdapter().getView(0, null, emotions), 0, 0);
        chat.findViewById(R.id.bt_send_msginfo).performClick();
        assertEquals(SmileyParser.getInstance(app).getSmileyText(0), received(lisi)[2]);

        lisi.chat("ps1", "好的", "text");
        until(() -> listText(chat, R.id.lv_contain_msg).contains("好的"));

        File png = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem image = new ImageItem();
        image.path = png.getPath();
        chat.findViewById(R.id.btn_take_picture).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(image))));
        String[] img = received(lisi);
        assertEquals("img", img[3]);
        assertTrue(download(img[2]).length > 0);

        File doc = new File(app.getFilesDir(), "会议纪要.txt");
        Files.write(doc.toPath(), "纪要全文".getBytes(StandardCharsets.UTF_8));
        chat.findViewById(R.id.ivFile).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Constant.RESULT_INFO, new ArrayList<>(Collections.singletonList(doc.getPath()))));
        String[] file = received(lisi);
        assertEquals("file", file[3]);
        assertTrue(file[2].startsWith("会议纪要.txt_"));
        assertEquals("纪要全文", new String(download(file[2].split("_")[2]), StandardCharsets.UTF_8));

        Activity again = Robolectric.buildActivity(ChatDialogActivity.class, open).setup().get();
        idle();
        String history = listText(again, R.id.lv_contain_msg);
        assertTrue(history, history.contains("收到") && history.contains("好的") && history.contains("会议纪要.txt"));
    }

    // ------------------------------------------------------------------ helpers

    /** The next message the peer gets, while the app's work (uploads, sends) runs on. */
    static String[] received(XmppPeer peer) throws Exception {
        String[][] got = new String[1][];
        until(() -> (got[0] = peer.poll()) != null);
        return got[0];
    }

    private static byte[] download(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private void loginToMessageTab() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("FIRST_RUN", false).commit();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        ((CheckBox) login.findViewById(R.id.tv_select_agree)).setChecked(true);
        ((TextView) login.findViewById(R.id.et_login_user_unit)).setText("示范单位");
        ((TextView) login.findViewById(R.id.et_login_user_name)).setText("zhangsan");
        ((TextView) login.findViewById(R.id.et_login_password)).setText("Zs123456");
        login.findViewById(R.id.btn_login).performClick();
        Intent next = null;
        for (int i = 0; i < 10 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        until(() -> XmppManager.getInstance(app).getConnection() != null
                && XmppManager.getInstance(app).getConnection().isAuthenticated());
    }

    /** The rows of the message tab's chat list as the user reads them. */
    private String listText() {
        return listText(main, R.id.lv_chat);
    }

    private static String listText(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        ListAdapter a = list.getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) b.append(texts(a.getView(i, null, list))).append('\n');
        return b.toString();
    }

    /** A row of the chat list: the name, its time, then the last message and unread count (a regex). */
    private boolean hasRow(String name, String rest) {
        return listText().matches("(?s)(.*\\n)?" + name + "[^\\n]*" + rest + "\\n.*");
    }

    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static void restartProsody() throws Exception {
        assertEquals(0, new ProcessBuilder("tools/prosody.sh").inheritIO().start().waitFor());
    }

    /** Idles the main looper until the condition holds (20 s at most). */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    static void idle() {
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
