package com.solvimex.emoa.ui.login;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

/**
 * The fields are assigned by HistoryAdapter$ViewHolder$$ViewBinder, so they must not become
 * private.
 */
class HistoryAdapter$ViewHolder {
    @BindView
    ImageView ivDelete;
    @BindView
    TextView tvText;
}
