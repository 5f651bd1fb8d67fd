/*
 * Owns one XMPP connection for the app and turns the server's chat, group chat and presence
 * packets into saved messages, contact notices, broadcasts and notifications. login() runs the
 * calls in a fixed order: it closes any old connection, builds a new configuration and TCP
 * connection in connect(), registers the three packet listeners, logs in, and then sends available
 * presence, which also joins the stored group rooms. Audio and file messages are downloaded first
 * and are only saved and broadcast when the download finishes; every other kind is handled at
 * once. disconnect() undoes this: it stops reconnection, removes the listeners through logout(),
 * closes the socket and clears the shared connection field.
 */
package com.solvimex.emoa.xmpp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.DownloadInfo;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.repository.MsgContentModel;
import com.solvimex.emoa.data.repository.MsgNoticeModel;
import com.solvimex.emoa.data.vo.CrownListResponse;
import com.solvimex.emoa.net.http.downloader.DownloadProgressListener;
import com.solvimex.emoa.net.http.downloader.FileDownloader;
import com.solvimex.emoa.utils.DateUtils2;
import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.utils.LogUtils;
import com.solvimex.emoa.utils.MessageNotifier;
import com.solvimex.emoa.utils.StringUtils2;
import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.RetrofitClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.vcardtemp.provider.VCardProvider;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;

public class XmppManager {

    /**
     * Created by connect() and added to each new connection; disconnect() removes whichever
     * listener is stored here, so replacing it through setmConnListener changes what gets removed.
     */
    private ReconnectListener connectionListener;   //连接监听器
    /**
     * Built anew by each connect() before the connection exists, so disconnect() can turn off
     * reconnection on it whenever the connection came from connect().
     */
    private ConnectionConfiguration connectionConfig;
    /**
     * Null while logged out: set by connect() and cleared in the finally block of disconnect().
     * Most methods here check it for null before use.
     */
    public XMPPConnection connection;

    /**
     * Used for every broadcast and notification; because of the singleton, the Context passed on
     * the first getInstance call is the one kept.
     */
    private Context context;

    private XmppManager(Context context) {
        this.context = context;
    }

