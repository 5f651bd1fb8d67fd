/*
 * Lists the group chat rooms that ChatRoomManager currently holds and opens a chat for the one
 * tapped. When the view is created, loadGroups copies the rooms into groups and the adapter is
 * filled from that list. A tap reads the room back from the adapter, takes a display name from its
 * subject, starts the chat screen and closes the host activity. The binding made in onCreateView
 * is released in onDestroyView.
 */
package com.solvimex.emoa.ui.main.chat.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.ui.main.chat.info.ChatDialogActivity;
import com.solvimex.emoa.xmpp.ChatRoomManager;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smackx.muc.MultiUserChat;

public class ChooseGroupFragment extends BaseFragment {
    @BindView(R.id.lv_group)
    ListView mLvGroup;
    private ChooseGroupAdapter adapter;
    /**
     * This list is reused across loads, and loadGroups clears it first so rooms are not listed
     * twice.
     */
    private List<GroupChatRoom> groups = new ArrayList<>();
    Unbinder unbinder;

    public static ChooseGroupFragment newInstance() {
        Bundle args = new Bundle();
        ChooseGroupFragment fragment = new ChooseGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the list with one GroupChatRoom per room jid known to ChatRoomManager. The order follows HashMap
     * iteration, not creation time.
     */
    public void loadGroups() {
        groups.clear();
        HashMap<String, MultiUserChat> rooms = ChatRoomManager.getInstance().getRooms();
        for (String jid : rooms.keySet()) {
            MultiUserChat chat = rooms.get(jid);
            GroupChatRoom groupChatRoom = new GroupChatRoom(jid, chat);
            groups.add(groupChatRoom);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_choose, container, false);
        // The unbinder is kept so that onDestroyView can release the list view and its click
        // listener.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The groups are loaded before the adapter exists, then copied into it after it is
        // attached to the list.
        loadGroups();
        adapter = new ChooseGroupAdapter(getContext());
        mLvGroup.setAdapter(adapter);
        adapter.replaceAll(groups);
    }

    @OnItemClick(R.id.lv_group)
    public void toChat(int position) {
        GroupChatRoom item = adapter.getItem(position);
        String name = "";
        if (item.getChat().getSubject() != null) {
            // The subject is split at the first underscore only, so "a1b2_Team_A" gives the name
            // "Team_A". A null subject, or one without an underscore, leaves the name empty.
            String[] subject = item.getChat().getSubject().split("_", 2);
            if (subject.length > 1) {
                name = subject[1];
            }
        }
        startActivity(ChatDialogActivity.createIntent(getContext(), item.getName(), name, true, null));
        // The picker closes after starting the chat, so going back from the chat does not return
        // here.
        getActivity().finish();
    }
}
