/*
 * Shows the feedback information as a single padded TextView whose text ViewUtils.appendHotline
 * fills in.
 */
package com.solvimex.emoa.ui.setting.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.utils.ViewUtils;

/**
 * 意见反馈：和系统设置里的“意见反馈”对话框一样，只显示反馈方式和可点击拨打的客服电话。
 */
public class FeedbackFragment extends BaseFragment {

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView tvContent = new TextView(inflater.getContext());
        // Turns 16 dp into pixels; for example, a density of 2.0 gives 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tvContent.setPadding(padding, padding, padding, padding);
        ViewUtils.appendHotline(tvContent, getActivity());
        return tvContent;
    }
}
