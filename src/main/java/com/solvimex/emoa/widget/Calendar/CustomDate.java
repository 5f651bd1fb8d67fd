package com.solvimex.emoa.widget.Calendar;

import java.util.Calendar;

/**
 * 日历上的一天。month is 1-based and is not normalised: CalendarCard builds month 0 and 13 for the
 * cells of the previous and next month. week is the column (0-6) the day was picked from.
 */
public class CustomDate {

    public int year;
    public int month;
    public int day;
    public int week;

    /**
     * Today.
     */
    public CustomDate() {
        Calendar now = Calendar.getInstance();
        this.year = now.get(Calendar.YEAR);
        this.month = now.get(Calendar.MONTH) + 1;
        this.day = now.get(Calendar.DAY_OF_MONTH);
    }

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Same year and month as date, on the given day.
     */
    public static CustomDate modifiDayForObject(CustomDate date, int day) {
        return new CustomDate(date.year, date.month, day);
    }

    public int getYear() {
        return year;
    }
}
