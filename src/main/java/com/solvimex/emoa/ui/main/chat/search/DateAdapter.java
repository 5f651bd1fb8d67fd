/*
 * Renders one row per month for the search time list: the row title shows the month, and a nested
 * adapter chosen by searchType fills the embedded grid. In date mode the grid has seven columns of
 * DateTimeAdapter day cells, which receive the messages, id, user and names passed straight
 * through. In image mode it has four columns of thumbnails for the month's images. Any other
 * searchType leaves the grid's adapter unchanged.
 */
package com.solvimex.emoa.ui.main.chat.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solvimex.emoa.data.entity.DateBean;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.widget.NoScrollGridView;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.zjyd.R;

import java.util.List;

/**
 * 按月份分组的消息适配器
 */

public class DateAdapter extends ArrayAdapter<DateBean> {
    private Context context;
    private int layoutResource;
    private String searchType;

    /**
     * These fields are not read here except to be handed on to each DateTimeAdapter.
     */
    private String personSetupId;
    private User user;
    private String chatType;
    private String groupName;
    List<MsgContent> messages;


    /**
     * The last argument is stored as chatType and title as groupName; DateTimeAdapter uses both to
     * decide which chat to open.
     */
    public DateAdapter(Context context, int resource, List<DateBean> objects, String searchType, List<MsgContent> messages, String personSetupId, User user, String title,String singltOrGrop) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DateBean dateBean = getItem(position);
        View inflated_layout;
        // A recycled row is reused when one is given, and the grid adapter is replaced on every
        // call so the reused row shows its new month.
        if (convertView == null) {
            inflated_layout = LayoutInflater.from(context).inflate(layoutResource, parent, false);
        } else {
            inflated_layout = convertView;
        }

        TextView tvTime = inflated_layout.findViewById(R.id.tv_time);
        tvTime.setText(dateBean.getYearMonth());

        // The cast requires the row layout's grid to be a NoScrollGridView.
        GridView gridDateDay = (NoScrollGridView) inflated_layout.findViewById(R.id.listView_date_day);
        if (searchType.equals("date")) {
            gridDateDay.setNumColumns(7);
            DateTimeAdapter dayForMessageAdapter = new DateTimeAdapter(context, R.layout.em_item_find_message_type_date, dateBean.getDateTimeBeans(), searchType,messages,personSetupId, user,groupName,chatType);
            gridDateDay.setAdapter(dayForMessageAdapter);
        }
        if (searchType.equals("image")) {
            gridDateDay.setNumColumns(4);
            MessageImageAdapter dayForMessageAdapter = new MessageImageAdapter(context, R.layout.em_item_find_message_image, dateBean.getEmMessage());
            gridDateDay.setAdapter(dayForMessageAdapter);
        }
        return inflated_layout;
    }
}
