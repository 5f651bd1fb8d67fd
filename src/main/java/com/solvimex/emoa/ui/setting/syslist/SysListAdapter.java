/*
 * Shows organization names as list rows and puts a visible check icon on the row whose name equals
 * the selected name.
 */
package com.solvimex.emoa.ui.setting.syslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.emoa.base.common.adapter.ObjectListAdapter;
import com.solvimex.emoa.zjyd.R;

import java.util.List;

public class SysListAdapter extends ObjectListAdapter<String> {
    private List<String> orgs;
    /**
     * Compared with equals against each row's name, so a null value leaves every row without an
     * icon.
     */
    String selectedOrg;

    public SysListAdapter(Context context, List<String> orgs, String author) {
        super(context, orgs);
        this.orgs = orgs;
        this.selectedOrg = author;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_sys, parent, false);
            // A new row stores its holder in the tag, and recycled rows reuse that holder, so each
            // row view's children are looked up only once.
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        String org = orgs.get(position);
        holder.tvName.setText(org);
        if (org.equals(selectedOrg)) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            // Recycled rows may still show the icon from an earlier position, so it is reset here.
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_select)
        ImageView ivSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