    /**
     * 添加好友监听
     */
    private PacketListener presenceListener = new PacketListener() {
        // Registered with a Presence type filter in registerMessageListeners, which is why the
        // cast below holds.
        @Override
        public void processPacket(Packet packet) {
            Presence presence = (Presence) packet;

            String serviceType = presence.getType().toString();
            // Local part of the sender, e.g. "alice@host/phone" gives "alice"; notices below are
            // filed under it.
            String serviceUserName = packet.getFrom().split("@")[0];
            if (serviceType.equals(Presence.Type.subscribe.toString())) {
                // Subscription requests whose sender local part matches the own JID's local part,
                // ignoring case, are skipped.
                if(!serviceUserName.equalsIgnoreCase(AppConfig.userInfo.getJID().split("@")[0])) {
                    DefaultPacketExtension packetExtension = (DefaultPacketExtension) presence.getExtension("userinfo", "http://schemas.aawant.data");
                    String message = "";
                    if (packetExtension != null) {
                        message = packetExtension.getValue("apply_message");
                    }
                }
            } else if (serviceType.equals(Presence.Type.subscribed.toString())) {
                // Bare JID with the resource cut off, e.g. "bob@host/phone" gives "bob@host"; this
                // form is the key used for ContactCache.
                String friendJid = packet.getFrom().split("/")[0];

                String nickName = "";
                // Only a contact not yet cached triggers the reply and the notice, so a repeated
                // subscribed packet from a known contact is ignored.
                if (!ContactCache.getInstance().containsUser(friendJid)) {
                    DefaultPacketExtension packetExtension = (DefaultPacketExtension) presence.getExtension("userinfo", "http://schemas.aawant.data");
                    if (packetExtension != null) {
                        nickName = packetExtension.getValue("nickName");
                    }

                    User friend = ContactCache.getInstance().getUser(friendJid);
                    if(friend != null) {
                        friend.setNickName(nickName);
                    }
                    try {
                        // Answers with subscribed to the full sender JID so the subscription goes
                        // both ways; a send failure is only printed and the notice below is still
                        // saved.
                        sendPresence(Presence.Type.subscribed, packet.getFrom());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Saved with a count of one and the current time in epoch milliseconds as a
                    // string; the nickname comes from the userinfo extension or stays empty.
                    MsgNotice msgNotice = new MsgNotice();
                    msgNotice.setFrom(serviceUserName);
                    msgNotice.setNickName(nickName);
                    msgNotice.setCount(1);
                    msgNotice.setContent("同意了您的添加朋友请求");
                    msgNotice.setType(8);
                    msgNotice.setNoticeTime(String.valueOf(System.currentTimeMillis()));
                    msgNotice.save();
                }
            } else if (serviceType.equals(Presence.Type.unsubscribe.toString())) {

            } else if (serviceType.equals(Presence.Type.unsubscribed.toString())) {
                // A non-null pending token marks this unsubscribed as the answer to a removal; the
                // token is cleared here, so only the first unsubscribed after it was set takes
                // this branch. Any other unsubscribed is treated as a refused request.
                if (AppConfig.pendingToken != null) {
                    AppConfig.pendingToken = null;
                    if(ContactCache.getInstance().containsUser(packet.getFrom().split("/")[0])) {
                        try {
                            sendPresence(Presence.Type.unsubscribed, packet.getFrom());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ContactCache.getInstance().removeUser(packet.getFrom().split("/")[0]);
                    }
                }
                else {
                    //拒绝了添加请求
                    ContactCache.getInstance().removeContact(packet.getFrom().split("/")[0]);
                    DefaultPacketExtension packetExtension = (DefaultPacketExtension) presence.getExtension("userinfo", "http://schemas.aawant.data");
                    String nickName = "";
                    if(packetExtension!=null) {
                        nickName = packetExtension.getValue("nickName");
                    }
                    MsgNotice msgNotice = new MsgNotice();
                    msgNotice.setFrom(serviceUserName);
                    msgNotice.setCount(1);
                    msgNotice.setNickName(nickName);
                    msgNotice.setContent("拒绝了您的添加请求");
                    msgNotice.setType(7);
                    msgNotice.setNoticeTime(String.valueOf(System.currentTimeMillis()));
                    msgNotice.save();
                }
            }
        }
    };

    PacketListener messageListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            // Runs only for packets of type chat, as filtered in registerMessageListeners.
            Message msg = (Message) packet;
            if (null != msg) {
                String from = msg.getFrom();
                // The parsed body is read at indices 0 to 3 (id, sent content, payload, type), so
                // it must yield at least four elements.
                String[] msgBodys = MessageJson.parseJson(msg.getBody());
                String msgId = msgBodys[0];
                String sendContent = msgBodys[1];
                String msgType = msgBodys[3];
                StringBuilder content = new StringBuilder();
                content.append(msgBodys[2]);

                MsgContent msgContent = new MsgContent(from.split("@")[0],msgType, DateUtils2.getCurrentDateTime(), msg.getBody(),
                        1, 0, "", 1, AppConfig.userInfo.getPersonSetupId(), 2);

                // A message whose id equals the own person setup id is dropped here; because this
                // returns, the receipt at the end is not sent for it either.
                if (msgContent.getMsgId().equalsIgnoreCase(AppConfig.userInfo.getPersonSetupId())) {
                    return;
                }

                // Audio payload is "seconds_key" split into two parts at most, so the key may hold
                // underscores: "12_ab_cd" gives 12 seconds and key "ab_cd". A non-numeric seconds
                // field makes Integer.valueOf throw.
                if ("audio".equalsIgnoreCase(msgType)) {
                    String messageBody = content.toString();
                    String[] infos = messageBody.split("_", 2);
                    String recordSecond = infos[0];//语音文件秒数
                    String fileKey = infos[1];
                    msgContent.setRecordSeconds(Integer.valueOf(recordSecond));

                    // Saving, the notice update and the broadcast for audio happen only in the
                    // download callback, after the file is written under this generated name.
                    String localName = StringUtils2.generateId() + ".mp3";
                    FileStorage.getInstance();
                    String filePath = FileStorage.getMp3Dir() + File.separator + localName;
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setFilePath(filePath);
                    downloadInfo.setFileName(localName);
                    downloadAttachment(msgContent, downloadInfo, fileKey, 0, msgId);
                } else if ("file".equalsIgnoreCase(msgType)) {
                    String messageBody = content.toString();
                    // The payload is split at every underscore: field 0 gives the file name, field
                    // 2 the download key, and field 1 is not read. localFileName keeps only the
                    // last path part of the name.
                    String[] infos = messageBody.split("_");
                    String fileName = localFileName(infos[0]);
                    String fileKey = infos[2];
                    FileStorage.getInstance();
                    String filePath = FileStorage.getInstance().getFileDir() + fileName;
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setFilePath(filePath);
                    downloadInfo.setFileName(fileName);
                    downloadAttachment(msgContent, downloadInfo, fileKey, 0, msgId);
                } else if("crowd_hit".equalsIgnoreCase(msgType)) {
                    //被加入群
                    String messageBody = content.toString();
                    // Payload is "roomJid_nickname" split into two parts at most; the message id
                    // is replaced by the room JID so the record and its notice are filed under the
                    // room.
                    String[] infos = messageBody.split("_", 2);
                    String roomJid = infos[0];
                    String nickname = infos[1];
                    msgContent.setMsgId(roomJid);
                    msgContent.save();
                    MsgNoticeModel.update(msgContent, 1, 3, nickname);

                    //加入群
                    ChatRoomManager.getInstance().joinRoom(roomJid);

                    Intent receiverIntent = new Intent();
                    receiverIntent.putExtra("MSG", msgContent);
                    receiverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    receiverIntent.setAction("recevier_msg");
                    // Sent with a permission, so only receivers holding it get the intent; they
                    // match on the action string exactly as spelled here.
                    context.sendBroadcast(receiverIntent, "com.solvimex.emoa.zjyd.permission.signature");
                    MessageNotifier.showNotification(context, msgContent, 1);

                    // Reports the joined room to the HTTP backend after the local record and
                    // notification are done.
                    saveMucRecord(roomJid);
                } else if("toWithdraw".equals(msgType)) {
                    String messageBody = content.toString();
                    msgContent.save();
                    String[] infos = messageBody.split("_");
                    String timespace = "";
                    // Payload is expected as "time_x"; only with exactly two fields does the first
                    // become the send time, otherwise an empty string is passed to the delete.
                    if(infos.length == 2) {
                        timespace = infos[0];
                    }
                    // Removes the stored message with this message id and send time; the intent
                    // below carries the same time so receivers can drop it from view.
                    MsgContentModel.deleteBySendTime(msgContent.getMsgId(), timespace);
                    //修改收到的通知为撤回
                    MsgNoticeModel.update(msgContent, 0, 3, msgId);

                    Intent receiverIntent = new Intent();
                    receiverIntent.putExtra("MSG", msgContent);
                    receiverIntent.putExtra("timespace", timespace);
                    receiverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    receiverIntent.setAction("recevier_msg");
                    context.sendBroadcast(receiverIntent, "com.solvimex.emoa.zjyd.permission.signature");
                    MessageNotifier.showNotification(context, msgContent, 0);
                }else{
                    // Any other type is saved and announced at once, with the notice keyed by the
                    // parsed message id.
                    msgContent.save();
                    MsgNoticeModel.update(msgContent, 0, 3, msgId);
                    Intent receiverIntent = new Intent();
                    receiverIntent.putExtra("MSG", msgContent);
                    receiverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    receiverIntent.setAction("recevier_msg");
                    context.sendBroadcast(receiverIntent, "com.solvimex.emoa.zjyd.permission.signature");
                    MessageNotifier.showNotification(context, msgContent, 0);
                }

                // A receipt is sent for every message that reaches this point, including
                // attachments whose download is still running.
                DefaultPacketExtension packetExtension = (DefaultPacketExtension) msg.getExtension("message", "http://schemas.aawant.message");
                if(packetExtension!=null) {
                    String messageId = packetExtension.getValue("message_id");
                    sendReceipt(messageId);
                }
            }
        }
    };

