/*
 * Renders the day cells of one month grid and opens the chat at a tapped day. Each cell shows the
 * day number and is styled from DateUtils.isToday and the bean's message flag. A click looks up
 * the first message sent that day in the shared message list. It then starts ChatDialogActivity,
 * for either the single-chat user or the group, with that message id.
 */
package com.solvimex.emoa.ui.main.chat.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solvimex.emoa.data.entity.DateTimeBean;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.ui.main.chat.info.ChatDialogActivity;
import com.solvimex.emoa.utils.DateUtils;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.zjyd.R;

import java.util.List;

public class DateTimeAdapter extends ArrayAdapter<DateTimeBean> {
    private Context context;
    private int layoutResource;
    private String searchType;

    private String personSetupId;
    private User user;
    private String chatType;
    private String groupName;
    List<MsgContent> messages;

    public DateTimeAdapter(Context context, int resource, List<DateTimeBean> objects, String searchType, List<MsgContent> messages, String personSetupId, User user, String title,String singltOrGrop) {
        super(context, resource, objects);
        layoutResource = resource;
        this.context = context;
        this.searchType = searchType;
        this.messages = messages;
        this.personSetupId = personSetupId;
        this.user = user;
        this.groupName = title;
        this.chatType = singltOrGrop;
    }

    // id of the first message sent on the given day, 0 if there is none
    private Long findFirstMessageId(String currentDate) {
        // The match is the first one in the list's order, and that message decides where the
        // opened chat starts.
        Long value =0L;
        for (int i = 0; i < messages.size(); i++) {
            if (DateUtils.isSameDate(currentDate, messages.get(i).getSendTime())) {
                value = messages.get(i).getId();
                break;
            }
        }
        return value;
    }


    /**
     * For chatType "single" it opens the fragment's loaded user, with that user's own id and name
     * and the flag false. Any other value opens personSetupId under groupName with the flag true.
     * A null user makes the first branch throw, and the click handler then shows a toast.
     */
    private void openChat(DateTimeBean dateTimeBean) {
        String id = "";
        String name = "";
        boolean chatType = true;
        Long firstMessageId = findFirstMessageId(dateTimeBean.getYearMonthYear());

       // this.chatType is the field; the local chatType is the boolean flag passed to
       // createIntent.
       if (this.chatType.equals("single")) {
           id = user.getPersonSetupId();
           name = user.getName();
           chatType = false;
       } else {
           id = personSetupId;
           name = groupName;
       }
       context.startActivity(ChatDialogActivity.createIntent(getContext(), id, name, chatType, firstMessageId));
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DateTimeBean dateTimeBean = getItem(position);
        View inflated_layout;
        if (convertView == null) {
            inflated_layout = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        } else {
            inflated_layout = convertView;
        }

        TextView msgDay = inflated_layout.findViewById(R.id.tv_message_day);
        msgDay.setText(dateTimeBean.getDay());
        // Today's cell gets the blue circle and stays enabled whether or not it has messages.
        // Other days are enabled only when flagged 1 and are greyed and disabled otherwise.
        if (DateUtils.isToday(dateTimeBean.getYearMonthYear())) {
            msgDay.setTextColor(context.getResources().getColor(cn.norvavio.moffice.demo.R.color.white));
            msgDay.setBackgroundResource(R.drawable.bg_circle_blue);
            inflated_layout.setEnabled(true);
        } else {
            if (dateTimeBean.getIsHaveMessage() == 1) {
                msgDay.setTextColor(context.getResources().getColor(R.color.text_black));
                inflated_layout.setEnabled(true);
            } else {
                msgDay.setTextColor(context.getResources().getColor(R.color.alertex_dlg_driver_color));
                inflated_layout.setEnabled(false);
            }
            // Resetting the background to white lets a recycled cell that once showed today lose
            // the blue circle.
            msgDay.setBackgroundColor(context.getResources().getColor(cn.norvavio.moffice.demo.R.color.white));
        }
        // The listener is set on every cell, but a disabled view does not perform clicks, so only
        // enabled days open a chat.
        inflated_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception while opening, such as a missing user, is shown as a toast instead
                // of crashing the list.
                try {
                    openChat(dateTimeBean);
                } catch (Exception e) {
                    Toast.makeText(context, "不能跳转", Toast.LENGTH_LONG).show();
                }
            }
        });

        return inflated_layout;
    }
}
