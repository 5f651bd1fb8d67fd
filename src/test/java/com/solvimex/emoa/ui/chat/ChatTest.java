/*
 * End-to-end Robolectric tests of the chat screens: each test logs the ps1 account in through
 * loginToMessageTab, then XmppPeer instances play the other users over a local XMPP server while
 * OfficeApiServer answers HTTP calls. Assertions read what a user would see: listText and texts
 * flatten list rows into strings, and received polls what a peer got as a String array whose index
 * 2 is the body and index 3 the type. The app keeps static state between tests, so @Before clears
 * the XMPP and broadcast singletons, the login fields, the storage root and ButterKnife's debounce
 * flag, and @After closes the peers and the connection. until pumps the main looper in 50 ms steps
 * for up to 400 rounds, letting background uploads and sends finish.
 */
package com.solvimex.emoa.ui.chat;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.leon.lfilepickerlibrary.utils.Constant;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.solvimex.emoa.XmppPeer;
import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.repository.MsgNoticeModel;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.data.entity.DateTimeBean;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.ui.main.chat.group.ChooseGroupActivity;
import com.solvimex.emoa.ui.main.chat.group.GroupCreateActivity;
import com.solvimex.emoa.ui.main.chat.group.NoGroupActivity;
import com.solvimex.emoa.ui.main.chat.info.ChatDialogActivity;
import com.solvimex.emoa.ui.main.chat.info.ChatPersonActivity;
import com.solvimex.emoa.ui.main.chat.info.CrownDetailActivity;
import com.solvimex.emoa.ui.main.chat.info.EditGroupNameActivity;
import com.solvimex.emoa.ui.main.chat.info.PersonDetailActivity;
import com.solvimex.emoa.ui.main.contacts.ContactsDetailActivity;
import com.solvimex.emoa.ui.main.chat.search.ChatSearchActivity;
import com.solvimex.emoa.ui.main.chat.info.EDiskActivity;
import com.solvimex.emoa.utils.FileStorage;
import android.support.v7.widget.RecyclerView;
import com.solvimex.emoa.data.repository.NoWarmUserModel;
import com.solvimex.emoa.data.repository.MsgContentModel;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

import stubs.server.OfficeApiServer;

