/*
 * Grid adapter that shows one cell per group member, with a name and an avatar, and reuses cell
 * views through a holder kept in each view's tag. Members with a photo name get their picture from
 * the server with cookies; the rest get the default avatar.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.vo.ContractsGroupGridViewResponse;
import com.solvimex.emoa.utils.ImageLoader2;
import com.solvimex.emoa.zjyd.R;

import java.util.List;

public class GroupGridAdapter extends BaseAdapter {
    private List<ContractsGroupGridViewResponse.VoBean> voList;
    private Context context;

    public GroupGridAdapter(Context context, List<ContractsGroupGridViewResponse.VoBean> voList) {
        this.context = context;
        this.voList = voList;
    }

    @Override
    public int getCount() {
        return voList.size();
    }

    @Override
    public Object getItem(int position) {
        return voList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder h;
        // A new cell is inflated and its holder cached in the tag; recycled cells reuse the holder
        // and skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gridview_contactsgp, null);
            h = new GridItemHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (GridItemHolder) convertView.getTag();
        }
        ContractsGroupGridViewResponse.VoBean vo = voList.get(position);
        h.name.setText(vo.getName());
        if (vo.getPhotoName() != null) {
            // The URL carries the person setup id and the photo update time, so a changed update
            // time yields a different URL.
            String photpUrl = BuildProperties.appUrl + "base/personSetup/download?id=" + vo.getPersonSetupId() + "&dataField=photoData&nameField=photoName&photoUpdateTime=" + vo.getPhotoUpdateTime();
            ImageLoader2.loadImageWithCookie(context, photpUrl, h.icon);
        }else {
            // Setting the default here also replaces any photo a recycled cell still shows from an
            // earlier position.
            Glide.with(context).load(R.mipmap.ic_avatar_default).into(h.icon);
        }
        return convertView;
    }

    class GridItemHolder {
        ImageView icon;
        TextView name;

        GridItemHolder(View v) {
            icon = v.findViewById(R.id.iv_gp_icon);
            name = v.findViewById(R.id.tv_gp_name);
        }
    }
}
