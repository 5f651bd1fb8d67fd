package com.evledex.asrsdk.bean;

/**
 * 查询运营弹窗的请求: the page event the popup is asked for.
 */
public class PopupInfoRequest {
    private String event;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
