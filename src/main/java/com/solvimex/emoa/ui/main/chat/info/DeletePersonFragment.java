/*
 * Lets the user pick members of a chat room to remove and returns the choice to the calling
 * activity. newInstance stores the room jid and member list in the arguments. onCreateView
 * inflates and binds the views, and onViewCreated then reads the arguments, drops the logged-in
 * user from the list, clears every select flag, and hands the list to the adapter. Each tap flips
 * a user's flag and keeps selectedUsers in step. The delete menu item returns that map as the
 * "DELETE" extra with result code 201 and closes the screen. With nothing selected it shows a
 * message instead.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import app.http.api.ApiService;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.xmpp.ChatRoomManager;
import com.solvimex.emoa.zjyd.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smackx.muc.MultiUserChat;

public class DeletePersonFragment extends BaseFragment {

    @BindView(R.id.lv_user)
    ListView mLvUser;
    private String jid;
    private DeletePersonAdapter adapter;
    private MultiUserChat chat;
    private List<User> users;
    private RetrofitClient httpClient;
    private ApiService userService;

    /**
     * 选中的成员
     */
    private Map<String, String> selectedUsers = new HashMap<>();

    /**
     * Set in onCreateView and used in onDestroyView to release the bound views.
     */
    Unbinder unbinder;

    public static DeletePersonFragment newInstance(String jid, List<User> users) {
        Bundle arguments = new Bundle();
        DeletePersonFragment fragment = new DeletePersonFragment();
        arguments.putString("JID", jid);
        // The list must be serializable for this cast to hold.
        arguments.putSerializable("USERS", (Serializable) users);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Supplies the id_delete item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_delete, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_delete_person, container, false);
        httpClient = Injection.provideHttpClient();
        userService = httpClient.createService(ApiService.class);
        // Binding happens here, so mLvUser is ready by the time onViewCreated sets its adapter.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears mLvUser and the list's click listener, and a second call would throw.
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.id_delete) {
            // An empty map blocks the result and shows "select at least one person" instead.
            if (selectedUsers.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("DELETE", (Serializable) selectedUsers);
                // The caller has to check for result code 201 and read the "DELETE" map of id to
                // name.
                getActivity().setResult(201, intent);
                getActivity().finish();
            } else {
                //提示
                showMessage("至少选择一人");
            }
        }
        // The superclass result is returned even when the delete item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        jid = getArguments().getString("JID");
        users = (List<User>) getArguments().getSerializable("USERS");
        // Only the first entry whose id equals the logged-in user's is removed, so that user is
        // not offered. Breaking right after the removal also avoids reading a shifted index.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getPersonSetupId().equals(AppConfig.userInfo.getPersonSetupId())) {
                users.remove(i);
                break;
            }
        }
        // Every flag is reset so that no row starts ticked, matching the empty selectedUsers map.
        for (int i = 0; i < users.size(); i++) {
            users.get(i).setSelect(false);
        }

        // The room is fetched from ChatRoomManager by the jid passed in.
        chat = ChatRoomManager.getInstance().getRoom(jid);

        adapter = new DeletePersonAdapter(getContext());
        mLvUser.setAdapter(adapter);
        // The list is set after the adapter is attached, so the rows appear from this data.
        adapter.replaceAll(users);

        httpClient = Injection.provideHttpClient();
        userService = httpClient.createService(ApiService.class);
    }

    @OnItemClick(R.id.lv_user)
    public void onSelect(int position) {
        // The flag is flipped on the User object itself, which is what the adapter draws the icon
        // from.
        adapter.getItem(position).setSelect(!adapter.getItem(position).isSelect());
        String userId = adapter.getItem(position).getPersonSetupId();
        if (adapter.getItem(position).isSelect()) {
            // 添加到筛选列表
            if (!selectedUsers.containsKey(adapter.getItem(position).getPersonSetupId())) {
                // A newly ticked user is added as id to name only if that id is not already there.
                selectedUsers.put(adapter.getItem(position).getPersonSetupId(), adapter.getItem(position).getName());
            }
        } else {
            // An unticked user is removed from the map by id.
            if (selectedUsers.containsKey(adapter.getItem(position).getPersonSetupId())) {
                // 从筛选列表移除
                selectedUsers.remove(adapter.getItem(position).getPersonSetupId());
            }
        }
        // Redraws the rows so the icon matches the new flag.
        adapter.notifyDataSetChanged();
    }
}
