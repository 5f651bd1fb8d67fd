/*
 * Creates a group chat from a typed subject and members picked on another screen. Tapping a grid
 * cell opens ChatPersonActivity for a result; on result 200 the grid is refilled from
 * AppConfig.userMap, which onViewCreated empties first. createGoup checks the subject and the
 * member count, then posts the group to the server through createGroupOnServer. A background task
 * then creates the XMPP room, invites each member, grants ownership, joins the room again and
 * stores a first local message. On success the activity gets result 200 and closes.
 */
package com.solvimex.emoa.ui.main.chat.group;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.repository.MsgNoticeModel;
import com.solvimex.emoa.data.repository.UserModel;
import com.solvimex.emoa.data.vo.WebChatGroupMemberVo;
import com.solvimex.emoa.data.vo.WebChatGroupVo;
import com.solvimex.emoa.ui.main.chat.info.ChatPersonActivity;
import com.solvimex.emoa.utils.AppUtils2;
import com.solvimex.emoa.utils.DateUtils2;
import com.solvimex.emoa.utils.StringUtils2;
import com.solvimex.emoa.widget.CommonGridView;
import com.solvimex.emoa.widget.dialog.LoadingDialog;
import com.solvimex.emoa.xmpp.ChatRoomManager;
import com.solvimex.emoa.xmpp.MessageJson;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.xmpp.XmppManager;
import com.solvimex.emoa.zjyd.R;

