/*
 * Reads and deletes chat messages in the MsgContent table through static methods. Every query is
 * restricted to rows created by the current user, AppConfig.userInfo.getPersonSetupId(), so
 * userInfo must be set before any call. Messages are grouped by msgId. Single messages are found
 * by row id or by a LIKE match on the timestamp and content fields inside the stored content text.
 * Paging counts pages back from the newest end, using a total that callers get from
 * getMsgTotalCount.
 */
package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.xmpp.MsgContentAdapter;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import android.database.Cursor;

import java.util.List;

/**
 * 消息内容的数据库表操作
 */
public class MsgContentModel {

    /**
     *  删除消息内容
     * @param msgId
     */
    public static void deleteByMsgId(String msgId) {
        // Deletes all of the current user's messages that carry this msgId.
        Where<MsgContent> where = SQLite.delete().from(MsgContent.class).where();
        where.and(MsgContentAdapter.creater.eq(AppConfig.userInfo.getPersonSetupId()))
                .and(MsgContentAdapter.msgId.eq(msgId));
        where.execute();
    }

    public static void deleteBySendTime(String msgId,String sendTime) {
        // The sendTime is matched inside the stored content text. For example, sendTime "1700"
        // gives the pattern %"timestamp":"%1700%"%, which also matches any timestamp that merely
        // contains 1700.
        Where<MsgContent> where = SQLite.delete().from(MsgContent.class).where();
        where.and(MsgContentAdapter.creater.eq(AppConfig.userInfo.getPersonSetupId()))
                .and(MsgContentAdapter.msgId.eq(msgId))
                .and(MsgContentAdapter.content.like("%\"timestamp\":\"%"+sendTime+"%\"%"));
        where.execute();
    }



    public static void deleteMessageById(Long content_id){
        // Deletes one message by its row id, and only if the current user created it.
        Where<MsgContent> where = SQLite.delete().from(MsgContent.class).where();
        where.and(MsgContentAdapter.creater.eq(AppConfig.userInfo.getPersonSetupId()))
                .and(MsgContentAdapter.ID.eq(content_id));
        where.execute();
    }


    public static void deteleByMsgId(String msgId) {
        // Performs the same delete as deleteByMsgId.
        Where<MsgContent> where = SQLite.delete().from(MsgContent.class).where();
        where.and(MsgContentAdapter.creater.eq(AppConfig.userInfo.getPersonSetupId()))
                .and(MsgContentAdapter.msgId.eq(msgId));
        where.execute();
    }

    /**
     * 获取指定ID及其后面的所有消息
     * @param msgId
     * @param id
     */
    public static List<MsgContent> findAfterId(String msgId,Long id) {
        // Returns messages whose row id is at least id, so the message with that id is included.
        Where<MsgContent> where = SQLite.select().from(MsgContent.class)
                .where()
                .and(MsgContentAdapter.creater.eq(AppConfig.userInfo.getPersonSetupId()))
                .and(MsgContentAdapter.msgId.eq(msgId))
                .and(MsgContentAdapter.ID.greaterThanOrEq(id));
        //判断是否限制范围
        if(null != msgId){
            where.and(MsgContentAdapter.msgId.eq(msgId));
        }
        return where.queryList();
    }




    /**
     * 根据消息发布人搜索对应的所有消息
     *@param msgId
     */
    public static List<MsgContent> findAllMsgContentByMsgId(String msgId) {
        // When msgId is null, no msgId condition is added and every message of the current user is
        // returned.
        Where<MsgContent> where = SQLite.select().from(MsgContent.class)
                .where()
                .and(MsgContentAdapter.creater.eq(AppConfig.userInfo.getPersonSetupId()));
        if(null != msgId) {
            where.and(MsgContentAdapter.msgId.eq(msgId));
        }
        return where.queryList();
    }



    /**根据关键字搜索聊天内容
     *@param content
     */
    public static List<MsgContent> findKeyWord(String content,String msgId) {
        // The keyword must sit between a "content":" marker and a following "type" marker in the
        // stored text, so only the message body is searched. When msgId is null, all of the user's
        // conversations are searched.
        Where<MsgContent> where = SQLite.select().from(MsgContent.class)
                .where()
                .and(MsgContentAdapter.creater.eq(AppConfig.userInfo.getPersonSetupId()))
                .and(MsgContentAdapter.content.like("%\"content\":\"%"+content+"%\"type%"));
        //判断是否限制范围
        if(null != msgId){
            where.and(MsgContentAdapter.msgId.eq(msgId));
        }
        return where.queryList();
    }




    /**查找指定条数
     *@param totalSize 目前数据库消息总数
     *@param pageIndex 第几页
     *@param pageSize 每页的数量
     * @param msgId 选择指定的用户内容
     */
    public static List<MsgContent> getListbyPage(int totalSize,int pageIndex,int pageSize,String msgId) {
        // A null msgId here produces an equality test against null rather than skipping the
        // filter.
        Where<MsgContent> where = SQLite.select().from(MsgContent.class)
                .where()
                .and(MsgContentAdapter.creater.eq(AppConfig.userInfo.getPersonSetupId()))
                .and(MsgContentAdapter.msgId.eq(msgId));
        int offset = 0;
        int limit = pageSize;
        //计算从第几条数据开始
        offset = (totalSize - pageIndex * pageSize);
        // The last partial page. Page 3 gives offset -5, so the limit becomes 5 and the offset 0.
        // Page 4 gives a limit of -5, which is clamped to 0 so no rows are returned.
        if (offset < 0) {
            // 少于单页条数, 但又不是第一页时，减小pageSize
            limit = pageSize + offset;
            if (limit < 0) {
                limit = 0;
            }
            offset = 0;
        }
        where.offset(offset).limit(limit);
        where.orderBy(MsgContentAdapter.sendTime,true);
        return where.queryList();
    }


    /**
     * 获取消息列表的总数
     * @param msgId
     */
    public static int getMsgTotalCount(String msgId){
        Where<MsgContent> where = SQLite.select().from(MsgContent.class)
                .where()
                .and(MsgContentAdapter.creater.eq(AppConfig.userInfo.getPersonSetupId()))
                .and(MsgContentAdapter.msgId.eq(msgId));
        // Counts the rows through the cursor, which is closed in finally even if getCount throws.
        Cursor cursor = where.query();
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    public static  MsgContent getMsgContentBySendTime(String msgId,String sendTime){
        Where<MsgContent> where =  SQLite.select().from(MsgContent.class).where();
        where.and(MsgContentAdapter.creater.eq(AppConfig.userInfo.getPersonSetupId())).and(MsgContentAdapter.msgId.eq(msgId))
                .and(MsgContentAdapter.content.like("%\"timestamp\":\"%"+sendTime+"%\"%"));
        List<MsgContent> msgContents = where.queryList();
        // When nothing matches, a new empty MsgContent is returned, so the result is never null
        // and callers must check its fields instead.
        MsgContent msgContent = new MsgContent();
        if(msgContents.size()>0){
            msgContent = msgContents.get(0);
        }
        return msgContent;
    }

}
