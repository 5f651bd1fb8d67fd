package com.evledex.asrsdk.bean;

/**
 * Result of sdk/authentication: the ticket sent as "Authorization: ticket <t>" and the SDK user id.
 */
public class TicketBean {
    private String ticket;
    private String userId;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
