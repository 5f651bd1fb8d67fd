/*
 * Holds the icon, name and description views of one org tree row; the matching view binder fills
 * and clears these fields.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

class OrgTreeAdapter$ViewHolder {

    @BindView(com.solvimex.emoa.zjyd.R.id.iv_icon)
    ImageView iv_icon;
    @BindView(com.solvimex.emoa.zjyd.R.id.tv_desc)
    TextView tv_desc;
    @BindView(com.solvimex.emoa.zjyd.R.id.tv_name)
    TextView tv_name;
}
