/*
 * Binds chat and notice rows to a list. getView fills the name, time, summary and unread badge of
 * each row, and summary turns the stored message JSON into one line of text. Every data refresh
 * also sums the unread counts of all rows and posts that total on EventBus as a "chat"
 * MessageCount.
 */
package com.solvimex.emoa.ui.main.chat.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvimex.emoa.base.common.adapter.ObjectListAdapter;
import com.solvimex.emoa.utils.DateUtils2;
import com.solvimex.emoa.data.bus.MessageCount;
import com.solvimex.emoa.xmpp.MessageJson;
import com.solvimex.emoa.xmpp.MsgNotice;
import com.solvimex.emoa.zjyd.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息列表适配器：每个会话或通知一行，第一行是会话名和时间，第二行是最后一条消息的摘要和未读数。
 */
public class ChatAdapter extends ObjectListAdapter<MsgNotice> {

    public ChatAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row; the views are looked up again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_list, parent, false);
        }
        MsgNotice notice = getItem(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_chat_name);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_chat_time);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_chat_content);
        TextView tvCount = (TextView) convertView.findViewById(R.id.tv_chat_count);
        // A null name or save time shows as empty text.
        tvName.setText(notice.getFrom() == null ? "" : notice.getFrom());
        tvTime.setText(notice.getSaveTime() == null ? "" : DateUtils2.formatChatTime(notice.getSaveTime()));
        tvContent.setText(summary(notice));
        tvCount.setText(String.valueOf(notice.getCount()));
        // The badge is hidden when the count is 0 or less.
        tvCount.setVisibility(notice.getCount() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * 列表刷新后把各行未读数之和告诉主界面（MainActivity.onGetMessage 显示在消息页的角标上）。
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        MessageCount unread = new MessageCount("chat");
        // For example, rows with counts 2, 0 and 5 post a total of 7.
        for (MsgNotice notice : getItems()) {
            unread.setTotalCount(unread.getTotalCount() + notice.getCount());
        }
        // Posted on every refresh, even when the list is empty and the total is 0.
        EventBus.getDefault().post(unread);
    }

    /**
     * Type 3 is a chat: the last message by its kind. Types 4 and 5 (待办、会议回执) hold
     * "id-title" as content, and the part after the first '-' is shown.
     */
    private String summary(MsgNotice notice) {
        if (notice.getContent() == null) {
            return "";
        }
        // nickName, timestamp, content, type
        String[] parts = MessageJson.parseJson(notice.getContent());
        String text = parts[2] == null ? "" : parts[2];
        // Any type other than 3 takes the text after the first dash, for example "88-Quarterly
        // report" becomes "Quarterly report"; text without a dash is returned whole.
        if (notice.getType() != 3) {
            int index = text.indexOf('-');
            return index >= 0 ? text.substring(index + 1) : text;
        }
        // Image, file, audio and withdraw kinds get a fixed label; any other kind keeps its
        // content text.
        if ("img".equals(parts[3])) {
            text = "[图片]";
        } else if ("file".equals(parts[3])) {
            text = "[文件]";
        } else if ("audio".equals(parts[3])) {
            text = "[语音]";
        } else if ("toWithdraw".equals(parts[3])) {
            text = "撤回了一条消息";
        }
        // Group chats (isCrowd 1) prefix the sender's nickname, for example "nick: [图片]"; without
        // a nickname there is no prefix.
        if (notice.getIsCrowd() == 1 && parts[0] != null && parts[0].length() > 0) {
            text = parts[0] + ": " + text;
        }
        return text;
    }
}
