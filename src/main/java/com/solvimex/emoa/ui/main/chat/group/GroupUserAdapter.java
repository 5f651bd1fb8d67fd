/*
 * Feeds a grid of group members: each User cell shows the member's photo, loaded through
 * ImageLoader2.loadImageWithCookie from a download URL under BuildProperties.appUrl, together with
 * the member's name. A trailing cell shows an add icon instead. getView reuses recycled cells
 * through a ViewHolder kept in the view's tag, and it picks the add cell by comparing the position
 * with getCount.
 */
package com.solvimex.emoa.ui.main.chat.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.emoa.base.common.adapter.ObjectListAdapter;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.utils.ImageLoader2;
import com.solvimex.emoa.zjyd.R;

public class GroupUserAdapter extends ObjectListAdapter<User> {

    public GroupUserAdapter(Context context) {
        super(context);
    }

    // One extra cell at the end for the "add member" button
    @Override public int getCount() {
        return super.getCount() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gv_group_user, parent, false);
            // Storing the holder in the tag lets later passes over a recycled view skip the view
            // lookups.
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // With three members getCount is 4, so positions 0 to 2 show members and position 3 is the
        // add cell. An empty list gives a single cell, the add cell, and getItem is never called
        // for it.
        if (position != getCount() - 1) {
            User user = getItem(position);
            // The photo is keyed by the member's personSetupId; ChatPersonDetailFragment builds
            // the same URL pattern.
            String url = BuildProperties.appUrl + "base/personSetup/download?id=" + user.getPersonSetupId() + "&dataField=photoData&nameField=photoName";
            ImageLoader2.loadImageWithCookie(getContext(), url, viewHolder.mItemImage);
            viewHolder.mItemText.setText(user.getName());
        } else {
            ImageLoader2.loadResourceBitmap(getContext(), R.mipmap.ic_user_add, viewHolder.mItemImage);
            // The cell's word replaces a member's name that a recycled view may still show.
            viewHolder.mItemText.setText("添加");
        }

        return convertView;
    }

    /**
     * Holds one cell's image and label, filled by ButterKnife.bind in the constructor.
     */
    static class ViewHolder {

        @BindView(R.id.item_image)
        ImageView mItemImage;

        @BindView(R.id.item_text)
        TextView mItemText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
