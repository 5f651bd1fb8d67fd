/*
 * Lists the members of one group chat and opens a member's message history when the member is
 * tapped. onViewCreated reads the message id and the name from the arguments, builds the HTTP
 * client and service, wires the sidebar to letterPositions, and calls loadContacts. loadContacts
 * requests the members of the group, keeps those whose names contain the search text, derives
 * pinyin and initials for each, and passes the result to showContacts. showContacts rebuilds
 * letterPositions and fills the adapter, and the sidebar listener reads that map to scroll the
 * list. An IME search action repeats the whole request with the new text.
 */
package com.solvimex.emoa.ui.main.chat.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;
import app.http.api.ApiService;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.vo.ContactUserResponse;
import com.solvimex.emoa.utils.KeyboardUtils;
import com.solvimex.emoa.utils.PinyinUtils2;
import com.solvimex.emoa.widget.SideBar;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFindMessageGroupFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.tv_showchar)
    TextView tvShowchar;
    @BindView(R.id.sidebar)
    SideBar sidebar;
    @BindView(R.id.lv_contacts)
    ListView lvContacts;
    @BindView(R.id.et_search)
    EditText etSearch;

    private RetrofitClient httpClient;
    private ApiService service;
    /**
     * Maps an initial to the list index where a run of that initial starts; showContacts rebuilds
     * it and the sidebar listener reads it.
     */
    Map<String, Integer> letterPositions = new HashMap<>();
    private ChatFindMessageGroupAdapter adapter;
    private String header = "";
    private String msgId = "",groupName="";
    public static ChatFindMessageGroupFragment newInstance(String msgId,String name) {
        Bundle args = new Bundle();
        ChatFindMessageGroupFragment fragment = new ChatFindMessageGroupFragment();
        args.putString("MSG_ID", msgId);
        args.putString("NAME", name);
        fragment.setArguments(args);
        return fragment;
    }
    public void loadContacts() {
        // 加载群成员
        final ProgressCallback<HttpResult<ContactUserResponse>> callback = new ProgressCallback<HttpResult<ContactUserResponse>>(getContext(), "正在获取群成员") {
            @Override
            public void onNext(HttpResult<ContactUserResponse> linkmanHttpResult) {
                List<com.solvimex.emoa.data.entity.User> tempUsers = new ArrayList<com.solvimex.emoa.data.entity.User>();
                for (int i = 0; i < linkmanHttpResult.getResult().getListdata().size(); i++) {
                    com.solvimex.emoa.data.entity.User u = linkmanHttpResult.getResult().getListdata().get(i);
                    // String.contains("") is true, so an empty search box keeps every member,
                    // which is the case on the first load.
                    if(u.getName().contains(etSearch.getText().toString())){
                        u.setType("2");
                        // The initials set here feed both the adapter's letter headers and the
                        // letterPositions keys built in showContacts.
                        u.setPinyin(PinyinUtils2.toPinyin(u.getName()));
                        u.setFirstLatter(PinyinUtils2.toPinyinInitials(u.getName()));
                        u.setAppcode(AppConfig.deviceId);
                        u.setSelect(true);
                        u.setIscanCancal(false);
                        tempUsers.add(u);
                    }
                }
                // showContacts does not use its second argument.
                showContacts(tempUsers,false);
            }
        };

        // Each call sends a new request for the group's members, so every search reflects the
        // server's current list.
        httpClient.execute(service.findGroupLinkmen(msgId), callback);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_find_message_group, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnItemClick(R.id.lv_contacts)
    public void onItemClick(int position) {
        com.solvimex.emoa.data.entity.User user = adapter.getItem(position);
        // The whole User goes to the detail screen, and its name also travels separately as the
        // "NAME" extra.
        startActivity(ChatFindMessageGroupDetailActivity.createIntent(getContext(),msgId,user.getName(),user));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        msgId = getArguments().getString("MSG_ID");
        groupName = getArguments().getString("NAME");
        // The client and service must exist before loadContacts runs below.
        httpClient = Injection.provideHttpClient();
        service = httpClient.createService(ApiService.class);
        adapter = new ChatFindMessageGroupAdapter(getContext());
        // The sidebar shows the letter being touched in tvShowchar.
        sidebar.setTextView(tvShowchar);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int s;
                // The touched letter is lowercased before the lookup, so it finds an entry only
                // when the stored initials are lowercase.
                if (letterPositions.get(letter.toLowerCase()) == null) {
                    s = -1;
                } else {
                    s = letterPositions.get(letter.toLowerCase());
                }
                // A letter with no entry maps to -1, and the list is then left where it is.
                if (s != -1) {
                    lvContacts.setSelection(s);
                }
            }
        });
        // The sidebar listener is wired before the load, and it finds no positions until
        // showContacts has run.
        loadContacts();

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideKeyboard(getActivity());
                    // The search text is applied to the member list that this new request returns.
                    loadContacts();
                    return true;
                }
                return false;
            }
        });
    }

    public void showContacts(List<User> contacts, boolean checkNotification) {
        header = "";
        // The map is cleared so that letters from an earlier load do not point at stale indexes.
        letterPositions.clear();
        String lastChar = "";
        String header2 = "";
        for (int i = 0; i < contacts.size(); i++) {
            // A member with an empty initial is skipped and leaves lastChar unchanged.
            if(contacts.get(i).getFirstLatter().length()>0){
                header2 = contacts.get(i).getFirstLatter().substring(0, 1);
                header2 += "";
                // Only the start of each run is recorded; for initials z, z, a, z the map holds
                // z→0 and a→2, and then z is overwritten to 3.
                if (!lastChar.equals(header2)) {
                    letterPositions.put(header2, i);
                    lastChar = header2;
                }
            }
        }
        adapter.replaceAll(contacts);
        // The adapter is attached only here, so the list stays without an adapter until the first
        // response has arrived.
        lvContacts.setAdapter(adapter);

    }
}
