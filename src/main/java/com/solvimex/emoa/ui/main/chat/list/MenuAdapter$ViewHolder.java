/*
 * Holds the title TextView of one menu row, filled by the matching view binder.
 */
package com.solvimex.emoa.ui.main.chat.list;

import android.widget.TextView;

import butterknife.BindView;

import com.solvimex.emoa.zjyd.R;

class MenuAdapter$ViewHolder {
  @BindView(R.id.tv_title)
  TextView mTvTitle;
}
