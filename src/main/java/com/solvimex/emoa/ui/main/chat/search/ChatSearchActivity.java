/*
 * Searches chat history. The activity turns the extras into fragment arguments, and the fragment
 * builds its layout in code. The search box runs the keyword query on a background task and fills
 * a ChatSearchAdapter, and tapping a result opens that conversation at the message. Inside one
 * chat there is also a row of entries: the member search, and date, image and file views that
 * replace this page on the back stack.
 */
package com.solvimex.emoa.ui.main.chat.search;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;
import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.data.repository.MsgContentModel;
import com.solvimex.emoa.data.repository.MsgNoticeModel;
import com.solvimex.emoa.ui.main.chat.info.ChatDialogActivity;
import com.solvimex.emoa.utils.KeyboardUtils;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.xmpp.MsgNotice;
import com.solvimex.emoa.zjyd.R;

import java.util.List;

/**
 * 查找聊天记录：按关键字搜索消息；在一个会话里（msgId 不为空）还可以按群成员、日期、图片、文件查找。
 * msgId 为空时（从消息列表进入）在全部会话里搜索关键字。
 */
public class ChatSearchActivity extends SingleFragmentActivity {

    /**
     * @param msgId      会话 jid，为空时搜索全部会话
     * @param name       会话名称
     * @param searchType "single" 单聊，"group" 群聊
     */
    public static Intent createIntent(Context context, String msgId, String name, String searchType) {
        // The extra keys "MSG_ID", "NAME" and "searchType" must match those read in
        // createFragment.
        Intent i = new Intent();
        i.setClass(context, ChatSearchActivity.class);
        i.putExtra("MSG_ID", msgId);
        i.putExtra("NAME", name);
        i.putExtra("searchType", searchType);
        return i;
    }

    /**
     * Needs no setup; everything comes from the intent in createFragment.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected Fragment createFragment() {
        // The title is set here, while the fragment is being created.
        setTitleHtml("查找聊天记录");
        return ChatSearchFragment.newInstance(getIntent().getStringExtra("MSG_ID"),
                getIntent().getStringExtra("NAME"), getIntent().getStringExtra("searchType"));
    }

    /**
     * Fields are filled from the arguments in onCreateView, and the adapter in onViewCreated,
     * which runs after it; the handlers rely on that order.
     */
    public static class ChatSearchFragment extends BaseFragment {
        private String msgId;
        private String name;
        private String searchType;
        private EditText etSearch;
        private ListView lvChat;
        private TextView tvNoResult;
        private ChatSearchAdapter adapter;

        /**
         * The bundle keys here must match the ones read back in onCreateView.
         */
        public static ChatSearchFragment newInstance(String msgId, String name, String searchType) {
            Bundle args = new Bundle();
            args.putString("MSG_ID", msgId);
            args.putString("NAME", name);
            args.putString("searchType", searchType);
            ChatSearchFragment fragment = new ChatSearchFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            msgId = getArguments().getString("MSG_ID");
            name = getArguments().getString("NAME");
            searchType = getArguments().getString("searchType");
            Context context = inflater.getContext();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            etSearch = new EditText(context);
            etSearch.setHint("搜索");
            etSearch.setSingleLine(true);
            etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            root.addView(etSearch);
            // 按类型查找只在一个会话里有意义
            if (msgId != null) {
                LinearLayout entries = new LinearLayout(context);
                entries.setOrientation(LinearLayout.HORIZONTAL);
                // The member search entry exists only for group chats; single chats get only date,
                // image and file.
                if ("group".equals(searchType)) {
                    addEntry(entries, "群成员", null);
                }
                addEntry(entries, "日期", "date");
                addEntry(entries, "图片", "image");
                addEntry(entries, "文件", "file");
                root.addView(entries);
            }
            lvChat = new ListView(context);
            // Height 0 with weight 1 lets the list fill the space left by the search box, entries
            // and empty-result text.
            root.addView(lvChat, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            tvNoResult = new TextView(context);
            tvNoResult.setText("没有找到相关记录");
            // Stays hidden until a search returns nothing.
            tvNoResult.setVisibility(View.GONE);
            root.addView(tvNoResult);
            return root;
        }

        /**
         * messageType null opens the member list; "date", "image" and "file" show that type of
         * message of this chat in place of the search page, and back returns to it.
         */
        private void addEntry(LinearLayout entries, String text, final String messageType) {
            TextView entry = new TextView(entries.getContext());
            entry.setText(text);
            entry.setGravity(android.view.Gravity.CENTER);
            entry.setPadding(0, 24, 0, 24);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (messageType == null) {
                        startActivity(ChatFindMessageGroupActivity.createIntent(getContext(), msgId, name));
                    } else {
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragmentContainer, ChatSearchMessageFragment.newInstance(msgId, name, messageType, searchType))
                                .addToBackStack(null)
                                .commit();
                    }
                }
            });
            entries.addView(entry, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            adapter = new ChatSearchAdapter(getContext());
            lvChat.setAdapter(adapter);
            lvChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Opens the conversation at the clicked message.
                    MsgContent item = adapter.getItem(position);
                    // Looks up the message's conversation to get its current name and group flag.
                    // If none is found, the name and searchType given to this page are used
                    // instead.
                    MsgNotice notice = MsgNoticeModel.findSingle(item.getMsgId());
                    String from = notice != null ? notice.getFrom() : name;
                    // Group is read as isCrowd == 1 from the notice, or otherwise as searchType
                    // "group".
                    boolean isCrowd = notice != null ? notice.getIsCrowd() == 1 : "group".equals(searchType);
                    startActivity(ChatDialogActivity.createIntent(getContext(), item.getMsgId(), from, isCrowd, item.getId()));
                }
            });
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // The keyboard is hidden before searching so the results are not covered.
                        KeyboardUtils.hideKeyboard(getActivity());
                        search(etSearch.getText().toString().trim());
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * An empty keyword clears the results instead of listing every message.
         */
        private void search(final String keyword) {
            // The keyword is already trimmed by the caller, so all-blank input also clears the
            // results.
            if (keyword.length() == 0) {
                adapter.clear();
                tvNoResult.setVisibility(View.GONE);
                return;
            }
            // The query runs off the main thread; onPostExecute runs on the main thread, where the
            // list and the empty-result text can be changed.
            new AsyncTask<Void, Void, List<MsgContent>>() {
                @Override
                protected List<MsgContent> doInBackground(Void... voids) {
                    // msgId narrows the query to one conversation; a null msgId searches all of
                    // them.
                    return MsgContentModel.findKeyWord(keyword, msgId);
                }

                @Override
                protected void onPostExecute(List<MsgContent> result) {
                    // The adapter's contents are replaced rather than added to, so each search
                    // shows only its own results.
                    adapter.replaceAll(result);
                    tvNoResult.setVisibility(result.size() == 0 ? View.VISIBLE : View.GONE);
                }
            }.execute();
        }
    }
}
