/*
 * Fills a grid of group members with each user's avatar and name, followed by two fixed cells. The
 * add cell comes next, and the delete cell is last. getCount reports two more cells than the list
 * holds. getView picks the kind of cell by comparing the position with that count. Views are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.content.Context;
import android.text.TextUtils;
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

public class CrownPersonAdapter extends ObjectListAdapter<User> {

    public CrownPersonAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // For example, 3 users give 5 cells: positions 0 to 2 are users, 3 is the add cell and 4
        // is the delete cell. An empty list still shows both fixed cells.
        return super.getCount() + 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gv_group_user, parent, false);
            // The holder is built once per inflated view and stored in its tag, so recycled views
            // skip the view lookups.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only positions below count minus two map onto the list. With 3 users the count is 5, so
        // position 2 is a user and position 3 is not.
        if (position < getCount() - 2) {
            User user = getItem(position);
            // A user with no photo name gets the bundled default avatar instead of a download.
            if (TextUtils.isEmpty(user.getPhotoName())) {
                ImageLoader2.loadResourceBitmap(getContext(), R.mipmap.ic_avatar_default, holder.mItemImage);
            } else {
                // The avatar URL joins the app base URL, the person setup id and the photo update
                // time, so a newer photo time yields a different URL.
                String url = BuildProperties.appUrl + "base/personSetup/download?id=" + user.getPersonSetupId() + "&dataField=photoData&nameField=photoName&photoUpdateTime=" + user.getPhotoUpdateTime();
                ImageLoader2.loadImageWithCookie(getContext(), url, holder.mItemImage);
            }

            holder.mItemText.setText(user.getName());
        } else {
            // The cell's word replaces a user's name that a recycled view may still hold.
            if (position == getCount() - 1) {
                // The last position is the delete cell.
                ImageLoader2.loadResourceBitmap(getContext(), R.mipmap.ic_subtract, holder.mItemImage);
                holder.mItemText.setText("删除");
            } else if (position == getCount() - 2) {
                // The second-to-last position is the add cell.
                ImageLoader2.loadResourceBitmap(getContext(), R.mipmap.ic_user_add, holder.mItemImage);
                holder.mItemText.setText("添加");
            }
        }
        return convertView;
    }

    /**
     * Its two fields are filled when the constructor calls ButterKnife.bind, which goes through
     * the generated binder that looks up item_image and item_text.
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
