/*
 * A plain request bean with three string fields, each read and written only through its own getter
 * and setter, so a field never set stays null.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 弹窗事件上报: which popup (appPopupConfigId) of which page event was opened or closed (sonEvent).
 */
public class ReportPopupRecordRequest {
    private String event;
    private String sonEvent;
    private String appPopupConfigId;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getSonEvent() {
        return sonEvent;
    }

    public void setSonEvent(String sonEvent) {
        this.sonEvent = sonEvent;
    }

    public String getAppPopupConfigId() {
        return appPopupConfigId;
    }

    /**
     * The id is stored as given, with no check for null or empty values.
     */
    public void setAppPopupConfigId(String appPopupConfigId) {
        this.appPopupConfigId = appPopupConfigId;
    }
}
