/*
 * Holds one day entry: a day string, a yearMonthYear string and an int flag, each stored and
 * returned as given.
 */
package com.solvimex.emoa.data.entity;

public class DateTimeBean {
    private String day;
    private String yearMonthYear;
    /**
     * An int, not a boolean; no range is enforced, and it reads 0 until set.
     */
    private int isHaveMessage;

    public String getDay() {
        return day;
    }

    public int getIsHaveMessage() {
        return isHaveMessage;
    }

    public String getYearMonthYear() {
        return yearMonthYear;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setIsHaveMessage(int isHaveMessage) {
        this.isHaveMessage = isHaveMessage;
    }

    public void setYearMonthYear(String yearMonthYear) {
        this.yearMonthYear = yearMonthYear;
    }
}
