/*
 * Lists SelectorItem entries under a title and lets the user toggle them in single or multi select
 * mode, always keeping at least one selected. On save it hands the items back to the hosting
 * activity. Title, items and mode come from the fragment arguments, so the arguments must be set
 * before the view is created.
 */
package com.solvimex.emoa.ui.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.ui.common.adapter.SelectorAdapter;
import com.solvimex.emoa.ui.common.adapter.SelectorItem;
import com.solvimex.emoa.widget.NoScrollListView;
import com.solvimex.emoa.widget.dialog.ToastUtil;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

public class SelectorFragment extends BaseFragment {
    @BindView(R.id.tv_what2choose)
    TextView mTvWhat2choose;
    @BindView(R.id.lv_selectors)
    NoScrollListView mLvSeletors;
    @BindView(R.id.btn_save_selector)
    Button mBtnSaveWorkDay;

    private boolean singleSelect;
    private SelectorAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_selector_common, container, false);
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    private void setupList() {
        // These keys must match the ones the creator put in the arguments; a missing boolean reads
        // as false, which means multi select.
        String selectorTitle = getArguments().getString("selector title");
        ArrayList<SelectorItem> selectorList = getArguments().getParcelableArrayList("selector list");
        singleSelect = getArguments().getBoolean("is single select");
        mTvWhat2choose.setText(selectorTitle);
        // The adapter is built over the item list from the arguments; onItemClick changes the
        // selected flags on these objects directly.
        adapter = new SelectorAdapter(getActivity(), selectorList);
        mLvSeletors.setAdapter(adapter);
    }

    @OnItemClick(R.id.lv_selectors)
    void onItemClick(int position){
        SelectorItem item = adapter.getItem(position);
        if (item.isSelected()){
            item.setSelected(false);
        } else {
            // In single select mode every other item is cleared first, so exactly one stays
            // selected.
            if (singleSelect) {
                for (SelectorItem other : adapter.getDataList()) {
                    other.setSelected(false);
                }
            }
            item.setSelected(true);
        }
        // 至少要保留一个选中项
        boolean setAuth = true;
        // Nothing is selected only after the last selected item was just cleared. For example, in
        // single select with item 2 on, tapping item 2 clears it, the loop finds none left, and it
        // is set again.
        for (SelectorItem item2 : adapter.getDataList()){
            if (item2.isSelected()){
                setAuth = false;
                break;
            }
        }
        // The refresh is skipped because the item is back in the state the list already shows.
        if (setAuth){
            ToastUtil.showBottomToast("工作日不能为空！");
            item.setSelected(true);
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_save_selector)
    void onSavedChoose(){
        // The hosting activity must implement SelectorResultListener, or the cast throws
        // ClassCastException.
        List<SelectorItem> selections = adapter.getItems();
        ((SelectorResultListener)getActivity()).onChoicesSaved(selections);
    }
}
