/*
 * Holds the two views of a history list row; the generated view binder fills them in.
 */
package com.solvimex.emoa.ui.login;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

class HistoryAdapter$ViewHolder {
    @BindView(com.solvimex.emoa.zjyd.R.id.iv_delete)
    ImageView ivDelete;
    @BindView(cn.norvavio.moffice.demo.R.id.tv_text)
    TextView tvText;
}
