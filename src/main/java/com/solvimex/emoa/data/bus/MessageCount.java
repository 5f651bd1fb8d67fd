/*
 * Pairs a message type string with the total count of messages of that type; both values are set
 * through plain setters and carry no other logic.
 */
package com.solvimex.emoa.data.bus;

/**
 * 消息数量 Event
 */

public class MessageCount {
    private String messageType; // 消息类型
    /**
     * Starts at 0, since neither constructor sets it, until setTotalCount is called.
     */
    private int totalCount; // 当前类型消息总数

    public MessageCount() {
    }

    public MessageCount(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
