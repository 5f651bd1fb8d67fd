/*
 * Pairs a display name with a Smack MultiUserChat handle; both are set once in the constructor and
 * only read afterwards.
 */
package com.solvimex.emoa.ui.main.chat.group;

import org.jivesoftware.smackx.muc.MultiUserChat;

public class GroupChatRoom {

    private String name;
    private MultiUserChat chat;

    public GroupChatRoom(String name, MultiUserChat chat) {
        this.name = name;
        this.chat = chat;
    }

    public String getName() {
        return name;
    }

    public MultiUserChat getChat() {
        return chat;
    }
}
