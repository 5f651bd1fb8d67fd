package com.solvimex.emoa.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.greendao.gen.GroupSettingDao;
import com.solvimex.emoa.data.GreenDaoUtils;
import com.solvimex.emoa.data.GroupSetting;
import com.solvimex.emoa.data.repository.NoWarmUserModel;
import com.solvimex.emoa.ui.main.chat.info.ChatDialogActivity;
import com.solvimex.emoa.xmpp.MessageJson;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.zjyd.R;

/**
 * 收到聊天消息时的系统通知。One notification per conversation (msgId); tapping it opens the chat. A muted
 * conversation (消息免打扰: NoWarmUserModel for a 1:1 chat, GroupSetting.is_message_free for a group) shows none.
 */
public class MessageNotifier {

    private static final String CHANNEL_ID = "chatMessageChannelId";

    /**
     * @param chatType 0 for a one-to-one chat, 1 for a group
     */
    public static void showNotification(Context context, MsgContent msgContent, int chatType) {
        if (chatType == 1 ? isMessageFree(context, msgContent.getMsgId()) : NoWarmUserModel.isNoWarm(msgContent.getMsgId())) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        // nickName, timestamp, content, type
        String[] parts = MessageJson.parseJson(msgContent.getContent());
        String text;
        if ("img".equals(parts[3])) {
            text = "[图片]";
        } else if ("file".equals(parts[3])) {
            text = "[文件]";
        } else if ("audio".equals(parts[3])) {
            text = "[语音]";
        } else {
            text = parts[2];
        }
        Intent intent = ChatDialogActivity.createIntent(context, msgContent.getMsgId(), parts[0], chatType == 1, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = String.valueOf(msgContent.getMsgId()).hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_logo_zsmzz)
                .setContentTitle(parts[0])
                .setContentText(text)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }

    private static boolean isMessageFree(Context context, String groupJid) {
        GroupSettingDao groupSettingDao = GreenDaoUtils.getInstance(context).daoSession.getGroupSettingDao();
        for (GroupSetting groupSetting : groupSettingDao.queryBuilder().where(GroupSettingDao.Properties.Group_id.eq(groupJid)).list()) {
            if (groupSetting.getIs_message_free()) {
                return true;
            }
        }
        return false;
    }
}
