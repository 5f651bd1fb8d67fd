/*
 * Static DBFlow queries over the MsgNotice table. Every query is limited to rows whose creater
 * equals the personSetupId of AppConfig.userInfo, so a user must be loaded before any call.
 * findAll lists that user's notices. update merges an incoming MsgContent into a matching notice,
 * or saves a new one. findKeyWord, findSingle and deteleByMsgId look up or remove notices by
 * sender text or message id.
 */
package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.xmpp.MessageJson;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.xmpp.MsgNotice;
import com.solvimex.emoa.xmpp.MsgNoticeAdapter;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.List;

public class MsgNoticeModel {
    public static List<MsgNotice> findAll() {
        Where s = SQLite.select().from(MsgNotice.class).where();
        s.and(MsgNoticeAdapter.createrProperty.eq(AppConfig.userInfo.getPersonSetupId()));
        // DBFlow's second orderBy argument is ascending, so false sorts descending on isTop, then
        // rank, then saveTime. Rows with isTop true come first, and ties end with the newest
        // saveTime on top.
        s
                .orderBy(MsgNoticeAdapter.isTopProperty, false)
                .orderBy(MsgNoticeAdapter.rankProperty, false)
                .orderBy(MsgNoticeAdapter.saveTimeProperty, false);
        List<MsgNotice> list = s.queryList();
        return list;
    }

    /**
     * 更新或插入值
     */
    public static void update(MsgContent msgContent, int crowdId, int chatType, String contactName) {
        // parseJson must return at least four entries, or the index reads below throw
        // ArrayIndexOutOfBoundsException.
        String[] body = MessageJson.parseJson(msgContent.getContent());
        String msgId;
        String send_Name;
        String send_time;
        String msg_body;
        send_Name = body[3];
        send_time = body[2];
        msg_body = body[1];
        msgId = body[0];
        // The match is on the message id of msgContent for the current user. querySingle returns
        // null when no row matches, which selects the insert branch.
        MsgNotice notice = SQLite.select().from(MsgNotice.class).where()
                .and(MsgNoticeAdapter.createrProperty.eq(AppConfig.userInfo.getPersonSetupId()))
                .and(MsgNoticeAdapter.msgIdProperty.eq(msgContent.getMsgId()))
                .querySingle();

        if (notice != null) {
            notice.setContent(msgContent.getContent());
            notice.setFrom(contactName);
            notice.setInOut(msgContent.getInOrOut());
            notice.setSaveTime(msgContent.getSendTime());
            notice.setType(chatType);
            // AppConfig.lastLoginName must be non-null here. The count goes up by one unless the
            // message id equals it, ignoring case. Status, isCrowd, top and creater keep their
            // stored values.
            if (!AppConfig.lastLoginName.equalsIgnoreCase(msgContent.getMsgId())) {
                notice.setCount(notice.getCount() + 1);
            }
            notice.update();
        } else {
            notice = new MsgNotice();
            notice.setMsgID(msgContent.getMsgId());
            notice.setContent(msgContent.getContent());
            // A new notice whose message id equals lastLoginName starts with status 1 and count 0.
            // Any other id starts with status 2 and count 1.
            if (AppConfig.lastLoginName.equalsIgnoreCase(msgContent.getMsgId())) {
                notice.setStatus(1);
                notice.setCount(0);
            } else {
                notice.setStatus(2);
                notice.setCount(1);
            }
            notice.setFrom(contactName);
            notice.setInOut(msgContent.getInOrOut());
            notice.setSaveTime(msgContent.getSendTime());
            notice.setType(chatType);
            // crowdId is written only when the row is created. Setting creater is what lets the
            // scoped queries in this class find the row later.
            notice.setIsCrowd(crowdId);
            notice.setTop(false);
            notice.setCreater(AppConfig.userInfo.getPersonSetupId());

            notice.save();
        }
    }

    public static List<MsgNotice> findKeyWord(String keyWord) {
        // The keyword is matched anywhere in the from field with LIKE, with no orderBy, and
        // wildcard characters in keyWord are not escaped. An empty keyword gives "%%", which
        // returns every notice of the current user.
        List<MsgNotice> list = SQLite.select().from(MsgNotice.class).where()
                .and(MsgNoticeAdapter.createrProperty.eq(AppConfig.userInfo.getPersonSetupId()))
                .and(MsgNoticeAdapter.fromProperty.like("%" + keyWord + "%"))
                .queryList();
        return list;
    }

    public static MsgNotice findSingle(String msgId) {
        Where q = SQLite.select().from(MsgNotice.class).where();
        q.and(MsgNoticeAdapter.createrProperty.eq(AppConfig.userInfo.getPersonSetupId()))
                .and(MsgNoticeAdapter.msgIdProperty.eq(msgId));
        MsgNotice msgNotice = (MsgNotice) q.querySingle();
        return msgNotice;
    }

    public static void deteleByMsgId(String msgId) {
        // Only rows of the current creater are deleted, so another user's notice with the same
        // msgId stays.
        Where q = SQLite.delete().from(MsgNotice.class).where();
        q
                .and(MsgNoticeAdapter.createrProperty.eq(AppConfig.userInfo.getPersonSetupId()))
                .and(MsgNoticeAdapter.msgIdProperty.eq(msgId));
        q.execute();
    }
}
