/*
 * Shows the chat messages in one conversation that match a keyword and were sent by one chosen
 * member. onViewCreated reads the message id and the User from the arguments, attaches the adapter
 * and runs a first search with the box's current text, and each IME search action searches again.
 * search queries MsgContentModel on a background thread, then on the main thread keeps only the
 * messages whose parsed sender equals the member's name and puts them in the adapter. Tapping a
 * result looks up the notice for that message's conversation and opens ChatDialogActivity at that
 * message.
 */
package com.solvimex.emoa.ui.main.chat.search;

import android.os.AsyncTask;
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

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.repository.MsgContentModel;
import com.solvimex.emoa.data.repository.MsgNoticeModel;
import com.solvimex.emoa.ui.main.chat.info.ChatDialogActivity;
import com.solvimex.emoa.utils.KeyboardUtils;
import com.solvimex.emoa.widget.dialog.LoadingDialog;
import com.solvimex.emoa.xmpp.MessageJson;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.xmpp.MsgNotice;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

public class ChatFindMessageGroupDetailFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.lv_chat)
    ListView lvChat;
    @BindView(R.id.tv_no_result)
    TextView noResult;
    ChatSearchAdapter adapter;

    /**
     * Replaced as a whole by each background query.
     */
    private List<MsgContent> searchResults = new ArrayList<>();
    /**
     * Filled on the main thread from searchResults and handed to the adapter.
     */
    private List<MsgContent> filteredResults = new ArrayList<>();
    private String msgId;
    private User user;
    public static ChatFindMessageGroupDetailFragment newInstance(String msgId, String name, User u) {
        Bundle args = new Bundle();
        ChatFindMessageGroupDetailFragment fragment = new ChatFindMessageGroupDetailFragment();
        args.putString("MSG_ID", msgId);
        args.putString("NAME", name);
        args.putSerializable("user", u);
        fragment.setArguments(args);
        return fragment;
    }

    public void search(final String keyword) {
        // Each search creates its own loading dialog, which is hidden when the results arrive.
        final LoadingDialog searchDialog = new LoadingDialog(getActivity());
        searchDialog.setLoadingText("正在加载聊天记录");

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            protected void onPreExecute() {
                // Clearing on the main thread before the query starts keeps matches from an
                // earlier search out of the new list.
                filteredResults.clear();
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // The list is reassigned on the background thread; onPostExecute reads it only
                // after this method has returned.
                searchResults = MsgContentModel.findKeyWord(keyword, msgId);
                // The returned value is not used when the results are shown.
                return null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (searchResults.size() > 0) {
                    for(int y=0;y<searchResults.size();y++){
                        MsgContent m = searchResults.get(y);
                        // The first element of the parsed content is taken as the sender's name; a
                        // message is kept only when that name equals user.getName() exactly.
                        String[] arrStr = MessageJson.parseJson(m.getContent());//解析json
                        String userName = arrStr[0];
                        if(userName.equals(user.getName())){
                            filteredResults.add(m);
                        }
                    }

                    // The dialog is hidden on both branches, so it never stays up after results
                    // arrive.
                    searchDialog.hide();
                    adapter.replaceAll(filteredResults);
                } else {
                    searchDialog.hide();
                    // When the query returns nothing, the adapter is emptied and the empty
                    // view is set.
                    adapter.replaceAll(filteredResults);
                    // The empty view is attached only on this branch, when the query returned no
                    // rows at all.
                    lvChat.setEmptyView(noResult);
                }
            }
        };
        // execute comes before show, but onPostExecute is posted to the main thread and cannot run
        // until this method returns, so the dialog is shown before it is hidden.
        task.execute();
        searchDialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_find_message_group_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnItemClick(R.id.lv_chat)
    public void onItemClick(int position) {
        // The notice supplies the conversation's sender and its group flag (isCrowd == 1), and the
        // message's own id lets the chat screen open at that message.
        MsgNotice msgNotice = MsgNoticeModel.findSingle(adapter.getItem(position).getMsgId());
        startActivity(ChatDialogActivity.createIntent(getContext(), adapter.getItem(position).getMsgId(),
                msgNotice.getFrom(), msgNotice.getIsCrowd() == 1, adapter.getItem(position).getId()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments exist only when the fragment was built through newInstance.
        msgId = getArguments().getString("MSG_ID");
        user = (User) getArguments().getSerializable("user");
        adapter = new ChatSearchAdapter(getContext());
        lvChat.setAdapter(adapter);
        // The first search uses whatever text the box holds when the view is created.
        search(etSearch.getText().toString());
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is handled; returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideKeyboard(getActivity());
                    search(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }
}
