/*
 * Keeps a process-wide cache of joined multi-user chat rooms keyed by room name, joins rooms
 * through RoomJoiner on the shared XMPP connection, and lists a room's owners other than the
 * current user. The map is static, so every instance and caller sees the same rooms. joinRoom adds
 * a room to it when the join succeeds, and removeRoom is the only way an entry leaves it.
 */
package com.solvimex.emoa.xmpp;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class ChatRoomManager {
	
	private static ChatRoomManager instance=null;
	/**
	 * Static, so the cache is shared by every instance; getRooms hands out this same map rather
	 * than a copy.
	 */
	private static HashMap<String,MultiUserChat> rooms = new HashMap<String,MultiUserChat>();
	private static List<String> pendingIds = new ArrayList<String>();
	public static ChatRoomManager getInstance(){
		if(instance==null){
			instance = new ChatRoomManager();
		}
		return instance;
	}
	
	public void addRoom(String roomId, MultiUserChat room){
		rooms.put(roomId, room);
	}
	
	public void removeRoom(String roomId){
		rooms.remove(roomId);
	}
	public List<String> getOwnerIds(MultiUserChat multiUserChat){
		// Each owner JID is cut at its first '@', so "p7@host/res" gives "p7", and the current
		// user's id is then dropped. A null room gives an empty list. So does any of the three
		// caught exceptions, which all come from getOwners before the loop adds anything.
		List<String> aclIds = new ArrayList<String>();
		String curPersonId = AppConfig.userInfo.getPersonSetupId();
		if(multiUserChat!=null){
			Collection<Affiliate> acl = null;
			try {
				acl = multiUserChat.getOwners();
				if(acl!=null){
					Iterator<Affiliate> aclIterator = acl.iterator();
					while(aclIterator.hasNext()){
						Affiliate affiliate = aclIterator.next();
						String from = affiliate.getJid();
						String id = from.split("@")[0];
						if(!id.equals(curPersonId))
							aclIds.add(id);
					}
				}
			} catch (SmackException.NoResponseException e) {
				e.printStackTrace();
			} catch (XMPPException.XMPPErrorException e) {
				e.printStackTrace();
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			}
		}
		return aclIds;
	}
	
	public MultiUserChat getRoom(String roomId){
		return rooms.get(roomId);
	}
	
	public HashMap<String, MultiUserChat> getRooms(){
		return rooms;
	}
	
	public MultiUserChat joinRoom(String roomName){
		MultiUserChat multiChat = null;
		XmppManager xmppManager = XmppManager.getInstance(SolvimexApplication.getAppContext());
		XMPPConnection connection = xmppManager.getConnection();
		RoomJoiner joiner = new RoomJoiner(connection);
		try {
			// The connection's own user string is passed as the nickname. A null result from
			// RoomJoiner is not cached and is returned as is.
			multiChat = joiner.join(connection.getUser(), roomName, "123");
			if(multiChat != null){
				ChatRoomManager.getInstance().addRoom(roomName, multiChat);
			}
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return multiChat;
	}
}
