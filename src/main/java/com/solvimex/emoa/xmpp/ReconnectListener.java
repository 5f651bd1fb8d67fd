/*
 * Reacts to events of the Smack XMPP connection held by XmppManager. When a reconnect succeeds it
 * sends an available presence through XmppManager. While a reconnect is pending, it tries to
 * connect that connection itself and, if the connection is still down, logs in again with the
 * stored user's credentials. The other callbacks do nothing, and exceptions during the attempt are
 * swallowed.
 */
package com.solvimex.emoa.xmpp;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.vo.UserInfo;
import com.solvimex.emoa.utils.LogUtils;

import java.io.IOException;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class ReconnectListener implements ConnectionListener {


    @Override
    public void reconnectionSuccessful() {
        // 重连后重新登录的会话未上线：发送在线状态并重新加入群聊，与 XmppManager.login 相同
        XmppManager.getInstance(SolvimexApplication.getAppContext()).sendAvailablePresence();
    }

    @Override
    public void reconnectionFailed(Exception e) {

    }

    /**
     * synchronized keeps two overlapping countdown callbacks from running the connect and login
     * steps at once on this listener.
     */
    @Override
    public synchronized void reconnectingIn(int seconds) {
        LogUtils.log("admin", "重新链接");
        XMPPConnection con;
        try {
            con = XmppManager.getInstance(SolvimexApplication.getAppContext())
                    .getConnection();

            if (con != null) {
                if (!con.isConnected()) {
                    con.connect();
                }

                // Checked again after connect, so login is tried only when connecting did not take
                // effect, and it is skipped when no user info is stored. If connect throws, the
                // catch below ends the method first.
                if (!con.isConnected()) {
                    UserInfo userInfo = AppConfig.userInfo;
                    if (userInfo != null) {
                        XmppManager.getInstance(SolvimexApplication.getAppContext()).login(userInfo.getUsername(), userInfo.getPassword());
                    }
                }
            }
        } catch (SmackException | IOException | XMPPException e1) {
            // reconnect failures are ignored
        }
    }

    @Override
    public void connectionClosed() {
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        if (e.getMessage() != null && e.getMessage().contains("stream:error (conflict)")) {

        }
    }

    @Override
    public void connected(XMPPConnection connection) {

    }

    @Override
    public void authenticated(XMPPConnection connection) {

    }

}
