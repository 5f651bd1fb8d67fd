/*
 * Shows one chat's history filtered by type: a calendar of months whose days are marked when they
 * hold messages, months of image thumbnails, or a list of file messages with delete. After the
 * view is created, the arguments are read and a worker thread loads the messages for msgId.
 * handler7 then receives 3 on the main thread, and refreshView picks the mode, hides the unused
 * views, starts that mode's loading and calls updateList. In date and image modes the worker later
 * posts 1, so updateList runs again over the finished dateBeans. Lists are replaced on worker
 * threads and read on the main thread, and handler messages are dropped once the fragment has no
 * activity or view.
 */
package com.solvimex.emoa.ui.main.chat.search;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.data.entity.DateBean;
import com.solvimex.emoa.data.entity.DateTimeBean;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.repository.MsgContentModel;
import com.solvimex.emoa.data.repository.UserModel;
import com.solvimex.emoa.utils.DateUtils;
import com.solvimex.emoa.widget.dialog.CommonDialog;
import com.solvimex.emoa.widget.dialog.LoadingDialog;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

public class ChatSearchMessageFragment extends BaseFragment {
    /**
     * Set in onCreateView and used in onDestroyView to clear the four bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.listView_time)
    ListView listViewTime;
    @BindView(R.id.listView_file)
    ListView listViewFile;
    @BindView(R.id.tv_no_result)
    TextView tvNoResult;
    @BindView(R.id.layout_timeTip)
    LinearLayout layoutTimeTip;

    /**
     * Replaced as a whole by the worker in loadMessages; the file list, image months and day flags
     * are all derived from it.
     */
    private List<MsgContent> msgContents = new ArrayList<>();
    /**
     * Month rows for the time list: calendar months in date mode, months that hold images in image
     * mode.
     */
    private List<DateBean> dateBeans = new ArrayList<>();
    /**
     * Cleared and refilled in place rather than replaced, so a file adapter built over it keeps
     * pointing at the same list.
     */
    private List<MsgContent> fileMessages = new ArrayList<>();
    private DateAdapter dateAdapter;
    private MessageFileAdapter fileAdapter;
    /**
     * Chat title from the arguments; DateAdapter receives it as the group name.
     */
    private String name = "";
    /**
     * Passed to DateAdapter as its chat kind; DateTimeAdapter compares it with "single".
     */
    private String searchType = "";
    /**
     * Loaded only in date mode, by msgId, and used by DateTimeAdapter to open a single chat.
     */
    private User user;
    private String msgId;
    /**
     * Expected to be "date", "image" or "file"; updateList treats anything other than the first
     * two as file mode.
     */
    private String messageType;
    /**
     * Kept in a field so the dialog's own button handlers can dismiss it.
     */
    private CommonDialog deleteDialog;



