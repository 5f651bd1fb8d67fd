/*
 * Renders the home page choices as list rows, each with an icon and a title, and marks at most one
 * row with a check image. The selected index lives in the adapter, starts at -1 (none) and is set
 * by the owning fragment. getView compares each row position with it, so the owner must refresh
 * the list after changing it for the mark to move.
 */
package com.solvimex.emoa.ui.setting.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.emoa.base.common.adapter.ObjectListAdapter;
import com.solvimex.emoa.data.entity.MainSettingBean;
import com.solvimex.emoa.zjyd.R;

import ren.solid.skinloader.attr.DynamicAttr;

import java.util.ArrayList;
import java.util.List;

import ren.solid.skinloader.base.SkinBaseActivity;

public class MainSettingAdapter extends ObjectListAdapter<MainSettingBean> {

    private int selectedPosition = -1;

    public MainSettingAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a row is inflated only when no convertView is offered, and otherwise
        // the holder kept in its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_lv_main_setting, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MainSettingBean bean = getItem(position);
        viewHolder.ivLogo.setImageResource(bean.getImage());
        viewHolder.tvTitle.setText(bean.getTitle());
        if (position == selectedPosition) {
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
            List<DynamicAttr> list = new ArrayList<>();
            // The check image is registered as a skin attribute so the skin loader can restyle it.
            // The cast requires the adapter's context to be a SkinBaseActivity.
            list.add(new DynamicAttr("background", R.mipmap.ic_check));
            ((SkinBaseActivity) getContext()).dynamicAddView(viewHolder.ivSelect, list);
        } else {
            // Recycled rows must hide the mark explicitly, or a check drawn for an earlier row
            // would show on another one.
            viewHolder.ivSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    static class ViewHolder {

        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_select)
        ImageView ivSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
