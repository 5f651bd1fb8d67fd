/*
 * Renames a group chat. The fragment reads the JID and NAME arguments, looks up the room, fills in
 * the name field and, on save, validates the input. It then changes the room subject, stores and
 * sends a rename notice, updates the notice model and broadcasts the notice. Finally it returns
 * the new name to the activity with result code 301. ButterKnife binds views in onCreateView, and
 * onDestroyView releases them, so mEtName is usable only between those two calls.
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
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.repository.MsgNoticeModel;
import com.solvimex.emoa.utils.AppUtils2;
import com.solvimex.emoa.utils.DateUtils2;
import com.solvimex.emoa.xmpp.ChatRoomManager;
import com.solvimex.emoa.xmpp.MessageJson;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.xmpp.XmppManager;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class EditGroupNameFragment extends BaseFragment {
    @BindView(R.id.et_name)
    EditText mEtName;
    Unbinder unbinder;
    private MultiUserChat multiUserChat;
    private String jid;
    private String name;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_group_name, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated( View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        jid=getArguments().getString("JID");
        name=getArguments().getString("NAME");
        // Every later save goes through this room, so it must exist for the JID passed in.
        multiUserChat = ChatRoomManager.getInstance().getRoom(jid);
        mEtName.setText(name);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // menu_save supplies the id_save item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_save, menu);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public static EditGroupNameFragment newInstance(String jid,String name) {
        EditGroupNameFragment editGroupNameFragment = new EditGroupNameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("JID",jid);
        bundle.putString("NAME",name);
        editGroupNameFragment.setArguments(bundle);
        return editGroupNameFragment;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.id_save){
            // Returning false leaves the screen open so the user can correct the input.
            if(mEtName.getText().toString().equals("")){
                AppUtils2.showToast(getContext(),"请输入群聊名称");
                return false;
            }
            // Rejects names whose width, as AppUtils2.getStringWidth measures it, is more than 7.
            if(AppUtils2.getStringWidth(mEtName.getText().toString())>7){
                AppUtils2.showToast(getContext(),"名字过长,请输入1-7个字");
                return false;
            }
            // the rename counts as saved once the subject change went through
            boolean save=false;
            try {
                // Keeps the subject up to its first '_' and replaces the rest. For example,
                // "g1_Old" with "New" gives "g1_New", "a_b_c" gives "a_New", and a subject with no
                // '_', such as "Team", gives "Team_New".
                multiUserChat.changeSubject(multiUserChat.getSubject().split("_")[0]+"_"+mEtName.getText().toString());
                save=true;
                // Each owner id is formatted with AppUtils2.formatJid using mode 3.
                List<String> groupMemberUsernames = ChatRoomManager.getInstance().getOwnerIds(multiUserChat);
                List<String> userNameList = new ArrayList<>();
                if(groupMemberUsernames!=null&&groupMemberUsernames.size()>0) {
                    for (int i = 0; i < groupMemberUsernames.size(); i++) {
                        userNameList.add(AppUtils2.formatJid(groupMemberUsernames.get(i),3));
                    }
                }
                // The notice carries the sender's name, the new group name and the
                // "crowd_change_name" type.
                String info= MessageJson.buildJson(AppConfig.userInfo.getPersonName(),mEtName.getText().toString(),"crowd_change_name");
                MsgContent timeMsg=new MsgContent(jid,"crowd_change_name", DateUtils2.getCurrentDateTime(),info,2,0,"",2,AppConfig.userInfo.getPersonSetupId(),1);
                // Saved locally before it is sent, so the rename appears in this user's own
                // history as well.
                timeMsg.save();
                XmppManager.getInstance(getContext()).sendMessage(jid,info,true);
                MsgNoticeModel.update(timeMsg,1,3,mEtName.getText().toString());
                Intent intent = new Intent();
                intent.putExtra("MSG",timeMsg);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("recevier_msg");
                // Only receivers that hold the app's signature permission get the notice.
                getContext().sendBroadcast(intent,"com.solvimex.emoa.zjyd.permission.signature");
            } catch (SmackException.NoResponseException e) {
                e.printStackTrace();
                AppUtils2.showToast(getContext(),"修改失败");
            } catch (XMPPException.XMPPErrorException e) {
                e.printStackTrace();
                AppUtils2.showToast(getContext(),"修改失败");
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            } catch (XMPPException e) {
                e.printStackTrace();
            }
            // Result code 301 with extra "Name" carries the new name back to the caller.
            if(save){
                Intent intent = new Intent();
                intent.putExtra("Name",mEtName.getText().toString());
                getActivity().setResult(301, intent);
                getActivity().finish();
            }else{
                AppUtils2.showToast(getContext(),"修改失败");
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
