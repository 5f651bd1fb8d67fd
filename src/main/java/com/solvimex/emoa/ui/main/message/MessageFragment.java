/*
 * Hosts the chat list as a child fragment inside a container it creates in code. Each time its
 * view is created it starts an XMPP login on a new thread, unless there is no logged-in user or
 * the connection is already up.
 */
package com.solvimex.emoa.ui.main.message;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.vo.UserInfo;
import com.solvimex.emoa.ui.main.chat.list.ChatListFragment;
import com.solvimex.emoa.xmpp.XmppManager;
import com.solvimex.emoa.zjyd.R;

import org.jivesoftware.smack.XMPPConnection;

/**
 * 主界面“消息”页：内嵌会话列表（ChatListFragment），并在未连接时登录 XMPP
 * （login 会注册消息监听并加入已有的群聊）。
 */
public class MessageFragment extends BaseFragment {

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Given the fragmentContainer id so the child fragment manager can place the chat list in
        // it.
        FrameLayout layout = new FrameLayout(getContext());
        layout.setId(R.id.fragmentContainer);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adds the list only when none is present, so a restored child fragment isn't stacked
        // under a second one.
        if (getChildFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, new ChatListFragment())
                    .commit();
        }
        // Runs on every view creation; the checks in loginXmpp make repeats return early.
        loginXmpp();
    }

    /**
     * 在后台线程登录，账号与会话页（ChatDialogFragment）重新登录时相同：personSetupId 即 JID 的用户名。
     */
    private void loginXmpp() {
        final UserInfo userInfo = AppConfig.userInfo;
        final XmppManager manager = XmppManager.getInstance(getContext().getApplicationContext());
        XMPPConnection connection = manager.getConnection();
        // A null connection counts as not connected, so login goes ahead.
        if (userInfo == null || (connection != null && connection.isConnected())) {
            return;
        }
        // The login does network I/O, so it runs off the main thread; Android does not allow
        // network calls on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                manager.login(userInfo.getPersonSetupId(), "<XMPP_PASSWORD>");
            }
        }).start();
    }
}