import static com.solvimex.emoa.ui.UiSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat over XMPP (jobs C1 to C9) against prosody on 127.0.0.1:5222 (tools/prosody.sh starts it) and the office API
 * stand-in; the other side of a conversation is an XmppPeer. zhangsan (ps1) logs in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * MainActivity built by loginToMessageTab; every use of it (listText(), hasRow, menu clicks)
     * needs that call first in the same test.
     */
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
        // Rooms joined in an earlier test would otherwise still be listed by ChatRoomManager.
        ChatRoomManager.getInstance().getRooms().clear();
        // and LocalBroadcastManager its receivers: an earlier test's open conversation would read the new messages
        f = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        // A blank last login name and a null userInfo make each test log in from nothing.
        AppConfig.lastLoginName = "";
        AppConfig.userInfo = null;
        // the phone's shared storage is mounted: the app keeps its files there (FileStorage picks it on first use)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.util.ReflectionHelpers.setStaticField(FileStorage.class, "rootDir", null);
        // ButterKnife takes clicks again only once the main looper ran after the last one (maybe a former test's)
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stop() {
        // Teardown runs peers first, then the app's XMPP connection, then the HTTP server; the
        // timer and the debounce flag are put back for whatever test runs next.
        XmppPeer.closeAll();
        XmppManager.getInstance(app).disconnect();
        OfficeApiServer.stop();
        if (SolvimexApplication.timer == null) SolvimexApplication.timer = new Timer();
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /** C1: the message tab logs in to XMPP, receives 1:1 and group messages, and logs in again after a drop. */
    @Test
    public void messageTabLogsInReceivesChatsAndReconnects() throws Exception {
        loginToMessageTab();
        XmppPeer lisi = new XmppPeer("ps2");
        lisi.chat("ps1", "你好，张三", "text");
        // texts joins a row's views with no separator, so the row reads as peer name, time, last
        // message and unread count run together; the trailing 1 is the unread count after one
        // message.
        until(() -> hasRow("李四", "你好，张三1"));

        lisi.group("room1", "项目群", "ps1");
        until(() -> ChatRoomManager.getInstance().getRoom("room1") != null);
        lisi.say("room1", "大家好");
        // Group rows prefix the sender's name to the message; \\d accepts any single-digit unread
        // count.
        until(() -> hasRow("项目群", "李四: 大家好\\d"));

        // The connection object is kept to prove reconnection: after the server restarts, this
        // same instance must authenticate again and still be the one the manager returns.
        XMPPConnection before = XmppManager.getInstance(app).getConnection();
        restartProsody();
        until(() -> before.isAuthenticated());
        assertTrue(before == XmppManager.getInstance(app).getConnection());
        // A fresh peer sends after the restart; the row's count becomes 2 because the first
        // message from ps2 is still unread.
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
        // Waiting over a second gives the ps3 notice a later save time than the ps2 notice, so the
        // list order is fixed.
        Thread.sleep(1100);
        new XmppPeer("ps3").chat("ps1", "会后再说", "text");
        until(() -> listText().contains("会后再说"));

        // findAll's last notice is taken as the ps2 conversation's and the one before it as ps3's.
        // The expected tail is ps3's row above ps2's, newest first, each as name, formatted time,
        // last text and unread count.
        List<MsgNotice> notices = MsgNoticeModel.findAll();
        String time = DateUtils2.formatChatTime(notices.get(notices.size() - 1).getSaveTime());
        String rows = listText();
        assertTrue(rows, rows.endsWith("王五" + DateUtils2.formatChatTime(notices.get(notices.size() - 2).getSaveTime())
                + "会后再说1\n李四" + time + "第二条2\n"));

        ListView list = main.findViewById(R.id.lv_chat);
        int row = list.getCount() - 1;
        // Clicking the ps2 row, built fresh from the adapter, opens its conversation. Afterwards
        // that row ends with the message and no count, and the stored notice count is 0.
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
        // Index 2 of what the peer received is the message body and index 3 its type, as the img,
        // file and audio checks below read it.
        assertEquals("收到", received(lisi)[2]);

        chat.findViewById(R.id.bt_expression).performClick();
        idle();
        GridView emotions = chat.findViewById(R.id.gvEmotions);
        int blank = emotions.getAdapter().getCount() - 1; // past the last emoticon: adds nothing
        // Tapping the blank cell first and then emoticon 0 must leave only emoticon 0's text in
        // the box, which shows that the blank cell adds nothing.
        emotions.performItemClick(emotions.getAdapter().getView(blank, null, emotions), blank, 0);
        emotions.performItemClick(emotions.getAdapter().getView(0, null, emotions), 0, 0);
        chat.findViewById(R.id.bt_send_msginfo).performClick();
        assertEquals(SmileyParser.getInstance(app).getSmileyText(0), received(lisi)[2]);

        lisi.chat("ps1", "好的", "text");
        until(() -> listText(chat, R.id.lv_contain_msg).contains("好的"));

        // An 8 by 8 PNG written to the files directory serves as the picked image; its path goes
        // into an ImageItem.
        File png = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem image = new ImageItem();
        image.path = png.getPath();
        chat.findViewById(R.id.btn_take_picture).performClick();
        // The camera button starts an activity for result; the test answers it with the image
        // picker's result code and a one-item list.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(image))));
        String[] img = received(lisi);
        assertEquals("img", img[3]);
        // The img body is a URL; downloading non-empty bytes from it shows that the image was
        // uploaded.
        assertTrue(download(img[2]).length > 0);

        File doc = new File(app.getFilesDir(), "会议纪要.txt");
        Files.write(doc.toPath(), "纪要全文".getBytes(StandardCharsets.UTF_8));
        chat.findViewById(R.id.ivFile).performClick();
        // The file button's result carries the chosen path in the list extra that the file picker
        // library returns.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Constant.RESULT_INFO, new ArrayList<>(Collections.singletonList(doc.getPath()))));
        String[] file = received(lisi);
        assertEquals("file", file[3]);
        assertTrue(file[2].startsWith("会议纪要.txt_"));
        // The file body is underscore-separated with the file name first. Its third part is the
        // URL, and downloading it gives back the file's UTF-8 text.
        assertEquals("纪要全文", new String(download(file[2].split("_")[2]), StandardCharsets.UTF_8));

        // A second activity on the same intent shows the sent, received and file messages, so they
        // come from stored history and not from the first screen's memory.
        Activity again = Robolectric.buildActivity(ChatDialogActivity.class, open).setup().get();
        idle();
        String history = listText(again, R.id.lv_contain_msg);
        assertTrue(history, history.contains("收到") && history.contains("好的") && history.contains("会议纪要.txt"));

        // two quick sends: each one ends sent, none stays sending (2)
        for (String text : new String[]{"一", "二"}) {
            ((EditText) again.findViewById(R.id.et_msgInfo)).setText(text);
            // The flag is re-armed before each click so both sends go out back to back, with no
            // looper run between them.
            org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
            again.findViewById(R.id.bt_send_msginfo).performClick();
        }
        assertEquals("一", received(lisi)[2]);
        assertEquals("二", received(lisi)[2]);
        // Waits until no stored message of ps2 is left in state 2, so both quick sends ended
        // marked as sent.
        until(() -> MsgContentModel.findAllMsgContentByMsgId("ps2").stream().noneMatch(m -> m.getState() == 2));
    }

    /** C3: press to talk records the microphone and sends the voice; the other side's voice arrives and plays as long as it lasts. */
    @Test
    @org.robolectric.annotation.Config(shadows = {ixbevio.HostDevices.Recorder.class, ixbevio.HostDevices.Player.class})
    public void voiceMessageIsRecordedSentAndPlays() throws Exception {
        loginToMessageTab();
        XmppPeer lisi = new XmppPeer("ps2");
        // The microphone shadow replays this speech file; the uploaded recording is compared
        // against it below.
        File speech = ixbevio.HostDevices.speechWav(new File(app.getFilesDir(), "speech.wav"), 3000);
        ixbevio.HostDevices.feedMicrophone(speech);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity chat = Robolectric.buildActivity(ChatDialogActivity.class,
                ChatDialogActivity.createIntent(app, "ps2", "李四", false, null)).setup().get();
        chat.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE); // shown, as on a phone: the timer ticks
        idle();
        // Switching to voice input brings up the press-to-talk area used next.
        chat.findViewById(R.id.bt_switch).performClick();
        View talk = chat.findViewById(R.id.press_talk_layout);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Both clocks move about two seconds: the real sleep lets wall-clock work run, and idleFor
        // advances the looper's timers. The sent body then starts with 2_, the duration in front
        // of the URL.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        String[] voice = received(lisi);
        assertEquals("audio", voice[3]);
        assertTrue(voice[2], voice[2].startsWith("2_"));
        // substring(2) drops the 2_ prefix to get the URL.
        byte[] wav = download(voice[2].substring(2)), fed = Files.readAllBytes(speech.toPath());
        // The first 44 bytes are the WAV header. The upload must carry more than 32000 data bytes
        // and, past the header, match the fed file over the upload's own length.
        assertTrue(wav.length > 44 + 32000 && Arrays.equals(wav, 44, wav.length, fed, 44, wav.length));

        // Incoming audio uses the same prefix form; a 3_ prefix shows as 3" in the row.
        lisi.chat("ps1", "3_" + XmppPeer.upload("reply.wav", fed), "audio");
        until(() -> listText(chat, R.id.lv_contain_msg).contains("3\""));
        ListView rows = chat.findViewById(R.id.lv_contain_msg);
        View row = rows.getAdapter().getView(rows.getCount() - 1, null, rows);
        row.findViewById(R.id.linear_voice).performClick();
        ImageView icon = row.findViewById(R.id.iv_voice_play);
        // (fed.length - 44) / 32 turns data bytes into milliseconds at 32 bytes per ms, the same
        // rate at which 32000 bytes is one second. The icon must still animate 100 ms before that
        // end and have stopped by 100 ms after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((fed.length - 44) / 32 - 100));
        assertTrue(icon.getDrawable() instanceof AnimationDrawable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(icon.getDrawable() instanceof AnimationDrawable);
    }

    /** C4: with no group the menu opens NoGroupActivity, which creates one from picked contacts; then it is chosen. */
    @Test
    public void groupIsCreatedWhenThereIsNoneAndThenChosen() throws Exception {
        loginToMessageTab();
        XmppPeer lisi = new XmppPeer("ps2");
        // With no group yet, the group menu item starts NoGroupActivity for a result.
        shadowOf(main).clickMenuItem(R.id.id_group);
        ShadowActivity.IntentForResult toNoGroup = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NoGroupActivity.class.getName(), toNoGroup.intent.getComponent().getClassName());
        Activity none = Robolectric.buildActivity(NoGroupActivity.class, toNoGroup.intent).setup().get();
        none.findViewById(R.id.btn_create_group).performClick();
        ShadowActivity.IntentForResult toCreate = shadowOf(none).getNextStartedActivityForResult();
        // createGroup must run before the next line, since it fills created, whose result code is
        // handed back.
        String room = createGroup(toCreate.intent, lisi);
        // Results travel back down the chain: GroupCreateActivity's code goes to NoGroupActivity,
        // then NoGroupActivity's goes to the main screen.
        shadowOf(none).receiveResult(toCreate.intent, shadowOf(created).getResultCode(), null);
        shadowOf(main).receiveResult(toNoGroup.intent, shadowOf(none).getResultCode(), null);
        // The invite row names the two members in either order, with an optional unread digit.
        assertTrue(listText(), hasRow("项目群", "你邀请了(李四、王五|王五、李四)加入群聊\\d?"));

        shadowOf(main).clickMenuItem(R.id.id_group);
        Intent toChoose = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseGroupActivity.class.getName(), toChoose.getComponent().getClassName());
        Activity choose = Robolectric.buildActivity(ChooseGroupActivity.class, toChoose).setup().get();
        assertTrue(listText(choose, R.id.lv_group).startsWith("项目群(2人)")); // the owners but the user
        ListView groups = choose.findViewById(R.id.lv_group);
        // Choosing the first group starts its conversation with the room as JID and the group name
        // as NAME.
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
        Intent chat = shadowOf(choose).getNextStartedActivity();
        assertEquals(room, chat.getStringExtra("JID"));
        assertEquals("项目群", chat.getStringExtra("NAME"));
    }

    /** C5: group detail shows the members, renames the group (the others see it), adds a member, mutes, pins and clears it. */
    @Test
    public void groupDetailRenamesMutesPinsAndClears() throws Exception {
        loginToMessageTab();
        XmppPeer lisi = new XmppPeer("ps2");
        // Here GroupCreateActivity is opened directly, without going through NoGroupActivity.
        String room = createGroup(GroupCreateActivity.newIntent(app), lisi);
        lisi.say(room, "欢迎");
        Activity chat = Robolectric.buildActivity(ChatDialogActivity.class,
                ChatDialogActivity.createIntent(app, room, "项目群", true, null)).setup().get();
        until(() -> listText(chat, R.id.lv_contain_msg).contains("欢迎"));
        shadowOf(chat).clickMenuItem(R.id.id_detail);
        ShadowActivity.IntentForResult toDetail = shadowOf(chat).getNextStartedActivityForResult();
        Activity detail = Robolectric.buildActivity(CrownDetailActivity.class, toDetail.intent).setup().get();
        // Each member cell ends with a newline in listText, so each check matches a whole cell.
        until(() -> listText(detail, R.id.gv_images).contains("李四\n") && listText(detail, R.id.gv_images).contains("王五\n"));

        detail.findViewById(R.id.nick_name).performClick();
        ShadowActivity.IntentForResult toRename = shadowOf(detail).getNextStartedActivityForResult();
        Activity rename = Robolectric.buildActivity(EditGroupNameActivity.class, toRename.intent).setup().get();
        ((EditText) rename.findViewById(R.id.et_name)).setText("新项目群");
        shadowOf(rename).clickMenuItem(R.id.id_save);
        // Saving the new name ends the rename screen with result 301, and the peer must then see
        // the room subject as room_ followed by the new name.
        assertEquals(301, shadowOf(rename).getResultCode());
        until(() -> (room + "_新项目群").equals(lisi.subject(room)));
        // The rename result is passed back so that the detail screen shows the new name.
        shadowOf(detail).receiveResult(toRename.intent, 301, shadowOf(rename).getResultIntent());
        assertEquals("新项目群", ((TextView) detail.findViewById(R.id.nick_name)).getText().toString());

        // userMap is cleared and refilled with one user, so only ps4 is invited.
        AppConfig.userMap.clear();
        AppConfig.userMap.put("zhaoliu", user("ps4", "赵六")); // what the picker leaves
        GridView members = detail.findViewById(R.id.gv_images);
        // The add cell is the second to last cell of the member grid.
        int add = members.getAdapter().getCount() - 2;
        members.performItemClick(members.getAdapter().getView(add, null, members), add, 0);
        // Answered with 200 and an empty Intent, the same code createGroup uses after filling
        // userMap.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, 200, new Intent());
        // The invite appears as a stored message in the room.
        until(() -> MsgContentModel.findAllMsgContentByMsgId(room).stream().anyMatch(m -> m.getContent().contains("邀请赵六进入群聊")));

        detail.findViewById(R.id.message_free).performClick();
        detail.findViewById(R.id.tb_setting_top).performClick();
        // A new detail screen on the same intent reads both switches back as checked, so they were
        // stored and not only toggled in the view.
        Activity again = Robolectric.buildActivity(CrownDetailActivity.class, toDetail.intent).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.message_free)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.tb_setting_top)).isChecked());

        assertTrue(MsgContentModel.findAllMsgContentByMsgId(room).size() > 0);
        again.findViewById(R.id.tv_clear_record).performClick();
        // Clearing asks first; confirming in the dialog must leave the room with no stored
        // messages.
        tapInDialog("确定");
        until(() -> MsgContentModel.findAllMsgContentByMsgId(room).isEmpty());
    }

    /** C6: a 1:1 chat's settings pin and mute it and clear its history; the portrait opens the contact card. */
    @Test
    public void personChatSettingsPinMuteClearAndOpenTheContactCard() throws Exception {
        loginToMessageTab();
        XmppPeer lisi = new XmppPeer("ps2");
        lisi.chat("ps1", "在吗", "text");
        until(() -> hasRow("李四", "在吗1"));
        Activity chat = Robolectric.buildActivity(ChatDialogActivity.class,
                ChatDialogActivity.createIntent(app, "ps2", "李四", false, null)).setup().get();
        shadowOf(chat).clickMenuItem(R.id.id_detail);
        ShadowActivity.IntentForResult toDetail = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(PersonDetailActivity.class.getName(), toDetail.intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(PersonDetailActivity.class, toDetail.intent).setup().get();
        assertEquals("李四", ((TextView) detail.findViewById(R.id.nick_name)).getText().toString());

        detail.findViewById(R.id.tb_setting_top).performClick();
        detail.findViewById(R.id.cb_no_notice).performClick();
        assertTrue(MsgNoticeModel.findSingle("ps2").isTop());
        assertTrue(NoWarmUserModel.isNoWarm("ps2"));
        NotificationManager notices = app.getSystemService(NotificationManager.class);
        // The single notification comes from the message received before the mute.
        assertEquals(1, shadowOf(notices).size()); // 在吗, before the mute
        notices.cancelAll();
        lisi.chat("ps1", "还在吗", "text");
        until(() -> hasRow("李四", "还在吗\\d*"));
        // After the mute, a new message still reaches the list but posts no notification.
        assertEquals(0, shadowOf(notices).size());
        detail.findViewById(R.id.tv_clear_record).performClick();
        tapInDialog("删除");
        // Clearing a one-to-one history removes its messages and also its notice row.
        until(() -> MsgContentModel.findAllMsgContentByMsgId("ps2").isEmpty() && MsgNoticeModel.findSingle("ps2") == null);

        detail.findViewById(R.id.iv_portrait).performClick();
        assertEquals(ContactsDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // a contact with no messages yet is pinned under their own id
        Activity quiet = Robolectric.buildActivity(ChatDialogActivity.class,
                ChatDialogActivity.createIntent(app, "ps3", "王五", false, null)).setup().get();
        shadowOf(quiet).clickMenuItem(R.id.id_detail);
        Activity quietDetail = Robolectric.buildActivity(PersonDetailActivity.class,
                shadowOf(quiet).getNextStartedActivityForResult().intent).setup().get();
        quietDetail.findViewById(R.id.tb_setting_top).performClick();
        // Pinning works with no notice row yet: afterwards a row for ps3 exists and is marked top.
        assertTrue(MsgNoticeModel.findSingle("ps3").isTop());
    }

    /** C7: the chat list's search finds a word in every conversation, a group's search only in that group. */
    @Test
    public void messageSearchAcrossConversationsAndWithinAGroup() throws Exception {
        loginToMessageTab();
        new XmppPeer("ps2").chat("ps1", "明天开会", "text");
        XmppPeer wangwu = new XmppPeer("ps3");
        wangwu.chat("ps1", "会议室已订", "text");
        wangwu.group("room7", "信息组", "ps1");
        until(() -> ChatRoomManager.getInstance().getRoom("room7") != null);
        wangwu.say("room7", "会议改到下午");
        // Three messages are set up: two one-to-one and one in room7; two of them contain the
        // search word.
        until(() -> hasRow("信息组", "会议改到下午\\d"));

        main.findViewById(R.id.et_search).performClick();
        Activity all = Robolectric.buildActivity(ChatSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Search from the chat list covers every conversation; the ps2 message lacks the word and
        // is left out.
        assertEquals("会议室已订\n会议改到下午\n", search(all, "会议"));

        Activity group = Robolectric.buildActivity(ChatSearchActivity.class,
                ChatSearchActivity.createIntent(app, "room7", "信息组", "group")).setup().get();
        // Opened with the group's id, search covers only that room.
        assertEquals("会议改到下午\n", search(group, "会议"));
        ListView found = first(group.getWindow().getDecorView(), ListView.class);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0); // opens the group at the found message
        Activity atFound = Robolectric.buildActivity(ChatDialogActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        assertTrue(listText(atFound, R.id.lv_contain_msg).contains("会议改到下午"));

        // 日期: the days with messages; a tap on one opens the group at that day's messages
        findText(group.getWindow().getDecorView(), "日期").performClick();
        // The date view fills its month list asynchronously, so the test waits until rows exist.
        until(() -> group.findViewById(R.id.listView_time) != null && ((ListView) group.findViewById(R.id.listView_time)).getCount() > 0);
        ListView months = group.findViewById(R.id.listView_time);
        GridView days = months.getAdapter().getView(months.getCount() - 1, null, months).findViewById(R.id.listView_date_day);
        // Steps to the first day cell whose getIsHaveMessage() is 1 in the last month row; the
        // next assertion requires that day to be today.
        int today = 0;
        while (((DateTimeBean) days.getAdapter().getItem(today)).getIsHaveMessage() != 1) today++;
        View day = days.getAdapter().getView(today, null, days);
        assertEquals(String.valueOf(java.time.LocalDate.now().getDayOfMonth()), ((TextView) day.findViewById(R.id.tv_message_day)).getText().toString());
        day.performClick();
        Activity chat = Robolectric.buildActivity(ChatDialogActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        until(() -> listText(chat, R.id.lv_contain_msg).contains("会议改到下午"));
    }

    /** C8: the conversation's 云盘 opens the e-disk page at EDISK_URL's app; a file shared from the e-disk downloads. */
    @Test
    public void eDiskPageOpensAndASharedFileDownloads() throws Exception {
        loginToMessageTab();
        // The shared file is uploaded first; its URL goes into the body after the <%CloudDisk%>
        // marker, followed by a last line.
        String url = XmppPeer.upload("通知.txt", "放假通知全文".getBytes(StandardCharsets.UTF_8));
        new XmppPeer("ps2").chat("ps1", "李四分享了云盘文件\n通知.txt<%CloudDisk%>" + url + "\n点击下载", "cloudDisk");
        Activity chat = Robolectric.buildActivity(ChatDialogActivity.class,
                ChatDialogActivity.createIntent(app, "ps2", "李四", false, null)).setup().get();
        // The row shows the body's first and last lines joined by a comma.
        until(() -> listText(chat, R.id.lv_contain_msg).contains("李四分享了云盘文件,点击下载"));

        chat.findViewById(R.id.btn_e_disk).performClick();
        // A one-element array lets the lambda keep the started Intent.
        Intent[] web = new Intent[1];
        until(() -> (web[0] = shadowOf(chat).getNextStartedActivity()) != null);
        // The e-disk button starts a web page whose H5_URL points at the local server's edisk
        // path.
        assertEquals("http://127.0.0.1:8089/mindex.html#/edisk/content/personal.pindex/personal.pindex", web[0].getStringExtra("H5_URL"));

        ListView rows = chat.findViewById(R.id.lv_contain_msg);
        // Tapping the shared message opens EDiskActivity, which lists the shared file.
        findText(rows.getAdapter().getView(rows.getCount() - 1, null, rows), "李四分享了云盘文件,点击下载").performClick();
        Activity disk = Robolectric.buildActivity(EDiskActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView files = disk.findViewById(R.id.edisk_recyclerview);
        View file = files.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("通知.txt", ((TextView) file.findViewById(R.id.edisk_txt)).getText().toString());
        file.performClick();
        // Selecting the file and then the right-hand button downloads it into FileStorage's base
        // directory and finishes the screen.
        disk.findViewById(R.id.tv_right_text).performClick();
        until(disk::isFinishing);
        assertEquals("放假通知全文", new String(Files.readAllBytes(new File(FileStorage.getBaseDir(), "通知.txt").toPath()),
                StandardCharsets.UTF_8));
    }

    /** C9: the contact picker adds the people ticked in it to a new group; a message's 转发 goes to the one picked. */
    @Test
    public void pickerChoosesGroupMembersAndForwardsAMessage() throws Exception {
        loginToMessageTab();
        Activity create = Robolectric.buildActivity(GroupCreateActivity.class, GroupCreateActivity.newIntent(app)).setup().get();
        GridView members = create.findViewById(R.id.gv_images);
        // The first grid cell opens the contact picker.
        members.performItemClick(members.getAdapter().getView(0, null, members), 0, 0);
        Intent toPicker = shadowOf(create).getNextStartedActivityForResult().intent;
        Activity group = Robolectric.buildActivity(ChatPersonActivity.class, toPicker).setup().get();
        // Here the real picker list is used: ps2 and ps3 are ticked by name and the picker's
        // result code is passed back.
        pick(group, "李四", "王五");
        shadowOf(create).receiveResult(toPicker, shadowOf(group).getResultCode(), null);
        // The grid lists the two picked names in either order, then the add cell.
        assertTrue(listText(create, R.id.gv_images).matches("李四\n王五\n添加\n|王五\n李四\n添加\n"));

        new XmppPeer("ps2").chat("ps1", "明天九点开会", "text");
        XmppPeer wangwu = new XmppPeer("ps3");
        Activity chat = Robolectric.buildActivity(ChatDialogActivity.class,
                ChatDialogActivity.createIntent(app, "ps2", "李四", false, null)).setup().get();
        until(() -> listText(chat, R.id.lv_contain_msg).contains("明天九点开会"));
        ListView rows = chat.findViewById(R.id.lv_contain_msg);
        // A long press on the message opens its menu, and 转发 there starts the contact picker.
        findText(rows.getAdapter().getView(rows.getCount() - 1, null, rows), "明天九点开会").performLongClick();
        tapInDialog("转发");
        Activity picker = Robolectric.buildActivity(ChatPersonActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // Picking one contact finishes the picker and starts that person's conversation, and the
        // ps3 peer then receives the message.
        pick(picker, "王五");
        assertTrue(picker.isFinishing());
        Activity forward = Robolectric.buildActivity(ChatDialogActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        assertEquals("明天九点开会", received(wangwu)[2]);
        assertTrue(listText(forward, R.id.lv_contain_msg).contains("明天九点开会"));
    }

    // ------------------------------------------------------------------ helpers

    /** Types the word into the search page and sends the keyboard's search; the found messages' texts. */
    private static String search(Activity page, String word) throws Exception {
        // The field and the result list are located by type, each as the first of its kind in the
        // window.
        EditText field = first(page.getWindow().getDecorView(), EditText.class);
        field.setText(word);
        // The keyboard's search action is delivered straight to the field's editor-action
        // handling.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ListView list = first(page.getWindow().getDecorView(), ListView.class);
        until(() -> list.getAdapter().getCount() > 0);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each found row's text2 holds the message text; one line is added per row.
            b.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text2)).getText()).append('\n');
        }
        return b.toString();
    }

    /**
     * Depth-first, pre-order search that returns v itself or its first descendant of the type, or
     * null when none matches.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = first(((ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * GroupCreateActivity from the last createGroup call; the group-creation test reads its result
     * code. JUnit makes a new instance per test, so the field starts null in each test.
     */
    private Activity created;

    /** Creates "项目群" with 李四 and 王五 on GroupCreateActivity as the app does; returns the room (the peer's invite). */
    private String createGroup(Intent toCreate, XmppPeer invited) throws Exception {
        Activity create = Robolectric.buildActivity(GroupCreateActivity.class, toCreate).setup().get();
        idle();
        GridView members = create.findViewById(R.id.gv_images);
        members.performItemClick(members.getAdapter().getView(0, null, members), 0, 0);
        ShadowActivity.IntentForResult toPicker = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(ChatPersonActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        // The picker screen is skipped: userMap gets the two users it would leave, then result 200
        // is delivered.
        AppConfig.userMap.put("lisi", user("ps2", "李四")); // what the picker leaves (C9 walks the picker)
        AppConfig.userMap.put("wangwu", user("ps3", "王五"));
        shadowOf(create).receiveResult(toPicker.intent, 200, new Intent());
        ((EditText) create.findViewById(R.id.nick_name)).setText("项目群");
        // The create button sends the invites; the peer gets a crowd_hit message.
        create.findViewById(R.id.btn_login).performClick();

        String[] invite = received(invited);
        assertEquals("crowd_hit", invite[3]);
        // The body is the room, an underscore and the name, so the room is the text before the
        // first underscore; for example, r9_项目群 gives r9.
        String room = invite[2].substring(0, invite[2].indexOf('_'));
        assertEquals(room + "_项目群", invite[2]);
        // The create screen finishes once the group exists, and created is set only after that.
        until(create::isFinishing);
        created = create;
        return room;
    }

    /**
     * Clicks the view in the newest dialog whose text equals text, then idles so the click's work
     * runs.
     */
    private static void tapInDialog(String text) throws Exception {
        View v = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        v.performClick();
        idle();
    }

    private static View findText(View v, String text) {
        // contentEquals compares the CharSequence as it is, so styled text still matches; the walk
        // is depth-first and returns null when nothing matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = findText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * A minimal contact with id, name and nickname, where name and nickname get the same value.
     */
    private static User user(String personSetupId, String name) {
        User u = new User();
        u.setPersonSetupId(personSetupId);
        u.setName(name);
        u.setNickName(name);
        return u;
    }

    /** Taps the rows of these people in the contact picker's list (loaded from the stand-in). */
    private static void pick(Activity picker, String... names) throws Exception {
        ListView list = picker.findViewById(R.id.lv_contacts);
        // Waits for the list to load before matching names.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (String name : names) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Every row with a matching name is clicked, and a name with no row is skipped
                // without failing.
                if (name.equals(((User) list.getAdapter().getItem(i)).getName())) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
    }

    /** The next message the peer gets, while the app's work (uploads, sends) runs on. */
    static String[] received(XmppPeer peer) throws Exception {
        // The array holder lets the lambda hand back the polled message; until bounds the wait at
        // about 20 seconds.
        String[][] got = new String[1][];
        until(() -> (got[0] = peer.poll()) != null);
        return got[0];
    }

    private static byte[] download(String url) throws Exception {
        // Reads the whole response body from the URL in one call.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private void loginToMessageTab() throws Exception {
        com.solvimex.emoa.ui.UiSteps.login(app, "示范单位", "zhangsan", "Zs123456");
        Intent next = null;
        // Login starts the next screen only after work on the main looper, so up to 10 idle rounds
        // look for it.
        for (int i = 0; i < 10 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Builds the started MainActivity, then waits until the app's XMPP connection is
        // authenticated before any peer sends.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        until(() -> XmppManager.getInstance(app).getConnection() != null
                && XmppManager.getInstance(app).getConnection().isAuthenticated());
    }

    /** The rows of the message tab's chat list as the user reads them. */
    private String listText() {
        return listText(main, R.id.lv_chat);
    }

    private static String listText(Activity activity, int id) {
        android.widget.AbsListView list = activity.findViewById(id);
        ListAdapter a = list.getAdapter();
        StringBuilder b = new StringBuilder();
        // Rows come from the adapter's getView and not from the visible children, so rows off
        // screen are included; each row ends with a newline.
        for (int i = 0; i < a.getCount(); i++) b.append(texts(a.getView(i, null, list))).append('\n');
        return b.toString();
    }

    /** A row of the chat list: the name, its time, then the last message and unread count (a regex). */
    private boolean hasRow(String name, String rest) {
        // For name N and rest x1, the pattern is (?s)(.*\n)?N[^\n]*x1\n.*. The name must start a
        // row, anything on that line may follow (the time), and rest, itself a regex, must end the
        // row.
        return listText().matches("(?s)(.*\\n)?" + name + "[^\\n]*" + rest + "\\n.*");
    }

    private static String texts(View v) {
        // Views that are INVISIBLE or GONE add nothing, so hidden badges never reach the text.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A TextView's text ends the walk on that branch; EditText and Button count as TextViews
        // too.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            // Children's texts are joined with no separator.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static void restartProsody() throws Exception {
        // Runs the restart script from the working directory, waits for it and requires exit code
        // 0.
        assertEquals(0, new ProcessBuilder("tools/prosody.sh").inheritIO().start().waitFor());
    }

    /** Idles the main looper until the condition holds (20 s at most). */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            // Each round runs pending main-looper work before testing, then sleeps 50 ms so
            // background threads can progress; 400 rounds give the 20 seconds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }
}
