/*
 * Date-time helpers built around the "yyyy-MM-dd HH:mm:ss" text form. They parse text to millis or
 * a Date, format millis with a pattern, give a server-corrected clock and build a chat timestamp
 * label. formatChatTime parses with parseTimeMillis, compares the message's calendar fields with
 * now, and then picks formatHourMinute, a WEEK_DAYS prefix or formatWithPattern. Each method
 * builds its own SimpleDateFormat, so no formatter instance is shared between threads, and all of
 * them use the default locale and time zone.
 */
package com.solvimex.emoa.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {

    /**
     * getCorrectedTimeMillis subtracts this from the device clock. It stays zero until some caller
     * assigns it.
     */
    public static long timeOffset;

    public static String formatToMinute(String sourceDate) {
        String sDate = sourceDate;
        // On any parse failure the input is returned unchanged.
        try {
            Date curDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sourceDate);
            sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(curDate);
        } catch (Exception e) {
        }
        return sDate;
    }

    public static String formatChatTime(String sourceDate) {
        // A failed parse returns null, and unboxing that into a long throws NullPointerException.
        long time = DateUtils2.parseTimeMillis(sourceDate, "yyyy-MM-dd HH:mm:ss");

        Calendar nowTime = Calendar.getInstance();
        Calendar tempTime = Calendar.getInstance();
        tempTime.setTimeInMillis(time);

        String stringDateFormat = null;
        String dateTimePeriod;
        // The hour picks a period word that sits as literal text in the patterns below, just
        // before HH:mm; for example, 15:20 gives "下午15:20".
        int hour = tempTime.get(Calendar.HOUR_OF_DAY);
        if(hour>=0 && hour<6){
            dateTimePeriod="凌晨";
        }else if(hour>=6 && hour<12){
            dateTimePeriod="早上";
        }else if(hour==12){
            dateTimePeriod="中午";
        }else if(hour>12 && hour<18){
            dateTimePeriod="下午";
        }else if(hour>=18){
            dateTimePeriod="晚上";
        }else{
            dateTimePeriod="";
        }

        stringDateFormat = "M月d日 "+dateTimePeriod+"HH:mm";
        String stringDateFormat1 = "yyyy年M月d日 " + dateTimePeriod + "HH:mm";

        boolean isInCurrentYear = nowTime.get(Calendar.YEAR) == tempTime.get(Calendar.YEAR);

        String sDate;
        if (isInCurrentYear) {
            if (nowTime.get(Calendar.MONTH) == tempTime.get(Calendar.MONTH)) {
                // Only the same year and month reach this day difference. A message from the last
                // day of the previous month therefore gets the full date, and a future day gives a
                // negative difference, which the default case handles.
                switch (nowTime.get(Calendar.DAY_OF_MONTH) - tempTime.get(Calendar.DAY_OF_MONTH)) {
                    case 0:
                        sDate = formatHourMinute(time);
                        break;
                    case 1:
                        sDate = "昨天 " + formatHourMinute(time);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // For 2 to 6 days back in the same week of the month, a day other than
                        // Sunday shows its weekday name. With Wednesday the 15th as now and Monday
                        // the 13th as the message, WEEK_DAYS[2 - 1] = "周一" is followed by the
                        // time.
                        if (tempTime.get(Calendar.WEEK_OF_MONTH) == nowTime.get(Calendar.WEEK_OF_MONTH)){
                            if (tempTime.get(Calendar.DAY_OF_WEEK) != 1) {
                                sDate = WEEK_DAYS[tempTime.get(Calendar.DAY_OF_WEEK) - 1] + formatHourMinute(time);
                            } else {
                                sDate = formatWithPattern(time, stringDateFormat);
                            }
                        } else {
                            sDate = formatWithPattern(time, stringDateFormat);
                        }
                        break;
                    default:
                        sDate = formatWithPattern(time, stringDateFormat);
                        break;
                }
            } else {
                sDate = formatWithPattern(time, stringDateFormat);
            }
        } else {
            // Other years add the year to the label.
            sDate = formatMillis(time, stringDateFormat1);
        }

        return sDate;
    }

    public static long getCorrectedTimeMillis() {
        return System.currentTimeMillis() - timeOffset;
    }

    /**
     * @return current date time in format yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(getCorrectedTimeMillis());
    }

    public static String formatHourMinute(long time) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }

    public static Long parseTimeMillis(String sDT, String pattern) {

        SimpleDateFormat ft = new SimpleDateFormat(pattern);
        Long time = null;
        try {
            // A ParseException is printed and null is returned, so callers must handle a null
            // result.
            time = ft.parse(sDT).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    public static String formatCalendarTime(long date, String pattern) {
        DateFormat formatter = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return formatter.format(calendar.getTime());
    }

    public static String formatWithPattern(long date, String pattern) {
        SimpleDateFormat toDate = new SimpleDateFormat(pattern);
        return toDate.format(new Date(date));
    }
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because that field runs from 1 for Sunday to 7 for
     * Saturday.
     */
    static String[] WEEK_DAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
    public static String getWeekDayName(long date) {
        Date myDate = new Date(date);
        String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        Calendar cal = Calendar.getInstance();
        cal.setTime(myDate);

        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;

        if (w < 0)
            w = 0;

        return weekDays[w];
    }

    public static String formatMillis(long time, String pattern) {

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(time));
    }
    /**
     * Parse a string according to the pattern and return a date object.
     *
     * @param dstr a string need to be parsed
     * @param datePattern a pattern to parse the above string
     * @return date object created
     */
    public static Date parseDate (String dstr, String datePattern) {

        // Null or empty input returns null. A null or empty pattern defaults to "yyyy-MM-dd
        // HH:mm:ss", and any parse error also yields null.
        if (dstr == null || dstr.length() == 0) {
            return null;
        }

        if (datePattern == null || datePattern.length() == 0) {
            datePattern = "yyyy-MM-dd HH:mm:ss";
        }

        Date date = null;
        try {
            SimpleDateFormat dateFormater = new SimpleDateFormat(datePattern);
            date = dateFormater.parse(dstr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }
}
