package com.solvimex.emoa.ui.main.contacts;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

/**
 * These field names must match the ones assigned and cleared in
 * OrgTreeAdapter$ViewHolder$$ViewBinder.
 */
class OrgTreeAdapter$ViewHolder {

    @BindView
    ImageView iv_icon;
    @BindView
    TextView tv_desc;
    @BindView
    TextView tv_name;
}
