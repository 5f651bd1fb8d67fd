package com.solvimex.emoa.ui.main.chat.list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.repository.MsgContentModel;
import com.solvimex.emoa.data.repository.MsgNoticeModel;
import com.solvimex.emoa.data.vo.Document;
import com.solvimex.emoa.data.vo.DocumentResponse;
import com.solvimex.emoa.ui.main.chat.group.ChooseGroupActivity;
import com.solvimex.emoa.ui.main.chat.group.NoGroupActivity;
import com.solvimex.emoa.ui.main.chat.info.ChatDialogActivity;
import com.solvimex.emoa.ui.main.chat.info.ChatPersonActivity;
import com.solvimex.emoa.ui.main.chat.search.ChatSearchActivity;
import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.utils.DateUtils2;
import com.solvimex.emoa.widget.dialog.LoadingDialog;
import com.solvimex.emoa.xmpp.ChatRoomManager;
import com.solvimex.emoa.xmpp.MessageJson;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.xmpp.MsgNotice;
import com.solvimex.emoa.xmpp.MsgNoticeAdapter;
import com.solvimex.emoa.zjyd.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类功能：消息页面的布局
 */

public class ChatListFragment extends BaseFragment {

    @BindView(R.id.fragment_messgae_imageview)
    ImageView fragmentMessgaeImageview;
    @BindView(R.id.lv_chat)
    ListView mLvChat;

    /**
     * Static so that the static deleteMsgById and refreshNoticeList, and the receiver, can reach
     * the list; each onViewCreated replaces it, so it holds the adapter of the latest created
     * view.
     */
    private static ChatAdapter adapter;//listview适配器，类变量
    private MsgReceiver msgReceiver;
    /**
     * Activity of the latest created view, read by deleteMsgById to show its loading dialog;
     * onDestroyView clears it only while it still points to this fragment's activity.
     */
    private static Context context;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; a second unbind
     * throws IllegalStateException.
     */
    Unbinder unbinder;
    /**
     * Set in onViewCreated together with apiService; every server request below needs both, so no
     * request may run before the view exists.
     */
    private RetrofitClient httpClient;
    private ApiService apiService;


    /**
     * 功能描述：通过消息id删除消息列表中该条消息
     */
    public static void deleteMsgById(final String msgId) {
        // Deletes the message with the given id from both the content and the notice tables off
        // the main thread, then reloads the list on the main thread; the Integer result is always
        // 1 and is not read.
        new AsyncTask<Void, Void, Integer>() {
            private LoadingDialog dialog;

            @Override

            protected Integer doInBackground(Void... params) {
                MsgContentModel.deteleByMsgId(msgId);
                MsgNoticeModel.deteleByMsgId(msgId);

                return 1;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Uses the static context, so a view must have been created; after onDestroyView
                // it may be null.
                dialog = new LoadingDialog(context);
                dialog.show();
            }

            @Override
            protected void onPostExecute(Integer integer) {
                dialog.dismiss();
                // Rereads every notice after both deletions, so the removed row drops out of the
                // adapter.
                adapter.replaceAll(MsgNoticeModel.findAll());
            }
        }.execute();
    }

    /**
     * 功能描述：查询会议并更新会议回执通知
    */
    private void loadMeetingNotice() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Keeps only meetings that start after now, e.g. "startTime>:" followed by the current
        // time in yyyy-MM-dd HH:mm:ss form.
        String filter = "startTime>:" + format.format(new Date());

