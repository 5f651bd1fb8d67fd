/*
 * Maps message kinds to integer ids and display names; valueOfId turns an id back into a constant.
 */
package com.solvimex.emoa.data.vo;

/**
 * 消息的类型; 统一使用int ID标识
 */
public enum SnsMsgType {

    sysMsg(0, "系统消息 "),
    friendMsg(100, "好友消息"),
    strangerMsg(101, "陌生人小纸条消息"),
    strangerApplyFriendsMsg(102, "陌生人加好友消息"),
    groupMsg(200, "群消息"),
    userApplyGroupMsg(201, "群消息");

    private int id;
    private String dtName;

    SnsMsgType(int id, String dtName) {
        this.id = id;
        this.dtName = dtName;
    }

    /**
     * A null or unrecognised id falls back to strangerMsg. For example, 102 and 201 both return
     * strangerMsg, because only 0, 100, 101 and 200 are matched.
     */
    public static SnsMsgType valueOfId(Integer id) {
        if (id == null) {
            return strangerMsg;
        } else {
            if (id == 0) {
                return sysMsg;
            } else if (id == 100) {
                return friendMsg;
            } else if (id == 101) {
                return strangerMsg;
            } else if (id == 200) {
                return groupMsg;
            }
            return strangerMsg;
        }
    }

    public String getDtName() {
        return dtName;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns dtName, the same text as getDtName. This is separate from the enum's built-in
     * name(), which gives the constant's identifier.
     */
    public String getName() {
        return dtName;
    }
}
