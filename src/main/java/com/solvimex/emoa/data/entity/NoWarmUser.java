/*
 * DBFlow model holding a nullable Long id plus msgId and creater strings, each set through a plain
 * setter; BaseModel adds the persistence calls.
 */
package com.solvimex.emoa.data.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 消息免打扰记录：creater 为设置人，msgId 为会话；id 为自增主键。
 */
public class NoWarmUser extends BaseModel {

    /**
     * A boxed Long, so an unsaved record can have no id.
     */
    private Long id;
    private String msgId;
    private String creater;

    public Long getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getCreater() {
        return creater;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }
}