        // Queries the user's upcoming meetings, then keeps a single "HYHZ" row for the current
        // user, either by updating it or by creating it, and reloads the list.
        httpClient.execute
                (
                        apiService.queryMyMeetings(1, 10, "asc", "startTime", "startTime asc", filter, AppConfig.userInfo.getPersonAccount(), "0"),
                        new ApiCallback<HttpResult<DocumentResponse>>(false) {

                            @Override
                            public void onNext(HttpResult<DocumentResponse> documentResponseHttpResult) {
                                // An empty result either resets the existing row to count 0 with a
                                // placeholder content of "0-" plus text, or creates the row with
                                // count set to the reported total.
                                if (documentResponseHttpResult.getResult().getPageInfo().getList().size() == 0) {
                                    MsgNotice notice = SQLite.select().from(MsgNotice.class).where()
                                            .and(MsgNoticeAdapter.createrProperty.eq(AppConfig.userInfo.getPersonSetupId()))
                                            .and(MsgNoticeAdapter.msgIdProperty.eq("HYHZ"))
                                            .querySingle();
                                    if (notice != null) {
                                        notice.setCount(0);
                                        notice.setRank(1);
                                        notice.setContent(MessageJson.buildJson("会议回执", "0" + "-" + "暂无回执", "text"));
                                        notice.update();

                                        // Reloads here because the return below skips the reload
                                        // at the end of onNext.
                                        adapter.replaceAll(MsgNoticeModel.findAll());
                                        return;
                                    } else {

                                        String json = MessageJson.buildJson("会议回执", "0" + "-" + "暂无回执", "text");
                                        // The new notice takes its in/out flag and its save time
                                        // from this content.
                                        MsgContent content = new MsgContent("HYHZ", "text",
                                                DateUtils2.getCurrentDateTime(), json, 1, 0, "", 1,
                                                AppConfig.userInfo.getPersonSetupId(), 1);

                                        MsgNotice notice_ = new MsgNotice();
                                        notice_.setMsgID("HYHZ");
                                        notice_.setContent(json);
                                        notice_.setStatus(2);
                                        // Count takes the total from the page info, not the list
                                        // size; type 5 marks this row as the one toChat opens as
                                        // the meeting web page.
                                        notice_.setCount(documentResponseHttpResult.getResult().getPageInfo().getTotal());
                                        notice_.setFrom("会议回执");
                                        notice_.setInOut(content.getInOrOut());
                                        notice_.setSaveTime(content.getSendTime());
                                        notice_.setType(5);
                                        notice_.setIsCrowd(0);
                                        notice_.setTop(true);
                                        notice_.setCreater(AppConfig.userInfo.getPersonSetupId());
                                        notice_.setRank(1);
                                        notice_.save();
                                    }
                                } else {
                                    // Only the first meeting returned is shown, as id-title; e.g.
                                    // id 12 with title Review gives "12-Review", while count holds
                                    // the full total.
                                    Document item = documentResponseHttpResult.getResult().getPageInfo().getList().get(0);

                                    MsgNotice notice = SQLite.select().from(MsgNotice.class).where()
                                            .and(MsgNoticeAdapter.createrProperty.eq(AppConfig.userInfo.getPersonSetupId()))
                                            .and(MsgNoticeAdapter.msgIdProperty.eq("HYHZ"))
                                            .querySingle();
                                    // Updating the existing row instead of saving a new one keeps
                                    // one HYHZ row per user.
                                    if (notice != null) {
                                        String oldMsgArr[] = MessageJson.parseJson(notice.getContent());
                                        String msgArray[] = oldMsgArr[2].split("-");
                                        notice.setStatus(2);
                                        notice.setCount(documentResponseHttpResult.getResult().getPageInfo().getTotal());
                                        notice.setContent(MessageJson.buildJson("会议回执", item.getId() + "-" + item.getTitle(), "text"));
                                        notice.setCreater(AppConfig.userInfo.getPersonSetupId());
                                        notice.setSaveTime(DateUtils2.getCurrentDateTime());
                                        notice.setRank(1);
                                        notice.update();
                                    } else {

                                        String json = MessageJson.buildJson("会议回执", item.getId() + "-" + item.getTitle(), "text");
                                        MsgContent content = new MsgContent("HYHZ", "text",
                                                DateUtils2.getCurrentDateTime(), json, 1, 0, "", 1,
                                                AppConfig.userInfo.getPersonSetupId(), 1);

                                        MsgNotice notice_ = new MsgNotice();
                                        notice_.setMsgID("HYHZ");
                                        notice_.setContent(json);
                                        notice_.setStatus(2);
                                        notice_.setCount(documentResponseHttpResult.getResult().getPageInfo().getTotal());
                                        notice_.setFrom("会议回执");
                                        notice_.setInOut(content.getInOrOut());
                                        notice_.setSaveTime(content.getSendTime());
                                        notice_.setType(5);
                                        notice_.setIsCrowd(0);
                                        notice_.setTop(true);
                                        notice_.setCreater(AppConfig.userInfo.getPersonSetupId());
                                        notice_.setRank(1);
                                        notice_.save();
                                    }
                                }
                                // Runs after the non-empty branch, and after a new row is created
                                // in the empty branch.
                                adapter.replaceAll(MsgNoticeModel.findAll());
                            }
                        }
                );

    }


    /**
     * 功能描述：刷新通知
    */ 
    private void refreshNotices() {

        //刷新会议回执
        loadMeetingNotice();

        httpClient.execute
                (
                        apiService.queryTaskItems(1, 10, "asc", "workflow.wfTaskItem.myTodo"),
                        new ApiCallback<HttpResult<DocumentResponse>>(false) {
                            @Override
                            public void onNext(HttpResult<DocumentResponse> documentResponseHttpResult) {
                                if (documentResponseHttpResult.getResult().getPageInfo().getList().size() == 0) {
                                    MsgNotice notice = SQLite.select().from(MsgNotice.class).where()
                                            .and(MsgNoticeAdapter.createrProperty.eq(AppConfig.userInfo.getPersonSetupId()))
                                            .and(MsgNoticeAdapter.msgIdProperty.eq("TODO"))
                                            .querySingle();
                                    if (notice != null) {
                                        notice.setCount(0);
                                        notice.setRank(2);
                                        notice.setContent(MessageJson.buildJson("待办待阅", "0" + "-" + "暂无待办", "text"));
                                        notice.update();

                                        // Reloads before returning, as the return skips the reload
                                        // at the end of onNext.
                                        adapter.replaceAll(MsgNoticeModel.findAll());
                                        return;

                                    } else {
                                        String json = MessageJson.buildJson("待办待阅", "0" + "-" + "暂无待办", "text");
                                        MsgContent content = new MsgContent("TODO", "text",
                                                DateUtils2.getCurrentDateTime(), json, 1, 0, "", 1,
                                                AppConfig.userInfo.getPersonSetupId(), 1);

                                        MsgNotice notice_ = new MsgNotice();
                                        notice_.setMsgID("TODO");
                                        notice_.setContent(json);
                                        notice_.setStatus(2);
                                        notice_.setCount(documentResponseHttpResult.getResult().getPageInfo().getTotal());
                                        notice_.setFrom("待办待阅");
                                        notice_.setInOut(content.getInOrOut());
                                        notice_.setSaveTime(content.getSendTime());
                                        // Type 4 makes toChat open the task list web page for this
                                        // row.
                                        notice_.setType(4);
                                        notice_.setIsCrowd(0);
                                        notice_.setTop(true);
                                        notice_.setRank(2);
                                        notice_.setCreater(AppConfig.userInfo.getPersonSetupId());
                                        notice_.save();
                                    }
                                } else {
                                    // Only the first to-do item is shown, as id-title, while count
                                    // holds the full total.
                                    Document item = documentResponseHttpResult.getResult().getPageInfo().getList().get(0);
                                    MsgNotice notice = SQLite.select().from(MsgNotice.class).where()
                                            .and(MsgNoticeAdapter.createrProperty.eq(AppConfig.userInfo.getPersonSetupId()))
                                            .and(MsgNoticeAdapter.msgIdProperty.eq("TODO"))
                                            .querySingle();
                                    if (notice != null) {
                                        String oldMsgArr[] = MessageJson.parseJson(notice.getContent());
                                        String msgArray[] = oldMsgArr[2].split("-");

                                        notice.setStatus(2);
                                        notice.setCount(documentResponseHttpResult.getResult().getPageInfo().getTotal());
                                        notice.setContent(MessageJson.buildJson("待办待阅", item.getId() + "-" + item.getTitle(), "text"));
                                        notice.setCreater(AppConfig.userInfo.getPersonSetupId());
                                        notice.setSaveTime(DateUtils2.getCurrentDateTime());
                                        notice.setRank(2);
                                        notice.update();

                                    } else {

                                        String json = MessageJson.buildJson("待办待阅", item.getId() + "-" + item.getTitle(), "text");
                                        MsgContent content = new MsgContent("TODO", "text",
                                                DateUtils2.getCurrentDateTime(), json, 1, 0, "", 1,
                                                AppConfig.userInfo.getPersonSetupId(), 1);

                                        MsgNotice notice_ = new MsgNotice();
                                        notice_.setMsgID("TODO");
                                        notice_.setContent(json);
                                        notice_.setStatus(2);
                                        notice_.setCount(documentResponseHttpResult.getResult().getPageInfo().getTotal());
                                        notice_.setFrom("待办待阅");
                                        notice_.setInOut(content.getInOrOut());
                                        notice_.setSaveTime(content.getSendTime());
                                        notice_.setType(4);
                                        notice_.setIsCrowd(0);
                                        notice_.setTop(true);
                                        notice_.setCreater(AppConfig.userInfo.getPersonSetupId());
                                        notice_.setRank(2);
                                        notice_.save();
                                    }

                                }
                                // Reloads after every branch except the early return above, which
                                // reloads on its own.
                                adapter.replaceAll(MsgNoticeModel.findAll());
                            }
                        }
                );
    }

    /**
     * 功能描述：注册广播
    */
    private void registerMsgReceiver() {
        // Listens for the "recevier_msg" and "delete_msg" actions. Passing
        // AppConfig.permissionSignature as the broadcast permission means only senders holding it
        // are delivered, and the null handler delivers on the main thread.
        msgReceiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("recevier_msg");
        filter.addAction("delete_msg");
        getContext().registerReceiver(msgReceiver, filter, AppConfig.permissionSignature, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registers once per fragment instance, even when the view is recreated; onDestroy
        // unregisters it and resets the field.
        if (msgReceiver == null) {
            registerMsgReceiver();
        }
        // Set before anything uses it, so the static helpers that show a dialog have an activity.
        context = getActivity();

        //网络服务初始化
        httpClient = Injection.provideHttpClient();
        apiService=httpClient.createService(ApiService.class);

        // Replaces the static adapter on each view creation; onCreateView has already bound the
        // views, so mLvChat is non-null here.
        adapter = new ChatAdapter(getContext());

        mLvChat.setAdapter(adapter);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        // Binding here, before onViewCreated, fills mLvChat and hooks up toChat and toSearch.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    //前台刷新数据
    @Override
    public void onResume() {
        super.onResume();


        // The checks skip the refresh before the view is created and after onDestroyView nulls
        // mLvChat, since httpClient and the list are set up only in onViewCreated.
        if (this.mLvChat != null && adapter != null) {
            // 刷新集合数据
            refreshNotices();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This may be called before the view exists, so the same checks guard the refresh; hiding
        // the page does nothing.
        if (isVisibleToUser && this.mLvChat != null && adapter != null) {
            // 刷新集合数据
            refreshNotices();
        }
    }

    /**功能描述：根据消息类型打开聊天界面或网页
    */ 
    @OnItemClick(R.id.lv_chat)
    public void toChat(int position) {
        // Only types 3, 4 and 5 act; a tap on any other type is ignored.
        MsgNotice item = adapter.getItem(position);
        int type = item.getType();
        // A chat row clears its unread count, saves it and redraws before opening the dialog,
        // passing isCrowd == 1 as the group flag.
        if (type == 3) {
            item.setCount(0);
            item.update();
            adapter.notifyDataSetChanged();
            startActivity(ChatDialogActivity.createIntent(getContext(), item.getMsgID(), item.getFrom(), item.getIsCrowd() == 1 ? true : false, null));

        } else if (item.getType() == 4) {
            // The base is the H5 index URL up to its first "#", e.g. "a/index.html#/home" becomes
            // "a/index.html". The URL must contain "#", since indexOf would give -1 and substring
            // would throw.
            String url = AppConfig.userInfo.getH5indexUrl().substring(0,
                    AppConfig.userInfo.getH5indexUrl().indexOf("#"));
            url += "#/home/content/mytask.wfTaskItem.list/mytask.wfTaskItem.list";

            startActivity(WebActivity.newIntent(getContext(), url, "", ""));
        } else if (item.getType() == 5) {
            // Type 5, the meeting row, opens the meeting web page on the same base.
            String url = AppConfig.userInfo.getH5indexUrl().substring(0,
                    AppConfig.userInfo.getH5indexUrl().indexOf("#"));
            url += "#/home/content/ecoa.hygl.hygl/ecoa.hygl.hygl";
            startActivity(WebActivity.newIntent(getContext(), url, "", ""));
        }
    }

    /**
     * 功能描述:启动搜索列表界面
    */
    @OnClick(R.id.et_search)
    public void toSearch() {
        startActivity(ChatSearchActivity.createIntent(getContext(), null, "", "single"));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding removes the list and search listeners and nulls the bound views, which the
        // mLvChat checks in onResume and setUserVisibleHint rely on.
        unbinder.unbind();
        // Clears the static context only if it was not since replaced by another fragment's
        // activity.
        if (context == getActivity()) {
            context = null;
        }
    }

    /**
     * 功能描述：注销广播
    */ 
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msgReceiver != null) {
            try {
                // Any exception from unregistering is printed, and the field is still reset
                // afterwards.
                getActivity().unregisterReceiver(msgReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            msgReceiver = null;
        }
    }

    /**
     * 功能描述：创建选项菜单
    */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_chat, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Person and group items start their screens; the scan check is a separate if, and every
        // path returns the superclass result.
        if (item.getItemId() == R.id.id_person) {
            // 点击创建单聊神器选择单个联系人
            startActivity(ChatPersonActivity.createIntent(getContext(), 0));
        } else if (item.getItemId() == R.id.id_group) {
            // With no chat rooms, NoGroupActivity is started for request code 201, which
            // onActivityResult handles; otherwise groups are chosen directly.
            if (ChatRoomManager.getInstance().getRooms().size() == 0) {
                startActivityForResult(NoGroupActivity.createIntent(getContext()), 201);
            } else {
                startActivity(ChooseGroupActivity.newIntent(getContext()));
            }
            // 点击创建单聊神器选择联系人群聊

        }

        //扫码
        if (item.getItemId() == R.id.id_scan) {
            // Request code 2 marks the QR scan result in onActivityResult.
            Intent intent = new Intent(getContext(), CaptureActivity.class);
            startActivityForResult(intent, 2);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 201 counts as success only on result code 200, not Activity.RESULT_OK, and the
        // whole list is then reloaded.
        if (requestCode == 201 && resultCode == 200) {
            adapter.replaceAll(MsgNoticeModel.findAll());
        }

        //扫码
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The scanned text comes from the "codedContent" extra and is routed in order:
                // text containing "http" in any case, then text starting with "#", then anything
                // else.
                String content = data.getStringExtra("codedContent");
                if (content.toLowerCase().contains("http")) {
                    // The scanned URL is requested as it is and the server's message is shown in a
                    // toast; since the check lowercases first, text starting with "HTTP" also
                    // lands here.
                    httpClient.execute(apiService.fetchUrl(content), new ProgressCallback<HttpResult>(getActivity(), "正在请求") {
                        @Override
                        public void onNext(HttpResult result) {
                            Toast.makeText(ChatListFragment.this.getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (content.startsWith("#")) {
                    //跳转到h5签到页面
                    String url = AppConfig.userInfo.getH5indexUrl().substring(0,
                            AppConfig.userInfo.getH5indexUrl().indexOf("#"));
                    // A value starting with "#" is a route appended to the base, e.g. the base
                    // plus "#/page".
                    url += content;
                    startActivity(WebActivity.newIntent(getContext(), url, "", ""));

                } else {
                    //跳转到h5签到页面
                    String url = AppConfig.userInfo.getH5indexUrl().substring(0,
                            AppConfig.userInfo.getH5indexUrl().indexOf("#"));
                    // Any other value is treated as a meeting id, e.g. "42" gives the sign-in
                    // route ending in meetid=42.
                    url += "#/home/content/ecoa.hyqd.signIn/ecoa.hyqd.signIn?meetid=" + content;
                    startActivity(WebActivity.newIntent(getActivity(), url, "", ""));

                }

            }
        }
    }


    public static void refreshNoticeList() {
        // Needs the static adapter, so call this only after a view has been created.
        adapter.replaceAll(MsgNoticeModel.findAll());
    }


    /**
     * As an inner class it reads the fragment's visibility hint and reloads only while the page is
     * visible; a hidden page is refreshed from the server in setUserVisibleHint or onResume
     * instead.
     */
    private class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Repeats the filter's two actions as a check before reloading.
            if (intent.getAction().equals("recevier_msg") || intent.getAction().equals("delete_msg")) {
                //刷新数据
                if (ChatListFragment.this.getUserVisibleHint())
                    adapter.replaceAll(MsgNoticeModel.findAll());
            }
        }
    }

}
