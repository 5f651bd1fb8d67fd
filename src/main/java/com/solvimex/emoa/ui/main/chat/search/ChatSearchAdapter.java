/*
 * Shows one matching chat message per row, in the platform's two-line list item. The first line is
 * the sender's nickname and the send time, and the second is the message text, both taken from the
 * JSON content.
 */
package com.solvimex.emoa.ui.main.chat.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvimex.emoa.base.common.adapter.ObjectListAdapter;
import com.solvimex.emoa.xmpp.MessageJson;
import com.solvimex.emoa.xmpp.MsgContent;

/**
 * 聊天记录搜索结果适配器：每条消息一行，第一行是发送人和发送时间，第二行是消息内容。
 */
public class ChatSearchAdapter extends ObjectListAdapter<MsgContent> {

    public ChatSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform's two-line layout provides text1 and text2, so no app layout is needed.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        MsgContent msgContent = getItem(position);
        // nickName, timestamp, content, type
        String[] parts = MessageJson.parseJson(msgContent.getContent());
        // A null send time becomes empty, so the first line is for example "nick  " with only the
        // nickname.
        String time = msgContent.getSendTime() == null ? "" : msgContent.getSendTime();
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(parts[0] + "  " + time);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(parts[2]);
        return convertView;
    }
}
