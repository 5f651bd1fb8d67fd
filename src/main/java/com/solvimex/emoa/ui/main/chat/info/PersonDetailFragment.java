/*
 * Shows the chat settings page for one contact: name, avatar, mute and pin toggles, clearing the
 * history, searching it, and starting a group chat from it. newInstance stores the contact's JID
 * and name as arguments, and onViewCreated reads them and sets the toggles from stored state.
 * Toggle changes are saved through NoWarmUserModel and the MsgNotice record held in msgNotice. To
 * start a group, createGroupAddUser puts the contact into the shared AppConfig.userMap and opens
 * the picker. onActivityResult then copies that map into members and calls createGoup. createGoup
 * registers the group on the server over HTTP and creates the XMPP room on a background task, then
 * opens the new group chat.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.http.api.ApiService;
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.repository.ContactsUsersModel;
import com.solvimex.emoa.data.repository.MsgContentModel;
import com.solvimex.emoa.data.repository.MsgNoticeModel;
import com.solvimex.emoa.data.repository.NoWarmUserModel;
import com.solvimex.emoa.data.repository.UserModel;
import com.solvimex.emoa.data.vo.WebChatGroupMemberVo;
import com.solvimex.emoa.data.vo.WebChatGroupVo;
import com.solvimex.emoa.ui.main.chat.search.ChatSearchActivity;
import com.solvimex.emoa.ui.main.contacts.ContactsDetailActivity;
import com.solvimex.emoa.utils.DateUtils;
import com.solvimex.emoa.utils.StringUtils2;
import com.solvimex.emoa.utils.AppUtils2;
import com.solvimex.emoa.utils.DateUtils2;
import com.solvimex.emoa.utils.ImageLoader2;
import com.solvimex.emoa.widget.dialog.CommonDialog;
import com.solvimex.emoa.widget.dialog.LoadingDialog;
import com.solvimex.emoa.xmpp.ChatRoomManager;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.xmpp.MsgNotice;
import com.solvimex.emoa.xmpp.MessageJson;
import com.solvimex.emoa.xmpp.XmppManager;
import com.solvimex.emoa.zjyd.R;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class PersonDetailFragment extends BaseFragment {
    @BindView(R.id.iv_portrait)
    CircularImageView ivPortrait;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.cb_no_notice)
    CheckBox cbNoNotice;
    @BindView(R.id.tb_setting_top)
    CheckBox tbSettingTop;
    @BindView(R.id.iv_add)
    CircularImageView ivAddUser;
    /**
     * Both are filled from the fragment arguments in onViewCreated.
     */
    private String userName;
    private String jid;
    /**
     * noWarm flips this flag on each call.
     */
    private boolean noWarmInitialized = true;
    private boolean ready = true;
    /**
     * Conversation list entry for this contact, or null when none is stored yet; settingTop
     * creates one on demand.
     */
    MsgNotice msgNotice;
    private CommonDialog dialog;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder binder;
    /**
     * Picker results are collected here; each pick replaces the previous one.
     */
    private List<User> members = new ArrayList<>();;
    private ApiService api;
    private RetrofitClient httpClient;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_detail,container,false);
        httpClient = Injection.provideHttpClient();
        api = httpClient.createService(ApiService.class);
        // Listeners are attached here, before onViewCreated runs, so the setChecked calls there
        // already reach settingTop and noWarm.
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listeners so the views no longer call back into the fragment after its view
        // is gone.
        binder.unbind();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The picker shares this map, so it is emptied to keep selections from an earlier visit
        // out of members.
        AppConfig.userMap.clear();

        // Relies on the arguments set by newInstance.
        jid = getArguments().getString("JID");
        userName = getArguments().getString("NAME");
        httpClient = Injection.provideHttpClient();
        api = httpClient.createService(ApiService.class);
        nickName.setText(userName);
        msgNotice = MsgNoticeModel.findSingle(jid);
        // Because listeners are attached, setChecked(true) calls settingTop(true), which writes
        // top=true back to the existing notice. setChecked(false) on a box that is already
        // unchecked fires nothing.
        if (msgNotice != null && msgNotice.isTop()) {
            tbSettingTop.setChecked(true);
        } else {
            tbSettingTop.setChecked(false);
        }
        // If the contact is muted, this fires noWarm(true), which stores the same value again and
        // flips noWarmInitialized to false.
        cbNoNotice.setChecked(NoWarmUserModel.isNoWarm(jid));
        // The avatar URL is keyed by jid, and the current day is passed as photoUpdateTime, so the
        // URL differs from one day to the next.
        String sb = BuildProperties.appUrl + "base/personSetup/download?id=" + jid + "&"
            + "dataField=photoData&nameField=photoName&photoUpdateTime=" + DateUtils.getCurrentDay();
        ImageLoader2.loadImageWithCookie(getContext(),sb,ivPortrait);
    }

    @OnClick
    public void clearRecord(){
        // Shown and hidden around the background delete below.
        LoadingDialog loadingDialog=new LoadingDialog(getActivity());
         // The positive button, labelled cancel, only dismisses the dialog. The negative button,
         // labelled delete, runs the deletion.
         dialog = new CommonDialog.CommonDialogBuilder(getActivity())
                .setTitle("删除记录")
                .setMessage("是否删除该聊天记录")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        PersonDetailFragment.this.dialog.dismiss();
                    }
                })
                .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes this contact's messages and notice off the main thread. It shows
                        // the loading dialog before the work and hides it afterwards.
                        new AsyncTask<Void, Void, Boolean>(){

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                MsgContentModel.deleteByMsgId(jid);
                                MsgNoticeModel.deteleByMsgId(jid);
                                // The result is ignored by onPostExecute.
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Boolean aBoolean) {
                                super.onPostExecute(aBoolean);
                                loadingDialog.hide();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("delete_msg");
                                // Sends the "delete_msg" action only to receivers that hold the
                                // given permission.
                                getContext().sendBroadcast(intent, "com.solvimex.emoa.zjyd.permission.signature");
                                PersonDetailFragment.this.dialog.dismiss();
                            }

                            @Override
                            protected void onPreExecute() {
                                loadingDialog.show();
                                super.onPreExecute();
                            }
                        }.execute();
                    }
                })
                .create();
         dialog.show();
    }


    public void createGoup() {
        final LoadingDialog progressDialog = new LoadingDialog(getActivity());
        try {
            String id = System.currentTimeMillis() + "";
            String phone = AppConfig.userInfo.getPersonMobile();
            List<String> strings = new ArrayList<>();
            List<User> selected = members;
            strings.add(phone);

            for (User user : selected) {
                if (!strings.contains(user.getMobilephone())) {
                    strings.add(user.getMobilephone());
                }
            }
            progressDialog.show();
            // This one id serves as the server group id, the XMPP room name and the local message
            // id.
            final String groupId = StringUtils2.generateId().replace("-", "");
            // The name is the user's own name plus at most the first two distinct picked names,
            // each followed by "、". For example, own name A and picks [B, C, D] give "A、B、C、", and
            // the trailing separator is then cut to "A、B、C". Any name already contained anywhere
            // in the string is skipped.
            String groupName = AppConfig.userInfo.getPersonName() + "、";
            for (int j = 0; j < members.size(); j++) {
                if (!groupName.contains(members.get(j).getName())) {
                    groupName += members.get(j).getName() + "、";//去除名字相同的人员
                }
                if (j == 1) {//只有前2个人名字才加入群组名
                    break;
                }
            }
            if (groupName.length() > 1) {
                groupName = groupName.substring(0, groupName.length() - 1);
            }
            if (groupName.equals("")) {
                showMessage("请输入群聊主题！");
                progressDialog.hide();
                return;
            }
            final List<User> finalSelected = selected;
            // members includes the contact seeded by createGroupAddUser, so at least one more pick
            // is needed. The progress dialog is already showing here, which is why it is hidden
            // before returning.
            if (selected == null || finalSelected.size() <= 1) {
                showMessage("至少3个人以上");
                progressDialog.hide();
                return;
            }
            try {
                // The server request runs asynchronously, so the XMPP work below starts without
                // waiting for its outcome. Exceptions thrown synchronously by it are ignored.
                createGroupOnServer(groupId, groupName, selected);
            } catch (Exception e){

            }

            final String finalGroupNa = groupName;
            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... params) {
                    // In the background, the task creates the room as the current user and sends
                    // each member a crowd_hit invitation carrying the room name. It then makes all
                    // members plus the user owners, sets the subject, leaves the room, rejoins
                    // through ChatRoomManager, and saves the invitation notice locally.
                    String from = AppUtils2.formatJid(AppConfig.userInfo.getPersonSetupId(), 2);
                    try {
                        //创建群聊
                        MultiUserChat multiUserChat = XmppManager.getInstance(getContext()).createGroupChat(from, groupId, "123");
                        // A false result makes onPostExecute only dismiss the dialog.
                        if (null == multiUserChat) {
                            return false;
                        }
                        //添加新成员
                        String memberNames = "";
                        String roomName = groupId + "_" + finalGroupNa;
                        Collection<String> owners = new ArrayList<>();//设置会议室拥有者列表

                        for (int i = 0; i < finalSelected.size(); i++) {
                            User user = finalSelected.get(i);

                            String pJid = user.getPersonSetupId();
                            // Names are joined with "、" without a trailing separator; for example
                            // [B, C] gives "B、C".
                            if (i == finalSelected.size() - 1) {
                                memberNames += user.getName();
                            } else {
                                memberNames += user.getName() + "、";
                            }
                            String hitMsg = MessageJson.buildJson(AppConfig.userInfo.getPersonName(), roomName, "crowd_hit");
                            XmppManager.getInstance(getContext()).sendMessage(pJid, hitMsg, false);

                            // The bare JID keeps the personSetupId up to its first "-"; for
                            // example "abc-1" becomes "abc@" followed by the XMPP server name.
                            String userJid = pJid.split("-")[0] + "@" + AppConfig.xmppServerName;
                            owners.add(userJid);
                        }
                        //赋予管理员权限
                        String userJid = AppConfig.userInfo.getPersonSetupId().split("-")[0] + "@" + AppConfig.xmppServerName;
                        owners.add(userJid);
                        // The subject uses the same id_name form as the room name sent in the
                        // invitations and the description sent to the server.
                        multiUserChat.changeSubject(groupId + "_" + finalGroupNa);
                        multiUserChat.grantOwnership(owners);
                        //离开群聊
                        multiUserChat.leave();
                        ChatRoomManager.getInstance().joinRoom(groupId);
                        String content = "你邀请了" + memberNames + "加入群聊";
                        String contentJson = MessageJson.buildJson(finalGroupNa, content, "crowd_hit");
                        // Saving the message and updating the notice makes the new group appear in
                        // the conversation list before its chat opens.
                        MsgContent m = //保存聊天消息
                                new MsgContent(groupId, "crowd_hit", DateUtils2.getCurrentDateTime(), contentJson, 1, 0, "", 2, AppConfig.userInfo.getPersonSetupId(), 1);
                        m.save();
                        MsgNoticeModel.update(m, 1, 3, finalGroupNa);
                        return true;
                    } catch (SmackException e) {
                        try {
                            XmppManager.getInstance(getContext()).sendMessage("admin", "群创建184:" + e.getMessage(), false);
                        } catch (Exception e1) {
                        }
                        return false;
                    } catch (XMPPException e) {
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    progressDialog.dismiss();
                    if (aBoolean) {
                        Toast.makeText(getActivity(), "成功创建群聊", Toast.LENGTH_LONG).show();
                        // The group chat opens, and the host activity closes.
                        startActivity(ChatDialogActivity.createIntent(getContext(), groupId, finalGroupNa, true, null));
                        getActivity().finish();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
            }.execute();
        } catch (Exception e) {
            progressDialog.hide();
            try {
                XmppManager.getInstance(getContext()).sendMessage("admin", "群创建221:" + e.getMessage(), false);
            } catch (Exception e1) {

            }
        }

    }

    //发起群聊服务器
    private void createGroupOnServer(String id, String groupName, List<User> members) {
        httpClient = Injection.provideHttpClient();
        api = httpClient.createService(ApiService.class);
        List<WebChatGroupMemberVo> vos = new ArrayList<>();
        UserModel userModel = new UserModel();
        User mine = userModel.getSingleUserByPersonSetupId(AppConfig.userInfo.getPersonSetupId());
        if (mine != null) {
            WebChatGroupMemberVo memberVo2 = new WebChatGroupMemberVo();
            memberVo2.setPersonSetupId(mine.getPersonSetupId());
            memberVo2.setStatus((short) 1);
            memberVo2.setPersonName(mine.getName());
            memberVo2.setRole("manager");
            memberVo2.setNickname(mine.getNickName());
            memberVo2.setGroupId(id);
            vos.add(memberVo2);
        }

        for (User m : members) {
            WebChatGroupMemberVo memberVo = new WebChatGroupMemberVo();
            memberVo.setPersonSetupId(m.getPersonSetupId());
            memberVo.setNickname(m.getNickName());
            memberVo.setPersonName(m.getName());
            memberVo.setStatus((short) 1);
            memberVo.setGroupId(id);
            vos.add(memberVo);
        }
        WebChatGroupVo groupVo = new WebChatGroupVo();
        groupVo.setId(id);
        groupVo.setGroupName(groupName);
        groupVo.setGroupDesc(id + "_" + groupName);
        groupVo.setCreator(AppConfig.userInfo.getPersonSetupId());
        groupVo.setStatus((short) 1);
        groupVo.setOrgCode(AppConfig.orgCode);
        Map<String, Object> passenger = new HashMap<>();
        passenger.put("members", vos);
        groupVo.setPassenger(passenger);

        httpClient.execute(api.insertWebChatGroup(groupVo), new ProgressCallback<HttpResult>(getActivity(), "正在创建群...") {

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                super.onError(e);
            }

            @Override
            public void onNext(HttpResult httpResult) {
                httpResult.getCode();
            }
        });
    }

    /**
     * When checked, the method makes sure a notice exists. If none exists, it saves a placeholder
     * notice with empty text content for this contact marked as top, then stores top=true. When
     * unchecked, it clears top on the notice already held in msgNotice.
     */
    @OnCheckedChanged
    public void settingTop(boolean isTop) {
        if (isTop) {
            if (this.msgNotice == null) {
                String content = MessageJson.buildJson(userName, "", "text");
                MsgContent msgContent = new MsgContent(jid, "text", DateUtils2.getCurrentDateTime(), content, 1, 0, "", 1, AppConfig.userInfo.getPersonSetupId(), 1);
                MsgNotice notice = new MsgNotice();
                notice.setMsgID(jid);
                notice.setContent(content);
                notice.setStatus(2);
                notice.setCount(0);
                notice.setFrom(userName);
                notice.setInOut(msgContent.getInOrOut());
                notice.setSaveTime(msgContent.getSendTime());
                notice.setType(3);
                notice.setIsCrowd(0);
                notice.setTop(true);
                notice.setCreater(AppConfig.userInfo.getPersonSetupId());
                notice.save();
                this.msgNotice = notice;
            } else {
                this.msgNotice.setTop(true);
                this.msgNotice.update();
            }
            this.msgNotice.setTop(true);
            this.msgNotice.update();
        } else {
            this.msgNotice.setTop(false);
            this.msgNotice.update();
        }
    }

    /**
     * Both branches store the checked state for jid through NoWarmUserModel; the flag only
     * alternates.
     */
    @OnCheckedChanged
    public void noWarm(boolean checked){
        if (noWarmInitialized){
            noWarmInitialized = false;
            NoWarmUserModel.settingNoWarm(jid, checked);
        }else{
            NoWarmUserModel.settingNoWarm(jid, checked);
            noWarmInitialized ^= true;
        }
    }

    @OnClick
    public void toPersonDetail() {
        ContactsUsersModel contactsUsersModel = new ContactsUsersModel();
        // The contact is looked up by jid in the local contacts before the detail screen opens.
        startActivity(ContactsDetailActivity.newIntent(getContext(), contactsUsersModel.getSingleUserByUserId(jid, "")));
    }

    @OnClick
    public void toSearch() {
        // "single" is passed to the search as the chat type, next to this conversation's jid and
        // name.
        startActivity(ChatSearchActivity.createIntent(getContext(), jid, userName, "single"));
    }
    /**
     * The contact is put into the shared map, marked selected and keyed by account, so the picker
     * starts with them already chosen. The picker is opened with request code 200.
     */
    @OnClick
    public void createGroupAddUser() {
        UserModel userModel = new UserModel();
        User user = userModel.getSingleUserByPersonSetupId(jid);
        String key = user.getAccount();
        user.setSelect(true);
        AppConfig.userMap.put(key, user);
        startActivityForResult(ChatPersonActivity.createIntent(getContext(), 1), 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on resultCode, not requestCode, so the picker must finish with result 200.
        // The selection is read from AppConfig.userMap, not from data.
        if (resultCode == 200) {//选择群成员
            members.clear();
            for (Map.Entry<String, User> entry : AppConfig.userMap.entrySet()) {
                members.add(entry.getValue());
            }
            createGoup();
        }
    }
    /**
     * The two arguments are stored under "JID" and "NAME", which onViewCreated reads back.
     */
    public static PersonDetailFragment newInstance(String jid, String userName){
        Bundle bundle = new Bundle();
        PersonDetailFragment personDetailFragment = new PersonDetailFragment();
        bundle.putString("JID",jid);
        bundle.putString("NAME",userName);
        personDetailFragment.setArguments(bundle);
        return personDetailFragment;
    }
}
