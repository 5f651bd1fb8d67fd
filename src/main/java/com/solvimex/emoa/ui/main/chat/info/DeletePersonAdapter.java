/*
 * Lists group members as selectable rows. Each row shows a server avatar, the name, the phone
 * number, and the last part of the organisation name. A tick or empty icon follows each user's
 * select flag. getView reads only the User objects, so callers change the selection by flipping
 * that flag and calling notifyDataSetChanged.
 */
package com.solvimex.emoa.ui.main.chat.info;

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
import com.solvimex.emoa.utils.StringUtils3;
import com.solvimex.emoa.zjyd.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class DeletePersonAdapter extends ObjectListAdapter<User> {

    public DeletePersonAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_contacts_user, parent, false);
            // The holder lives in the view's tag, so a recycled view reuses its looked-up
            // children.
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        User user = getItem(position);

        // The selection icon is always shown, and the letter header is always hidden further down,
        // so recycled rows never keep another state.
        holder.mIvSelect.setVisibility(View.VISIBLE);
        holder.mTvName.setText(user.getName());
        // Unlike the grid adapter, this URL carries no photo update time.
        String url = BuildProperties.appUrl + "base/personSetup/download?id=" + user.getPersonSetupId() + "&dataField=photoData&nameField=photoName";
        ImageLoader2.loadImageWithCookie(getContext(), url, holder.mTvCircleName);


        String phone = user.getMobilephone();
        // An empty phone or the literal text "null" in any case is shown as blank.
        if (StringUtils3.isEmpty(phone) || "null".equalsIgnoreCase(phone)) {
            phone = "";

        }
        holder.mTvPhone.setText(phone);
        // The organisation name is split on dashes and its last segment is kept. For example,
        // "A-B-C" shows "C", and a name with no dash shows whole.
        String[] dept = user.getOrgfullname().split("-");
        String txtDept = dept[dept.length - 1];
        // A last segment reading "null" in any case is shown as blank.
        if (txtDept.equalsIgnoreCase("null")) {
            txtDept = "";
        }
        holder.mTvDept.setText(txtDept);
        // The icon mirrors the user's select flag, which the fragment toggles on tap.
        if (user.isSelect()) {
            holder.mIvSelect.setImageResource(R.mipmap.ic_select);
        } else {
            holder.mIvSelect.setImageResource(R.mipmap.ic_un_select);
        }

        holder.mTvLetter.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Its fields are filled by ButterKnife.bind through the generated binder, so the layout must
     * contain all six ids.
     */
    static class ViewHolder {
        @BindView(R.id.tv_letter)
        TextView mTvLetter;
        @BindView(R.id.iv_select)
        ImageView mIvSelect;
        @BindView(R.id.tv_circle_name)
        CircularImageView mTvCircleName;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_phone)
        TextView mTvPhone;
        @BindView(R.id.tv_dept)
        TextView mTvDept;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
