/*
 * Mutable holder for one record with paired on and off values: an address, a real time, a status,
 * a time, and a start and an end time for each side, plus an id. All thirteen fields are Strings
 * that are stored and returned unchanged through getters and setters, so no time is parsed and no
 * status value is checked here.
 */
package com.solvimex.emoa.data.entity;

public class DaKaBean {
    /**
     * Fields start as null, so an unset side of the pair reads as null rather than as empty text.
     */
    private String offAddress;
    private String onAddress;
    private String id;
    private String offRealTime;
    private String onRealTime;
    private String offStatus;
    private String onStatus;

    /**
     * The time fields are independent of each other: nothing compares onTime with onStartTime or
     * onEndTime, or requires a start time to come before its end time.
     */
    private String onTime;
    private String offTime;
    private String offStartTime;
    private String offEndTime;
    private String onStartTime;
    private String onEndTime;

    public String getId() {
        return id;
    }

    public String getOffAddress() {
        return offAddress;
    }

    public String getOffEndTime() {
        return offEndTime;
    }

    public String getOffRealTime() {
        return offRealTime;
    }

    public String getOffStartTime() {
        return offStartTime;
    }

    public String getOffStatus() {
        return offStatus;
    }

    public String getOffTime() {
        return offTime;
    }

    public String getOnAddress() {
        return onAddress;
    }

    public String getOnEndTime() {
        return onEndTime;
    }

    public String getOnRealTime() {
        return onRealTime;
    }

    public String getOnStartTime() {
        return onStartTime;
    }

    public String getOnStatus() {
        return onStatus;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOffAddress(String offAddress) {
        this.offAddress = offAddress;
    }

    public void setOffEndTime(String offEndTime) {
        this.offEndTime = offEndTime;
    }

    public void setOffRealTime(String offRealTime) {
        this.offRealTime = offRealTime;
    }

    public void setOffStartTime(String offStartTime) {
        this.offStartTime = offStartTime;
    }

    public void setOffStatus(String offStatus) {
        this.offStatus = offStatus;
    }

    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }

    public void setOnAddress(String onAddress) {
        this.onAddress = onAddress;
    }

    public void setOnEndTime(String onEndTime) {
        this.onEndTime = onEndTime;
    }

    public void setOnRealTime(String onRealTime) {
        this.onRealTime = onRealTime;
    }

    public void setOnStartTime(String onStartTime) {
        this.onStartTime = onStartTime;
    }

    public void setOnStatus(String onStatus) {
        this.onStatus = onStatus;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }
}
