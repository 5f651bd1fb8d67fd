/*
 * Fills the rows of the group picker list from GroupChatRoom items. Each row shows the room
 * subject, turned into a title by XmppManager.roomTitle. It also shows the owner count from
 * ChatRoomManager as "(n人)" and a portrait combined from owner photos fetched from the app server.
 * Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.solvimex.emoa.ui.main.chat.group;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.emoa.base.common.adapter.ObjectListAdapter;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.xmpp.ChatRoomManager;
import com.solvimex.emoa.xmpp.XmppManager;
import com.solvimex.emoa.zjyd.R;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.List;

import org.jivesoftware.smackx.muc.MultiUserChat;

public class ChooseGroupAdapter extends ObjectListAdapter<GroupChatRoom> {
    public ChooseGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and given a new holder only when no recycled view is passed in;
        // otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_lv_choose_group, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupChatRoom item = getItem(position);
        MultiUserChat chat = item.getChat();
        // A null subject sets an empty name, so a recycled row does not keep the previous room's
        // title.
        if (chat.getSubject() != null) {
            holder.mTvCrownName.setText(XmppManager.roomTitle(chat.getSubject()));
        } else {
            holder.mTvCrownName.setText("");
        }
        // The count covers every owner. For example, six owners show "(6人)" even though only four
        // photos are drawn.
        List<String> owners = ChatRoomManager.getInstance().getOwnerIds(chat);
        holder.mTvCrownCount.setText("(" + owners.size() + "人)");
        if (owners.size() > 0) {
            // at most four avatars are combined into the group portrait
            int size = owners.size() > 4 ? 4 : owners.size();
            String[] url = new String[size];
            // The loop runs over all owners but writes only indices 0 to 3, which matches the
            // array length. With six owners, url holds the first four.
            for (int i = 0; i < owners.size(); i++) {
                if (i < 4) {
                    // Each URL asks the server's person download endpoint for that owner's
                    // photoData field.
                    url[i] = BuildProperties.appUrl +
                            "base/personSetup/download?id=" + owners.get(i) +
                            "&dataField=photoData&nameField=photoName";
                }
            }
            // The photos are merged into one bitmap and set on the row's image view, with the
            // default avatar as placeholder.
            com.othershe.combinebitmap.CombineBitmap.init(getContext())
                    .setLayoutManager(new com.othershe.combinebitmap.layout.WechatLayoutManager())
                    .setSize(20)
                    .setGap(0)
                    .setGapColor(Color.parseColor("#E8E8E8"))
                    .setPlaceholder(R.mipmap.ic_avatar_default)
                    .setUrls(url)
                    .setImageView(holder.mIvPortrait)
                    .build();
        } else {
            // With no owners, the default avatar replaces any image left over from a recycled row.
            holder.mIvPortrait.setImageResource(R.mipmap.ic_avatar_default);
        }

        return convertView;
    }

    /**
     * Holds one row's views; the constructor fills the fields through ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.iv_portrait)
        CircularImageView mIvPortrait;
        @BindView(R.id.tv_crown_name)
        TextView mTvCrownName;
        @BindView(R.id.tv_crown_count)
        TextView mTvCrownCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
