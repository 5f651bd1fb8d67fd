package com.solvimex.emoa.utils;

import com.solvimex.emoa.data.entity.DateBean;
import com.solvimex.emoa.data.entity.DateTimeBean;
import com.solvimex.emoa.widget.Calendar.CustomDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期工具类，供聊天记录按日期查找和日历控件使用。
 * Message send times are "yyyy-MM-dd HH:mm:ss" (DateUtils2.getCurrentDateTime); days are "yyyy-MM-dd"
 * and months "yyyy-MM". Months are 1-based.
 */
public class DateUtils {

    private static final int MONTH_COUNT = 6;

    /**
     * The current month and the five before it, oldest first (the search lists scroll to the last, this month), as "yyyy-MM".
     */
    public static List<String> getLastSixMonths() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        List<String> months = new ArrayList<>();
        for (int i = 0; i < MONTH_COUNT; i++) {
            months.add(0, format.format(calendar.getTime()));
            calendar.add(Calendar.MONTH, -1);
        }
        return months;
    }

    /**
     * One DateBean per month of getLastSixMonths. Each month's cells start with blanks (day "" and
     * date "") up to the weekday of the 1st, Sunday first, then one cell per day dated
     * "yyyy-MM-dd".
     */
    public static List<DateBean> getCalendarMonths() {
        List<DateBean> beans = new ArrayList<>();
        for (String yearMonth : getLastSixMonths()) {
            int year = Integer.parseInt(yearMonth.substring(0, 4));
            int month = Integer.parseInt(yearMonth.substring(5, 7));
            List<DateTimeBean> cells = new ArrayList<>();
            for (int i = 0; i < getFirstDayOfWeek(year, month); i++) {
                DateTimeBean blank = new DateTimeBean();
                blank.setDay("");
                blank.setYearMonthYear("");
                cells.add(blank);
            }
            int days = getDaysInMonth(year, month);
            for (int day = 1; day <= days; day++) {
                DateTimeBean cell = new DateTimeBean();
                cell.setDay(String.valueOf(day));
                cell.setYearMonthYear(String.format("%s-%02d", yearMonth, day));
                cells.add(cell);
            }
            DateBean bean = new DateBean();
            bean.setYearMonth(yearMonth);
            bean.setDateTimeBeans(cells);
            beans.add(bean);
        }
        return beans;
    }

    /**
     * True when sendTime falls in yearMonth ("yyyy-MM").
     */
    public static boolean isSameYearMonth(String yearMonth, String sendTime) {
        return sameDay(yearMonth, sendTime, "yyyy-MM");
    }

    /**
     * True when sendTime falls on date ("yyyy-MM-dd"). A blank date matches nothing.
     */
    public static boolean isSameDate(String date, String sendTime) {
        return sameDay(date, sendTime, "yyyy-MM-dd");
    }

    private static boolean sameDay(String value, String sendTime, String pattern) {
        if (StringUtils2.isEmpty(value) || StringUtils2.isEmpty(sendTime)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            return format.format(format.parse(sendTime)).equals(format.format(format.parse(value)));
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isToday(String date) {
        return isSameDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), date);
    }

    /**
     * 今天是本月的第几天
     */
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * True when sendTime is at most two minutes before now (server-corrected clock).
     */
    public static boolean isWithinTwoMinutes(String sendTime) {
        Date sent = DateUtils2.parseDate(sendTime, "yyyy-MM-dd HH:mm:ss");
        return sent != null && DateUtils2.getCorrectedTimeMillis() - sent.getTime() <= 2 * 60 * 1000;
    }

    /**
     * Days in the month; month 0 is December of the year before and 13 January of the next.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Weekday of the month's 1st, 0 for Sunday to 6 for Saturday.
     */
    public static int getFirstDayOfWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static boolean isCurrentMonth(CustomDate date) {
        Calendar now = Calendar.getInstance();
        return date.year == now.get(Calendar.YEAR) && date.month == now.get(Calendar.MONTH) + 1;
    }
}
