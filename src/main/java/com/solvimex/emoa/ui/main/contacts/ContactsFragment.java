/*
 * Hosts the contacts screen as a fragment whose layout holds one FrameLayout, and places a
 * ContactsOrgFragment child built from its own arguments into it. The factories store the contacts
 * type under "TYPE" and a MsgContent under "msgContent". addOrgFragment reads both back, so the
 * arguments must be set before the view is created. Views are bound in onCreateView and released
 * in onDestroyView through the stored Unbinder. onViewCreated then adds the child fragment or
 * reuses an existing one.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.zjyd.R;

public class ContactsFragment extends BaseFragment {


    @BindView(R.id.contacts_frameLayout)
    FrameLayout frameLayout;
    Unbinder unbinder;
    /**
     * Set by addOrgFragment. refreshOrgFragment dereferences it, so refresh must come after the
     * view has been created at least once.
     */
    ContactsOrgFragment orgFragment;

    /**
     * @param type 通讯录类型
     * @return ContactsFragment
     */
    static public ContactsFragment newInstance(int type) {
        Bundle args = new Bundle();
        ContactsFragment fragment = new ContactsFragment();
        args.putInt("TYPE", type);
        // A fresh MsgContent is stored rather than nothing, so the org fragment receives a content
        // object from this factory as well.
        args.putSerializable("msgContent", new MsgContent());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param type       通讯录类型
     * @param msgContent 传给通讯录的消息内容
     * @return ContactsFragment
     */
    static public ContactsFragment newInstanceWithContent(int type, MsgContent msgContent) {
        Bundle args = new Bundle();
        ContactsFragment fragment = new ContactsFragment();
        args.putInt("TYPE", type);
        args.putSerializable("msgContent", msgContent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 刷新org fragment方法
     */
    public void refreshOrgFragment() {
        orgFragment.reload();
    }

    /**
     * Adds an org fragment unless one is already held in the container. onViewCreated calls this
     * every time the view is created.
     */
    public void addOrgFragment() {
        orgFragment = ContactsOrgFragment.newInstance(getArguments().getInt("TYPE"),
                (MsgContent) getArguments().getSerializable("msgContent"));
        // This uses the child fragment manager, so R.id.contacts_frameLayout is looked up in this
        // fragment's view hierarchy.
        FragmentManager manager = getChildFragmentManager();
        Fragment existing = manager.findFragmentById(R.id.contacts_frameLayout);
        // After a configuration change the child manager can restore the earlier child. Reusing it
        // keeps a second fragment from stacking in the same container, and the newly built
        // instance is then dropped.
        if (existing instanceof ContactsOrgFragment) {
            orgFragment = (ContactsOrgFragment) existing;
        } else {
            manager.beginTransaction().add(R.id.contacts_frameLayout, orgFragment).commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls frameLayout through the holder made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addOrgFragment();

    }


}
