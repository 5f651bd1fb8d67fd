/*
 * Shows the empty-group layout with a button that opens GroupCreateActivity for a result. When a
 * result comes back with code 200, the fragment passes 200 to its host activity and closes it.
 * Views are bound in onCreateView and released in onDestroyView, so unbinder must be set before
 * the view is destroyed.
 */
package com.solvimex.emoa.ui.main.chat.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.zjyd.R;

public class NoGroupFragment extends BaseFragment {

    Unbinder unbinder;

    public static NoGroupFragment newInstance() {
        Bundle args = new Bundle();
        NoGroupFragment fragment = new NoGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is compared, not the 201 request code sent in onCreateGroup, so a 200
        // result from any child started by this fragment finishes the host.
        if (resultCode == 200) {
            getActivity().setResult(200);
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_none_group, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick
    public void onCreateGroup() {
        startActivityForResult(GroupCreateActivity.newIntent(getContext()), 201);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
