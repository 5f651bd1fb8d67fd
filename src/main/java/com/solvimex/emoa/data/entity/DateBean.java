/*
 * Groups a list of MsgContent messages and a list of DateTimeBean day entries under one yearMonth
 * string. It only stores and returns them and keeps no link between the two lists.
 */
package com.solvimex.emoa.data.entity;

import com.solvimex.emoa.xmpp.MsgContent;

import java.util.List;

public class DateBean {
    private String yearMonth;
    /**
     * Both lists start as null until they are set.
     */
    private List<MsgContent> emMessage;
    private List<DateTimeBean> dateTimeBeans;

    public List<DateTimeBean> getDateTimeBeans() {
        return dateTimeBeans;
    }

    public List<MsgContent> getEmMessage() {
        return emMessage;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setDateTimeBeans(List<DateTimeBean> dateTimeBeans) {
        this.dateTimeBeans = dateTimeBeans;
    }

    public void setEmMessage(List<MsgContent> emMessage) {
        this.emMessage = emMessage;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

}