    PacketListener groupMessageListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            Message msg = (Message) packet;
            if (null != msg) {
                String from = msg.getFrom();
                String[] msgBodys = MessageJson.parseJson(msg.getBody());
                String msgId = msgBodys[0];
                String sendContent = msgBodys[1];
                String msgType = msgBodys[3];
                StringBuilder content = new StringBuilder();
                content.append(msgBodys[2]);

                String sendJid = "";
                String roomJid = "";
                String[] fromInfo = from.split("/");
                if(fromInfo.length>=2) {
                    sendJid = fromInfo[1].split("@")[0];
                    roomJid = fromInfo[0].split("@")[0];
                }

                String logText = "groupMessage type="+msgType;
                MultiUserChat muc = ChatRoomManager.getInstance().getRoom(roomJid);

                // 忽略自己发送的消息以及未加入或无主题的群; a message without a body (the room's subject on joining) is no chat message
                if(!sendJid.equalsIgnoreCase(AppConfig.userInfo.getPersonSetupId()) && muc!=null && muc.getSubject()!=null && msg.getBody()!=null) {
                    MsgContent msgContent = new MsgContent(roomJid, msgType, DateUtils2.getCurrentDateTime(),
                            msg.getBody(), 1, 0, "", 1, AppConfig.userInfo.getPersonSetupId(), 2);
                    msgContent.setSend_id(sendJid);
                    if ("audio".equalsIgnoreCase(msgType)) {
                        String messageBody = content.toString();
                        String[] infos = messageBody.split("_", 2);
                        String recordSecond = infos[0];//语音文件秒数
                        String fileKey = infos[1];
                        msgContent.setRecordSeconds(Integer.valueOf(recordSecond));

                        String localName = StringUtils2.generateId() + ".mp3";
                        FileStorage.getInstance();
                        String filePath = FileStorage.getMp3Dir() + File.separator + localName;
                        DownloadInfo downloadInfo = new DownloadInfo();
                        downloadInfo.setFilePath(filePath);
                        downloadInfo.setFileName(localName);
                        // Group attachments pass chat type 1 and the room title, which the
                        // download callback hands to the notice update and the notification.
                        downloadAttachment(msgContent, downloadInfo, fileKey, 1, roomTitle(muc.getSubject()));
                    } else if ("file".equalsIgnoreCase(msgType)) {
                        String messageBody = content.toString();
                        String[] infos = messageBody.split("_");
                        String fileName = localFileName(infos[0]);
                        String fileKey = infos[2];
                        FileStorage.getInstance();
                        String filePath = FileStorage.getInstance().getFileDir() + fileName;
                        DownloadInfo downloadInfo = new DownloadInfo();
                        downloadInfo.setFilePath(filePath);
                        downloadInfo.setFileName(fileName);
                        downloadAttachment(msgContent, downloadInfo, fileKey, 1, roomTitle(muc.getSubject()));
                    } else if ("crowd_change_name".equalsIgnoreCase(msgType)) {
                        //修改群组名称
                        msgContent.save();
                        // Unlike the other branches, this intent is sent without flags.
                        MsgNoticeModel.update(msgContent, 1,
                                3,
                                roomTitle(muc.getSubject()));

                        Intent receiverIntent = new Intent();
                        receiverIntent.putExtra("MSG", msgContent);
                        receiverIntent.setAction("recevier_msg");
                        context.sendBroadcast(receiverIntent, "com.solvimex.emoa.zjyd.permission.signature");
                        MessageNotifier.showNotification(context, msgContent, 1);
                    } else if("toWithdraw".equalsIgnoreCase(msgType)) {
                        String messageBody = content.toString();
                        msgContent.save();
                        String[] infos = messageBody.split("_");
                        String timespace = "";
                        if(infos.length == 2) {
                            timespace = infos[0];
                        }
                        MsgContentModel.deleteBySendTime(msgContent.getMsgId(), timespace);
                        if (muc.getSubject() != null) {
                            MsgNoticeModel.update(msgContent, 1,
                                    3,
                                    roomTitle(muc.getSubject()));
                        } else {
                            MsgNoticeModel.update(msgContent, 1,
                                    3,"");
                        }

                        Intent receiverIntent = new Intent();
                        receiverIntent.putExtra("MSG", msgContent);
                        receiverIntent.putExtra("timespace", timespace);
                        receiverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        receiverIntent.setAction("recevier_msg");
                        context.sendBroadcast(receiverIntent, "com.solvimex.emoa.zjyd.permission.signature");
                        MessageNotifier.showNotification(context, msgContent, 1);
                    } else {
                        String jid = muc.getNickname();
                        msgContent.save();
                        MsgNoticeModel.update(msgContent, 1,
                                3,
                                roomTitle(muc.getSubject()));
                        Intent receiverIntent = new Intent();
                        receiverIntent.putExtra("MSG", msgContent);
                        receiverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        receiverIntent.setAction("recevier_msg");
                        context.sendBroadcast(receiverIntent, "com.solvimex.emoa.zjyd.permission.signature");
                        MessageNotifier.showNotification(context, msgContent, 1);
                    }
                }

                // Lies outside the check above, so a receipt goes out even for group messages that
                // were skipped, such as own messages or those from rooms not joined.
                DefaultPacketExtension packetExtension = (DefaultPacketExtension) msg.getExtension("message", "http://schemas.aawant.message");
                if(packetExtension!=null) {
                    String messageId = packetExtension.getValue("message_id");
                    sendReceipt(messageId);
                }
            }
        }
    };

    /**
     * Added to the connection by loadGroupChats and removed again by logout.
     */
    InvitationListener invitationListener = new InvitationListener() {
        @Override
        public void invitationReceived(XMPPConnection xmppConnection, String roomName, String inviterJid, String reason, String password, Message message) {

        }
    };

    private static XmppManager instance;
    /**
     * Lazy singleton: the first call creates the instance with its Context, and the Context of any
     * later call is ignored.
     */
    public static XmppManager getInstance(Context context) {
        if(instance == null) {
            instance = new XmppManager(context);
        }
        return instance;
    }

    /**
     * Keeps only the last path component, e.g. "docs/../report.pdf" gives "report.pdf"; an empty
     * name, "." or ".." is replaced by a generated id so the path always ends in a real file name.
     */
    private static String localFileName(String fileName) {
        String name = new File(fileName).getName();
        if (name.length() == 0 || ".".equals(name) || "..".equals(name)) {
            return StringUtils2.generateId();
        }
        return name;
    }

    /** A room's subject is "<room>_<title>"; the title may hold "_", a subject without one is the title. */
    public static String roomTitle(String subject) {
        // Split into two parts at most: "r1_Team_A" gives "Team_A", and "Sales" gives "Sales". A
        // null subject throws, so callers check the subject first.
        String[] parts = subject.split("_", 2);
        return parts.length > 1 ? parts[1] : parts[0];
    }

    /**
     * Sizes the buffer from file.length() cast to int and fills it with one read call, throwing if
     * that call returns fewer bytes; an empty file yields an empty array, since reading into a
     * zero-length buffer returns 0. The stream is closed in finally on every path.
     */
    private byte[] readFileBytes(File file) throws IOException {
        byte[] buffer = null;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            int bytes = (int) file.length();
            buffer = new byte[bytes];
            int readBytes = bis.read(buffer);
            if (readBytes != buffer.length) {
                throw new IOException("Entire file not read");
            }
        } finally {
            if (bis != null) {
                bis.close();
            }
        }
        return buffer;
    }

    /**
     * Posts the room JID with the own person setup id to the savemuc endpoint; the response is
     * received in onNext and not used.
     */
    private void saveMucRecord(final String crowdFormat) {
        RetrofitClient httpclient = Injection.provideHttpClient();
        httpclient.execute(httpclient.createService(ApiService.class)
                .updateCrowd(AppConfig.baseUrl + "/savemuc",
                        "1", AppConfig.userInfo.getPersonSetupId(), crowdFormat), new ApiCallback<CrownListResponse>() {

            @Override
            public void onNext(CrownListResponse model) {
            }

        });
    }

    /**
     * The receipt is dropped without notice when there is no connection; a NotConnectedException
     * is only printed.
     */
    private void sendReceipt(String messageId) {
        Packet p = MsgReceiptIq.newReceipt(messageId);
        if(connection!=null) {
            try {
                connection.sendPacket(p);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 监听回调接收的消息
     */
    public void registerMessageListeners() {
        // Needs a non-null connection, so it runs after connect() inside login(); it adds the
        // chat, group chat and presence listeners, and removeMessageListeners takes off the chat
        // and presence ones.
        MessageTypeFilter filter = new MessageTypeFilter(Message.Type.chat);
        connection.addPacketListener(messageListener, filter);

        MessageTypeFilter groupFilter = new MessageTypeFilter(Message.Type.groupchat);
        connection.addPacketListener(groupMessageListener, groupFilter);

        connection.addPacketListener(presenceListener, new PacketTypeFilter(Presence.class));
    }

    /**
     * @Description 上传头像
     * @throws IOException
     */
    public int uploadAvatar(File file, String username) throws SmackException, SmackException.NotConnectedException, SmackException.NoResponseException, XMPPException, IOException {
        // The JID is the part of the username before "-" plus the server name, e.g. "alice-2"
        // gives "alice@host". The stored vCard is loaded first so that only the photo fields
        // change before saving. Returns 2 whether or not a connection existed.
        XMPPConnection mXMPPConnection = getConnection();
        String jid = username.split("-")[0] + "@" + AppConfig.xmppServerName;
        String sign;
        if (mXMPPConnection != null) {
            VCard vCard = new VCard();
            ProviderManager.addIQProvider("vCard", "vcard-temp", new VCardProvider());
            vCard.load(mXMPPConnection, jid);// 加载用户原节点内容
            byte[] bytes = readFileBytes(file);
            sign = StringUtils.encodeBase64(bytes);
            vCard.setAvatar(bytes, sign);
            vCard.setEncodedImage(sign);
            vCard.setField("PHOTO", "<TYPE>image/jpg</TYPE><BINVAL>"
                    + sign + "</BINVAL>", true);
            vCard.save(mXMPPConnection);// 保存
        }
        return 2;
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        if (null != connection) {
            try {
                Presence pre = new Presence(Presence.Type.unavailable);
                // Removed before the unavailable presence and the close, so the shutdown below is
                // not reported to it.
                connection.removeConnectionListener(connectionListener);// 移除连接监听器
                connectionListener = null;
                // 发送下线的消息
                try {
                    connection.sendPacket(pre);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
                // disconnect() does nothing on a connection that is already down, so its
                // reconnection is stopped first: it must not log in again beside the new one.
                connectionConfig.setReconnectionAllowed(false);
                logout();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared even when a step above throws, so a failed disconnect still counts as
                // logged out for getConnection().
                connection = null;
            }
        }
    }

    /**
     * 创建群组
     *
     * @param ownerName
     * @param subject
     * @param description
     */
    public MultiUserChat createGroupChat(String ownerName, String subject, String description) throws SmackException.NoResponseException, SmackException {
        // Returns null when there is no connection or when the server rejects the room with an
        // XMPPException; other Smack exceptions are passed to the caller.
        if (connection == null)
            return null;
        try {
            // The room JID is the subject plus the conference service of the configured server,
            // and the subject is also used as the creator's nickname.
            MultiUserChat muc = new MultiUserChat(connection, subject + "@conference." + AppConfig.xmppServerName);
            muc.create(subject);
            Form form = muc.getConfigurationForm();
            //获得一个默认配置的form，下面是修改配置方法
            Form submitForm = form.createAnswerForm();    //创建一个Answer的form ，用来配置
            List<FormField> fields = form.getFields();
            // Every non-hidden field with a variable first gets its default answer, so the server
            // receives a complete form; the answers set below then override chosen fields.
            for (int i = 0; i < fields.size(); i++) {
                FormField field = fields.get(i);
                if (!FormField.TYPE_HIDDEN.equals(field.getType()) && field.getVariable() != null) {
                    submitForm.setDefaultAnswer(field.getVariable());
                }
            }
            submitForm.setAnswer("muc#roomconfig_persistentroom", true);  //设置房间持久
            submitForm.setAnswer("muc#roomconfig_membersonly", false);   //设置仅受邀请
            submitForm.setAnswer("muc#roomconfig_allowinvites", true);
            //设置允许占有者邀请其他人
            submitForm.setAnswer("muc#roomconfig_enablelogging", true);
            //设置聊天室是否将对话记录到日志
            submitForm.setAnswer("x-muc#roomconfig_reservednick", true);
            //仅允许注册的昵称登录
            submitForm.setAnswer("x-muc#roomconfig_canchangenick", false);
            //允许使用者修改昵称
            submitForm.setAnswer("x-muc#roomconfig_registration", false);
            //允许用户注册房间
            submitForm.setAnswer("muc#roomconfig_persistentroom",true);  //设置房间持久
            //send instant room
            muc.sendConfigurationForm(submitForm);
            return muc;
        }
        catch (XMPPException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 下载附件
     *
     */
    public void downloadAttachment(final MsgContent msgContent,
                                   DownloadInfo downloadInfo,
                                   final String fileKey,
                                   final int chatType,
                                   final String fromJid) {
        // The message is stored, the notice updated and the broadcast sent only in
        // onDownloadFinished, so an audio or file message whose download never finishes is not
        // saved.
        DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {

            @Override
            public void onProgressUpdate(int singlePercent, long bytesWritten, long totalSize, boolean talking) {
                long percent = bytesWritten * 100 / totalSize;
            }

            @Override
            public void onDownloadFinished(int download_id, DownloadInfo download_info) {
                msgContent.setFilePath(download_info.getFilePath());
                msgContent.save();
                MsgNoticeModel.update(msgContent, chatType,
                        3, fromJid);

                Intent receiverIntent = new Intent();
                receiverIntent.putExtra("MSG", msgContent);
                receiverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                receiverIntent.setAction("recevier_msg");
                context.sendBroadcast(receiverIntent, "com.solvimex.emoa.zjyd.permission.signature");
                MessageNotifier.showNotification(context, msgContent, chatType);
            }

            @Override
            public void onContentTypeReceived(String string) {

            }

            @Override
            public void onProgressPercent(int singlePercent) {

            }
        };
        // The file key from the message body is passed straight to downloadByUrl as the address to
        // fetch.
        FileDownloader fileDownloader = new FileDownloader(downloadProgressListener,
                0, downloadInfo);
        fileDownloader.downloadByUrl(fileKey);
    }

    public XMPPConnection getConnection() {
        return connection;
    }

    /**
     * Needs a live connection; it is reached through sendAvailablePresence after login.
     */
    public void loadGroupChats() {
        //添加群组监听
        MultiUserChat.addInvitationListener(connection, invitationListener);
        //获取所有群组并且加入
        MsgNotice msgNotice = new MsgNotice();
        msgNotice.setIsCrowd(1);
        MsgNoticeModel model = new MsgNoticeModel();
        List<MsgNotice> msgNotices = model.findAll();
        List<String> ownerIds = new ArrayList<String>();
        // Each stored notice marked as a group (isCrowd 1) names a room by its msg id; each is
        // joined, and owner ids are collected for the rooms that join succeeds for.
        for(int i=0; i<msgNotices.size(); i++) {
            MsgNotice mn = msgNotices.get(i);
            if(mn.getIsCrowd()==1) {
                MultiUserChat muc = ChatRoomManager.getInstance().joinRoom(mn.getMsgID());
                if(muc!=null) {
                    muc.getSubject();
                    ownerIds.addAll(ChatRoomManager.getInstance().getOwnerIds(muc));
                }
            }
        }
    }

    /**
     * 登录到服务器
     *
     * @param username
     * @param password
     */
    public boolean login(String username, String password) {
        try {
            // This local variable hides the field; connect() stores the new connection in the
            // field too, and registerMessageListeners and sendAvailablePresence use the field.
            XMPPConnection connection = getConnection();
            if (connection != null) {
                disconnect();
            }
            connection = connect();   //连接服务器
            Long tempLong = connection.getPacketReplyTimeout();
            // The reply timeout is cut to 500 ms while listeners are added and the login runs,
            // then restored to the saved value only after a successful login.
            connection.setPacketReplyTimeout(500);
            registerMessageListeners();   //监听消息接收

            connection.login(username, password);
            connection.setPacketReplyTimeout(tempLong);
            sendAvailablePresence();

            return true;
        }catch (IOException ex) {
            ex.printStackTrace();
            // Every failure path tears the connection down through disconnect(), so a false return
            // always leaves the field null.
            disconnect();
        } catch (SmackException e) {
            LogUtils.error("错误",Log.getStackTraceString(e));
            disconnect();
            e.printStackTrace();
        } catch (XMPPException e) {
            disconnect();
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 连接到服务器
     *
     * @return XMPPConnecion
     * @throws IOException
     * @throws XMPPException
     */
    public XMPPConnection connect() throws SmackException, IOException, XMPPException {
        // Each call replaces the configuration and connection without closing the old ones;
        // login() calls disconnect() first for that reason. A non-numeric port makes
        // Integer.parseInt throw.
        connectionConfig = new ConnectionConfiguration(AppConfig.xmppHost,
                Integer.parseInt(AppConfig.xmppPort), AppConfig.xmppServerName);
        connectionConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
        // 不输出原始报文，避免登录凭据写入日志
        connectionConfig.setDebuggerEnabled(false);
        connectionConfig.setCompressionEnabled(false);// 禁用压缩
        connectionConfig.setReconnectionAllowed(true);
        SmackConfiguration.DEBUG_ENABLED = false;
        // Presence is not sent on login; sendAvailablePresence sends it after the listeners are in
        // place.
        connectionConfig.setSendPresence(false);
        //设置在login登录时自动加载roster
        connectionConfig.setRosterLoadedAtLogin(true);

        // Manual mode means subscription requests are not accepted by Smack on its own; they reach
        // presenceListener, which decides how to answer.
        Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);

        connection = new XMPPTCPConnection(connectionConfig);// 创建connection连接

        connectionListener = new ReconnectListener();
        connection.addConnectionListener(connectionListener);

        connection.connect();
        return connection;
    }

    /**
     * 移除消息监听
     */
    public void removeMessageListeners() {
        // Called by logout(); does nothing when there is no connection.
        if (null != connection) {
            connection.removePacketListener(messageListener);
            connection.removePacketListener(presenceListener);
        }
    }

    /**
     * 发送信息
     *
     * @param receiverJid
     * @param content
     */
    public int sendMessage(String receiverJid, String content, boolean isMuc) throws SmackException.NotConnectedException, XMPPException {
        // For one-to-one chat the part of the id before "-" becomes the local part, e.g. "alice-2"
        // gives "alice@host"; a room id is used unchanged.
        if(!isMuc) {
            receiverJid = receiverJid.split("-")[0] + "@" + AppConfig.xmppServerName;
        }
        int retrunPlayResult = 0;
        XMPPConnection connection = getConnection();
        if (connection == null) {
            // Returns 24 when there is no connection and 0 otherwise, including when the room
            // below could not be joined.
            return 24;
        }

        Message message = new Message();
        message.setBody(content);
        // A generated message_id extension is added unless the recipient is the service JID; in
        // the room branch only the plain content string is sent, so this extension is not part of
        // group messages.
        if(!receiverJid.equals(AppConfig.serviceJid)) {
            DefaultPacketExtension packetExtension = new DefaultPacketExtension("message", "http://schemas.aawant.message");
            packetExtension.setValue("message_id", StringUtils2.generateId());
            message.addExtension(packetExtension);
        }
        if(isMuc == false) {
            message.setType(Message.Type.chat);
            message.setFrom(connection.getUser());
            ChatManager chatmanager = ChatManager.getInstanceFor(connection);
            org.jivesoftware.smack.Chat chat = chatmanager.createChat(receiverJid, new MessageListener() {
                @Override
                public void processMessage(org.jivesoftware.smack.Chat chat, Message message) {
                }
            });
            chat.sendMessage(message);
        } else {
            // A room not yet known is joined on demand before sending; if the join yields null,
            // nothing is sent.
            MultiUserChat muc = ChatRoomManager.getInstance().getRoom(receiverJid);
            if(muc==null) {
                muc = ChatRoomManager.getInstance().joinRoom(receiverJid);
            }
            if(muc!=null) {
                muc.sendMessage(content);
            }
        }
        return retrunPlayResult;
    }

    /**
     * 发送presence包 -- 用来添加删除好友
     *
     * @param type
     * @param to
     * @throws Exception
     */
    protected void sendPresence(Presence.Type type, String to) throws Exception {
        // Used by presenceListener to answer subscription changes; it needs a connection, and
        // those callers catch any exception it throws.
        Packet packet = new Presence(type);
        packet.setTo(to);
        connection.sendPacket(packet);
    }


    /**
     * @param mConnListener the connectionListener to set
     */
    public void setmConnListener(ReconnectListener mConnListener) {
        // The stored listener is the one disconnect() removes, but the next connect() replaces it
        // with a new ReconnectListener.
        this.connectionListener = mConnListener;
    }

    /**
     * 发送在线状态
     */
    public void sendAvailablePresence() {
        // Group rooms are loaded even if the presence send fails, so loadGroupChats still runs
        // against the current connection.
        Presence presence = null;
        try {
            presence = new Presence(Presence.Type.available);
            if(connection!=null) {
                connection.sendPacket(presence);
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        loadGroupChats();
    }

    /**
     * 注销登陆
     */
    public void logout() {
        // Only removes listeners and clears the contact cache; the socket stays open until
        // disconnect() closes it after calling this.
        if (connection != null) {
            removeMessageListeners();
            ContactCache.getInstance().clear();
            //移除邀请监听
            MultiUserChat.removeInvitationListener(connection, invitationListener);
        }
    }
}
