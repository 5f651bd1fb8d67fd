/*
 * Renders a list of User entries as contact rows and reuses each row's ViewHolder through the view
 * tag. A user whose type is "2" shows only its name. Other users show their name, and when
 * showCurrentDept is set they also show an icon; every row after the first is labelled as the
 * current department, and its name is recolored through the skin loader. The text color is reset
 * on each bind because a recycled row may carry a skinned color from an earlier position.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.emoa.base.common.adapter.ObjectListAdapter;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.zjyd.R;

import ren.solid.skinloader.attr.DynamicAttr;

import java.util.ArrayList;
import java.util.List;

import ren.solid.skinloader.base.SkinBaseActivity;

/**
 * 通讯录部门适配器
 */
public class ContactsOrgAdapter extends ObjectListAdapter<User> {

    /**
     * Affects only users whose type is not "2". It is read on each getView, so a change shows once
     * rows are bound again.
     */
    public boolean showCurrentDept = false;

    public ContactsOrgAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_contacts_org, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvOrgName.setTextColor(holder.defaultNameColors);
        User user = getItem(position);
        if ("2".equals(user.getType())) {
            holder.view_divider.setVisibility(View.GONE);
            holder.tvOrgName.setText(user.getName());
        } else {
            holder.tvOrgName.setText(user.getName());
            holder.view_divider.setVisibility(View.GONE);
            if (showCurrentDept) {
                holder.ivIcon.setVisibility(View.VISIBLE);
                // Position 0 keeps a plain name. Position 1 also gets the divider, which separates
                // it from row 0.
                if (position == 0) {
                    holder.tvCurrentDept.setVisibility(View.GONE);
                    holder.ivCurrentIcon.setVisibility(View.GONE);
                } else {
                    if (position == 1) {
                        holder.view_divider.setVisibility(View.VISIBLE);
                    }
                    holder.tvOrgName.setText("我所在部门：" + user.getName());
                    // The adapter's context must be a SkinBaseActivity, or this cast throws
                    // ClassCastException.
                    SkinBaseActivity baseActivity = (SkinBaseActivity) getContext();
                    List<DynamicAttr> skinItems = new ArrayList<>();
                    skinItems.add(new DynamicAttr("textColor", cn.norvavio.moffice.demo.R.color.colorPrimary));
                    // 使用动态加载皮肤，这段代码主要处理holder.tvOrgName这个控件
                    baseActivity.dynamicAddView(holder.tvOrgName, skinItems);
                    holder.tvCurrentDept.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_org_name)
        TextView tvOrgName;
        @BindView(R.id.tv_current_dept)
        TextView tvCurrentDept;
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.iv_current_icon)
        ImageView ivCurrentIcon;
        @BindView(R.id.view_divider)
        View view_divider;
        ColorStateList defaultNameColors;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Captured once from the freshly inflated layout, before any skin color is applied, so
            // getView can restore the row's original color.
            defaultNameColors = tvOrgName.getTextColors();
        }
    }
}
