/*
 * Joins a multi-user chat room on the connection given at construction and returns the joined
 * room. It returns null when there is no connection or when the join throws an XMPPException;
 * no-response and not-connected errors propagate to the caller.
 */
package com.solvimex.emoa.xmpp;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class RoomJoiner {

	XMPPConnection connection;

	public RoomJoiner(XMPPConnection connection) {
		this.connection = connection;
	}

	public MultiUserChat join(String userName, String roomName,
			String userPasswd) throws SmackException.NoResponseException, SmackException.NotConnectedException {
		if (connection == null)
			return null;
		MultiUserChat multiUserChat;
		try {
			multiUserChat = new MultiUserChat(connection, roomName
					+ "@conference." + connection.getServiceName());
			DiscussionHistory discussionHistory = new DiscussionHistory();
			// Setting zero characters of history asks the room to send no earlier messages on
			// join.
			discussionHistory.setMaxChars(0);
			multiUserChat.join(userName, userPasswd, discussionHistory,
					SmackConfiguration.getDefaultPacketReplyTimeout());
			String msg = "会议室【" + roomName + "】加入成功........";
			return multiUserChat;
		} catch (XMPPException e) {
			e.printStackTrace();
			String msg = "会议室【" + roomName + "】加入失败........";
			return null;
		}

	}
}