import app.http.api.ApiService;
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class GroupCreateFragment extends BaseFragment {
    @BindView(R.id.nick_name)
    EditText mNickName;
    @BindView(R.id.gv_images)
    CommonGridView mGvImages;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;
    /**
     * Holds the picked members; createGoup reads them and onActivityResult replaces them.
     */
    private GroupUserAdapter memberAdapter;
    Unbinder unbinder;
    /**
     * This field and apiService are set on every server save, not when the fragment is created.
     */
    private RetrofitClient rxManager;
    private ApiService apiService;

    public static GroupCreateFragment newInstance() {
        Bundle args = new Bundle();
        GroupCreateFragment fragment = new GroupCreateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 保存群组到服务端
     */
    private void createGroupOnServer(final String name, final String desc, List<User> members) {
        // Each call builds a new client and service and overwrites the two fields.
        rxManager = Injection.provideHttpClient();
        apiService = rxManager.createService(ApiService.class);
        List<WebChatGroupMemberVo> memberVoList = new ArrayList<>();
        // The current user is looked up in local data. If the record is missing, the group is sent
        // with only the picked members and no manager entry.
        User user = new UserModel().getSingleUserByPersonSetupId(AppConfig.userInfo.getPersonSetupId());
        // 自己的信息
        if (user != null) {
            WebChatGroupMemberVo webChatGroupMemberVo = new WebChatGroupMemberVo();
            webChatGroupMemberVo.setPersonSetupId(user.getPersonSetupId());
            webChatGroupMemberVo.setStatus((short) 1);
            webChatGroupMemberVo.setPersonName(user.getName());
            // Only the creator's entry gets the manager role; picked members are sent without a
            // role.
            webChatGroupMemberVo.setRole("manager");
            webChatGroupMemberVo.setNickname(user.getNickName());
            // groupId holds the name parameter, which createGoup fills with the room uuid rather
            // than the readable subject.
            webChatGroupMemberVo.setGroupId(name);
            memberVoList.add(webChatGroupMemberVo);
        }
        // Members are added as given, so a picked member who is also the current user appears
        // twice.
        for (User member : members) {
            WebChatGroupMemberVo webChatGroupMemberVo = new WebChatGroupMemberVo();
            webChatGroupMemberVo.setPersonSetupId(member.getPersonSetupId());
            webChatGroupMemberVo.setNickname(member.getNickName());
            webChatGroupMemberVo.setPersonName(member.getName());
            webChatGroupMemberVo.setStatus((short) 1);
            webChatGroupMemberVo.setGroupId(name);
            memberVoList.add(webChatGroupMemberVo);
        }
        WebChatGroupVo webChatGroupVo = new WebChatGroupVo();
        // createGoup passes the uuid as name and the typed subject as desc. For example, uuid
        // "a1b2" and subject "Team" give id "a1b2", group name "Team" and description "a1b2_Team",
        // the same form as the XMPP room subject.
        webChatGroupVo.setId(name);
        webChatGroupVo.setGroupName(desc);
        webChatGroupVo.setGroupDesc(name + "_" + desc);
        webChatGroupVo.setCreator(AppConfig.userInfo.getPersonSetupId());
        webChatGroupVo.setStatus((short) 1);
        // orgCode is filled with the device id.
        webChatGroupVo.setOrgCode(AppConfig.deviceId);
        // The member list travels inside the passenger map under the key "members".
        Map<String, Object> passenger = new HashMap<>();
        passenger.put("members", memberVoList);
        webChatGroupVo.setPassenger(passenger);
        String groupLog = "chatGroupVo=" + webChatGroupVo.toString();
        String sizeLog = "memberVoList size=" + memberVoList.size();
        // The request runs asynchronously with a progress dialog. createGoup does not wait for it,
        // so the XMPP room is created whether or not this save succeeds.
        rxManager.execute(apiService.insertWebChatGroup(webChatGroupVo), new ProgressCallback<HttpResult>(getActivity(), "正在创建群...") {
            @Override
            public void onError(Throwable e) {
                // Prints the trace, then lets ProgressCallback run its own error handling.
                e.printStackTrace();
                super.onError(e);
            }

            @Override
            public void onNext(HttpResult data) {
                String resultLog = "insertGroup data=" + data.getCode();
                data.getCode();
            }
        });
    }

    /**
     * Runs on the main thread when the create button is tapped. It checks the input, posts the
     * group to the server, and then builds the XMPP room on a background task whose result closes
     * or keeps the screen.
     */
    @OnClick(R.id.btn_login)
    public void createGoup() {

        // Created before the try, so the outer catch can hide it.
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        try {
            String id = String.valueOf(System.currentTimeMillis());
            String myJid = AppConfig.userInfo.getPersonMobile();
            ArrayList<String> idList = new ArrayList<>();
            List<User> userList = memberAdapter.getItems();
            idList.add(myJid);
            for (User u :
                    userList) {
                if (!idList.contains(u.getMobilephone())) {
                    idList.add(u.getMobilephone());
                }
            }
            // The dialog is shown and the button hidden before validation, so each early return
            // below must restore both.
            loadingDialog.show();
            mBtnLogin.setVisibility(View.INVISIBLE);

            // The hyphen-free UUID becomes both the XMPP room id and the server group id; the
            // typed subject is kept separately.
            String uuid = StringUtils2.generateUuid().replace("-", "");
            String name = mNickName.getText().toString();

            // Only an exactly empty subject is rejected; a subject made of spaces passes.
            if (name.equals("")) {
                showMessage("请输入群聊主题！");
                loadingDialog.hide();
                mBtnLogin.setVisibility(View.VISIBLE);
                return;
            }

            final List<User> members = memberAdapter.getItems();
            // At least two picked members are required, which makes three people with the creator.
            // A single picked member is rejected with the 至少3个人以上 message.
            if (members == null || members.size() <= 1) {
                showMessage("至少3个人以上");
                loadingDialog.hide();
                mBtnLogin.setVisibility(View.VISIBLE);
                return;
            }

            // Exceptions thrown while building the server request are printed and ignored, so the
            // XMPP step still runs.
            try {
                createGroupOnServer(uuid, name, members);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 创建群
            new AsyncTask<Void, Void, Boolean>() {
                // doInBackground returns true only when the room is created and every later step
                // finishes without throwing. A null room, a Smack exception or an XMPP exception
                // all give false.
                @Override
                protected Boolean doInBackground(Void... voids) {
                    // The creator's XMPP account is built from the person setup id by
                    // AppUtils2.formatJid.
                    String account = AppUtils2.formatJid(AppConfig.userInfo.getPersonSetupId(), 2);
                    MultiUserChat chat;
                    String password = "123";
                    String msgBody;
                    try {
                        chat = XmppManager.getInstance(getContext()).createGroupChat(account, uuid, password);
                        // A null room skips every step and ends in false.
                        if (chat != null) {
                            String groupMember = "";
                            // groupId takes the form uuid_subject, for example "a1b2_Team", and is
                            // carried in each invite.
                            String groupId = uuid + "_" + name;
                            Collection<String> owner = new ArrayList<>();
                            for (int i = 0; i < members.size(); i++) {
                                User member = members.get(i);
                                String personSetupId = member.getPersonSetupId();
                                // Names are joined with "、" and nothing follows the last one, so
                                // A, B and C give "A、B、C".
                                if (i == members.size() - 1) {
                                    groupMember += member.getName();
                                } else {
                                    groupMember += member.getName() + "、";
                                }
                                // Each member is sent a crowd_hit message with the inviter's name
                                // and the groupId, addressed to that member's person setup id.
                                msgBody = MessageJson.buildJson(AppConfig.userInfo.getPersonName(),
                                        groupId, "crowd_hit");
                                XmppManager.getInstance(getContext()).sendMessage(personSetupId, msgBody, false);
                                // An owner JID is the part of the person setup id before the first
                                // hyphen plus the configured XMPP server name. For example,
                                // "123-4" on server "s" gives "123@s".
                                owner.add(personSetupId.split("-")[0] + "@" + AppConfig.xmppServerName);
                            }
                            // The creator is added after the members, so the creator also becomes
                            // an owner.
                            owner.add(AppConfig.userInfo.getPersonSetupId().split("-")[0] + "@" + AppConfig.xmppServerName);
                            // The subject uses the same uuid_subject form, which
                            // ChooseGroupFragment splits at the first underscore to show the
                            // subject.
                            chat.changeSubject(uuid + "_" + name);
                            chat.grantOwnership(owner);
                            // For members A and B this reads "你邀请了A、B加入群聊".
                            String msgContent = "你邀请了" + groupMember + "加入群聊";
                            // The creating session leaves the room, and the room is then joined
                            // again by its uuid through ChatRoomManager.
                            chat.leave();
                            // 加入群组
                            ChatRoomManager.getInstance().joinRoom(uuid);
                            //保存到本地
                            msgBody = MessageJson.buildJson(name, msgContent, "crowd_hit");
                            // The local record is keyed by the room uuid and has type crowd_hit,
                            // the current time, the creator as sender, and a body whose sender
                            // name is the subject.
                            MsgContent chatContentVo = new MsgContent(
                                    uuid,
                                    "crowd_hit",
                                    DateUtils2.getCurrentDateTime(),
                                    msgBody,
                                    1,
                                    0,
                                    "", 2,
                                    AppConfig.userInfo.getPersonSetupId(),
                                    1
                            );
                            chatContentVo.save();
                            // The notice entry for this room is then updated, with the subject as
                            // its name.
                            MsgNoticeModel.update(chatContentVo, 1, 3, name);
                            return true;
                        }
                    } catch (SmackException e) {
                        // A Smack failure is reported to the admin account with the error text and
                        // returns false. If that report also fails, control falls through to the
                        // final false.
                        e.printStackTrace();
                        try {
                            XmppManager.getInstance(getContext()).sendMessage("admin", "群创建184:" + e.getMessage(), false);
                            return false;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } catch (XMPPException e) {
                        // An XMPP exception is only printed and also ends in false.
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean created) {
                    String resultLog = "groupCreateFragment aBoolean=" + created;
                    // While the screen is still attached, the dialog and button are restored
                    // whatever the result. Only success sets result 200 and closes the screen.
                    if (getActivity() == null || mBtnLogin == null) {
                        // mBtnLogin is null once onDestroyView has unbound the view, so this
                        // return covers a view torn down while the task ran.
                        return;
                    }
                    loadingDialog.dismiss();
                    mBtnLogin.setVisibility(View.VISIBLE);
                    if (created) {
                        getActivity().setResult(200);
                        getActivity().finish();
                    } else {
                        showMessage("群创建失败");
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
            }.execute();
        } catch (Exception e) {
            // Any other exception before the task starts restores the dialog and button, then
            // reports the message to the admin account. A failure in that report is ignored.
            loadingDialog.hide();
            mBtnLogin.setVisibility(View.VISIBLE);
            try {
                XmppManager.getInstance(getContext()).sendMessage("admin", "群创建221:" + e.getMessage(), false);
                return;
            }catch (Exception e1) {
            }
        }
    }

    /**
     * Only result code 200 is acted on. The picked members come from the shared AppConfig.userMap,
     * not from the returned intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            List<User> userList = new ArrayList<>();
            // Only the map values are used; the keys are dropped.
            Set<Map.Entry<String, User>> entrySeat = AppConfig.userMap.entrySet();
            for (Map.Entry<String, User> entry :
                    entrySeat) {
                // The grid order follows the map's iteration order.
                userList.add(entry.getValue());
            }
            memberAdapter.replaceAll(userList);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_create, container, false);
        // The unbinder is kept for onDestroyView.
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
        // Clears the shared map that onActivityResult reads, so the grid starts with no picked
        // members.
        AppConfig.userMap.clear();
        memberAdapter = new GroupUserAdapter(getContext());
        mGvImages.setAdapter(memberAdapter);
        // Any cell opens the picker; the tapped position is not used.
        mGvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment = GroupCreateFragment.this;
                Intent intent = ChatPersonActivity.createIntent(fragment.getContext(), 1);
                // Request code 200 is sent, but onActivityResult checks only the result code.
                fragment.startActivityForResult(intent, 200);
            }
        });
    }
}