    private void loadMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, and the result reaches the views only through handler7
                // message 3, never directly from here.
                msgContents = MsgContentModel.findAllMsgContentByMsgId(msgId);
                handler7.sendEmptyMessage(3);
            }
        }).start();
    }

    // 1: data ready, show list; 3: messages loaded, load data for the current type
    private Handler handler7 = new Handler() {
        public void handleMessage(Message msg) {
            // A worker can finish after the fragment has lost its activity or its view; both
            // checks stop the handler from touching views at that point.
            if (getActivity() == null || getView() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    updateList();
                    break;
                case 3:
                    refreshView();
                    break;
            }
        }
    };

    private void loadFileMessages() {
        // Runs synchronously on the main thread from refreshView, and clearing in place keeps the
        // list that an earlier file adapter wraps.
        fileMessages.clear();
        for (int i = 0; i < msgContents.size(); i++) {
            MsgContent msgContent = msgContents.get(i);
            // A null message or null type throws here and is only logged, so that entry is
            // skipped.
            try {
                if (msgContent.getMsg_type().equals("file")) {
                    fileMessages.add(msgContent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadDateMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds the calendar months, marks the days that have messages, then loads the
                // chat partner, all before posting 1, so updateList sees complete data.
                dateBeans = DateUtils.getCalendarMonths();
                markDatesWithMessages();
                user = new UserModel().getSingleUserByPersonSetupId(msgId);
                handler7.sendEmptyMessage(1);
            }
        }).start();
    }

    private void loadImageMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DateBean> newDateBeans = new ArrayList<>();
                // Image messages are grouped into the months given by getLastSixMonths, and months
                // without any image are dropped. For example, if only two of the six months hold
                // images, the result has two rows in the order of dates.
                List<String> dates = DateUtils.getLastSixMonths();
                List<MsgContent> messageImages = new ArrayList<>();
                for (int i = 0; i < msgContents.size(); i++) {
                    MsgContent msgContent = msgContents.get(i);
                    if (msgContent != null) {
                        try {
                            if (msgContent.getMsg_type().equals("img")) {
                                messageImages.add(msgContent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                for (int i = 0; i < dates.size(); i++) {
                    DateBean dateBean = new DateBean();
                    String yearMonth = dates.get(i);
                    dateBean.setYearMonth(yearMonth);
                    List<MsgContent> messageImageTemps = new ArrayList<>();
                    for (int j = 0; j < messageImages.size(); j++) {
                        MsgContent msgContent = messageImages.get(j);
                        if (DateUtils.isSameYearMonth(yearMonth, msgContent.getSendTime())) {
                            messageImageTemps.add(msgContent);
                        }
                    }
                    dateBean.setEmMessage(messageImageTemps);
                    if (messageImageTemps.size() > 0) {
                        newDateBeans.add(dateBean);
                    }
                }
                // The new list replaces dateBeans in one assignment; when no month has images,
                // message 1 is not sent and the list keeps what the first updateList showed.
                dateBeans = newDateBeans;
                if (newDateBeans.size() > 0) {
                    handler7.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Sets each day's flag to 1 when any message has the same date as the day, and to 0 otherwise;
     * the inner loop stops at the first match. With messages only on the 3rd and the 10th, those
     * two days get 1 and every other day gets 0. Months without day beans are skipped, and the
     * cost grows with days times messages.
     */
    private void markDatesWithMessages() {
        for (int i = 0; i < dateBeans.size(); i++) {
            DateBean dateBean = dateBeans.get(i);

            List<DateTimeBean> dateTimeBeans = dateBean.getDateTimeBeans();
            if (dateTimeBeans != null) {
                for (int j = 0; j < dateTimeBeans.size(); j++) {
                    DateTimeBean tempBean = dateTimeBeans.get(j);

                    // The default of 0 keeps a day unmarked when msgContents is empty and the
                    // inner loop never runs.
                    tempBean.setIsHaveMessage(0);
                    for (int k = 0; k < msgContents.size(); k++) {
                        MsgContent msgContent = msgContents.get(k);
                        if (DateUtils.isSameDate(tempBean.getYearMonthYear(), msgContent.getSendTime())) {
                            tempBean.setIsHaveMessage(1);
                            break;
                        } else {
                            tempBean.setIsHaveMessage(0);
                        }
                    }
                }
            }
        }
    }

    private void updateList() {
        // Date and image modes share listViewTime and DateAdapter and differ only in the empty
        // text and the scroll; file mode uses listViewFile with MessageFileAdapter.
        if (messageType.equals("date") || messageType.equals("image")) {
            if (messageType.equals("date")) {
                tvNoResult.setText("正在加载日期数据");
            } else {
                tvNoResult.setText("没有图片记录");
            }
            // Each call builds a new adapter over the current dateBeans reference, because the
            // loaders replace that list instead of filling it.
            dateAdapter = new DateAdapter(getActivity(), R.layout.em_item_find_message_time, dateBeans, messageType, msgContents, msgId, user, name, searchType);
            listViewTime.setAdapter(dateAdapter);
            // tvNoResult appears only while the adapter is empty, showing the text set just above.
            listViewTime.setEmptyView(tvNoResult);
            if (messageType.equals("date")) {
                // Jumps to the last month row of the calendar list.
                listViewTime.setSelection(dateBeans.size() - 1);
            }
        } else {
            tvNoResult.setText("没有文件记录");
            fileAdapter = new MessageFileAdapter(getActivity(),  R.layout.em_item_chat_message_file, fileMessages);
            listViewFile.setAdapter(fileAdapter);
            listViewFile.setEmptyView(tvNoResult);
            // Deletion goes through the fragment so it can ask for confirmation in a dialog first.
            fileAdapter.setDeleteListener(new MessageFileAdapter.OnDeleteClickListener() {
                @Override
                public void onDeleteClick(MsgContent msgContent) {
                    showDeleteDialog(msgContent);
                }
            });
        }
    }

    /**
     * Runs on message 3 and calls updateList straight after starting the load. In date and image
     * modes this first pass shows the lists as they stand, and the worker's message 1 rebuilds
     * them. In file mode the filtering is synchronous, so this single call is final.
     */
    private void refreshView() {
        if (messageType.equals("date")) {
            loadDateMessages();
            listViewTime.setVisibility(View.VISIBLE);
            listViewFile.setVisibility(View.GONE);
            // The time tip is shown only in date mode.
            layoutTimeTip.setVisibility(View.VISIBLE);
        } else if (messageType.equals("image")) {
            loadImageMessages();
            listViewTime.setVisibility(View.VISIBLE);
            listViewFile.setVisibility(View.GONE);
            layoutTimeTip.setVisibility(View.GONE);
        } else if (messageType.equals("file")) {
            loadFileMessages();
            listViewTime.setVisibility(View.GONE);
            listViewFile.setVisibility(View.VISIBLE);
            layoutTimeTip.setVisibility(View.GONE);
        }
        updateList();
    }

    /**
     * Arguments go into a Bundle under the keys that onViewCreated reads back, so they survive
     * when the fragment is recreated; the title is stored as "NAME".
     */
    public static ChatSearchMessageFragment newInstance(String msgId, String title, String messageType, String searchType) {
        Bundle args = new Bundle();
        ChatSearchMessageFragment fragment = new ChatSearchMessageFragment();
        args.putString("MSG_ID", msgId);
        args.putString("NAME", title);
        args.putString("messageType", messageType);
        args.putString("searchType", searchType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The button wired through setNegativeButton deletes the message by id in a background task
     * while a loading dialog shows. On the main thread it then removes the message from the file
     * adapter and closes the dialog. The button wired through setPositiveButton only dismisses the
     * dialog.
     */
    public void showDeleteDialog(final MsgContent msgContent) {
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        deleteDialog = new CommonDialog.CommonDialogBuilder(getActivity())
                .setTitle("删除记录")
                .setMessage("是否删除该文件")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteDialog.dismiss();

                    }
                })
                .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... voids) {
                                MsgContentModel.deleteMessageById(msgContent.getId());
                                return null;
                            }

                            @Override
                            protected void onPreExecute() {
                                loadingDialog.show();
                                super.onPreExecute();
                            }

                            @Override
                            protected void onPostExecute(Boolean aBoolean) {
                                super.onPostExecute(aBoolean);
                                loadingDialog.dismiss();
                                // The adapter wraps fileMessages, so remove also drops the item
                                // from that list.
                                fileAdapter.remove(msgContent);
                                fileAdapter.notifyDataSetChanged();
                                deleteDialog.dismiss();

                            }
                        }.execute();
                    }
                }).create();
        deleteDialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_chat_find_message, container, false);
        // Binding here fills the four view fields before onViewCreated starts any loading.
        unbinder = ButterKnife.bind(this, convertView);
        return convertView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the arguments set by newInstance; without them getArguments() returns null.
        msgId = getArguments().getString("MSG_ID");
        name = getArguments().getString("NAME");
        messageType = getArguments().getString("messageType");
        searchType = getArguments().getString("searchType");
        // Loading starts only after the views are bound, because handler7 writes to them.
        loadMessages();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a handler7 message that arrives later is ignored because
        // of its getView check.
        unbinder.unbind();
    }

}
