/*
 * Shows the members of one group in a grid. The factory stores the group list and the selected
 * index in the arguments. onCreateView binds the GridView, creates a GroupUsersPresenterImpl
 * unless setPresenter supplied one, reads the group at that index and asks the presenter to load
 * users for its id. Results come back through showGroupUsers, which puts them in a new
 * GroupGridAdapter.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.data.entity.ContactsGroup;
import com.solvimex.emoa.data.vo.ContractsGroupGridViewResponse;
import com.solvimex.emoa.utils.PresenterFactory;
import com.solvimex.emoa.zjyd.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactsGroupPersonFragment extends BaseFragment implements GroupUsersView {

    @BindView(R.id.gv_tg_photo)
    GridView mGridView;
    private List<ContactsGroup> groups;
    private GroupUsersPresenter presenter;
    Unbinder unbinder;

    /**
     * 群组成员
     */
    private GroupGridAdapter adapter;
    /**
     * Index into groups. It must be within the list's bounds, since onCreateView calls
     * groups.get(position) without a check.
     */
    private int position;

    /**
     * @param groups 群组列表
     * @param position 当前分组在列表中的位置
     * @return Fragment
     */
    static public ContactsGroupPersonFragment newInstance(List<ContactsGroup> groups, int position) {
        ContactsGroupPersonFragment result = new ContactsGroupPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) groups);
        bundle.putInt("position", position);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void setPresenter(GroupUsersPresenter presenter) {
        this.presenter = PresenterFactory.requireNonNull(presenter);
    }

    @Override
    public void showGroupUsers(List<ContractsGroupGridViewResponse.VoBean> data) {
        // Each call replaces the grid's adapter, so a later result discards what was shown before.
        adapter = new GroupGridAdapter(getContext(), data);
        mGridView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contactsgroupperson, container, false);
        unbinder = ButterKnife.bind(this, view);

        if (presenter == null) {
            presenter = new GroupUsersPresenterImpl(this);
        }

        groups = (List<ContactsGroup>) getArguments().getSerializable("list");
        position = getArguments().getInt("position");
        // The presenter takes a list of ids, but only the selected group's id is sent, so exactly
        // one group's users are requested.
        List<String> ids = new ArrayList<>();
        ids.add(groups.get(position).getId());
        presenter.loadGroupUsers(ids);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases mGridView through the holder made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
