/*
 * Shows the groups as a vertical list and opens a member screen for the tapped group. onCreateView
 * binds the RecyclerView, makes a GroupFetchPresenterImpl if setPresenter supplied no presenter,
 * and asks it to fetch groups. The presenter answers through showGroups, which builds a
 * ContactsGroupAdapter over the returned list and keeps that list for clicks. onViewCreated builds
 * the click listener that showGroups hands to the adapter.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.data.entity.ContactsGroup;
import com.solvimex.emoa.utils.PresenterFactory;
import com.solvimex.emoa.zjyd.R;

import java.util.List;

/**
 * 通讯录，我的群组
 */

public class ContactsGroupFragment extends BaseFragment implements GroupFetchView {

    @BindView(R.id.rv_contactsGroup)
    RecyclerView rvContactsGroup;
    private GroupFetchPresenter presenter;
    private ContactsGroupAdapter groupAdapter;
    /**
     * Built in onViewCreated. showGroups passes whatever this holds at that moment to the adapter,
     * so a null value here leaves the rows without a click handler.
     */
    private ContactsGroupAdapter.OnItemClickListener itemClickListener;
    /**
     * The same list the adapter displays, so a clicked position indexes the group that is passed
     * to ContactsGroupPersonActivity.
     */
    private List<ContactsGroup> groups;
    Unbinder unbinder;

    /**
     * @param type 通讯录类型
     * @return ContactsGroupFragment
     */
    static public ContactsGroupFragment newInstance(int type) {
        ContactsGroupFragment result = new ContactsGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void setPresenter(GroupFetchPresenter presenter) {
        this.presenter = PresenterFactory.requireNonNull(presenter);
    }

    /**
     * 展示群组信息
     *
     * @param groups 群组列表
     */
    @Override
    public void showGroups(List<ContactsGroup> groups) {
        // The layout manager and adapter are recreated on every call, so each result replaces the
        // whole list rather than merging into it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvContactsGroup.setLayoutManager(layoutManager);
        this.groups = groups;
        groupAdapter = new ContactsGroupAdapter(getContext(), groups);
        rvContactsGroup.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(itemClickListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_contactsgroup, container, false);
        unbinder = ButterKnife.bind(this, view);

        // An activity may set a presenter through setPresenter before the view exists; a default
        // presenter bound to this view is made only when none was set.
        if (presenter == null) {
            presenter = new GroupFetchPresenterImpl(this);
        }

        // 获取所有的 群组列表
        presenter.fetchGroups();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        itemClickListener = new ContactsGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks that come before the first showGroups find groups null and do nothing.
                if (groups != null) {
                    startActivity(ContactsGroupPersonActivity.newIntent(getContext(), groups, position));
                }
            }
        };
    }

}
