/*
 * Carries one analytics report as three strings, building id, event name and version name, each
 * set separately through its setter; the class fills in and checks nothing itself.
 */
package com.evledex.asrsdk.bean;

/**
 * 埋点上报的请求
 */
public class DataReportRequest {
    private String buildingId;
    private String event;
    private String versionName;

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
