package com.example.he.lookyi.utils;

import com.example.he.lookyi.bean.DateInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Calendar sums for the schedule screens. Months are 1-12; weekdays are 0 (Sunday) to 6
 * (Saturday), the column of a grid whose weeks start on Sunday.
 */
public class CalendarTimeUtils {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public static int getDaysOfMonth(int year, int month) {
        switch (month) {
            case 2:
                return isLeapYear(year) ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * Weekday of the first day of the month.
     */
    public static int getWeekdayOfMonth(int year, int month) {
        return weekday(year, month, 1);
    }

    /**
     * Weekday of the given day of the month; called with the month's length for its last day.
     */
    public static int getWeekDayOfLastMonth(int year, int month, int day) {
        return weekday(year, month, day);
    }

    /**
     * The weekday as written after "星期": 日, 一 … 六.
     */
    public static String getDayOfWeek(int year, int month, int day) {
        return WEEK_DAYS[weekday(year, month, day)];
    }

    /**
     * "yyyy-MM", the form initCalendar reads.
     */
    public static String getFormatDate(int year, int month) {
        return String.format(Locale.US, "%04d-%02d", year, month);
    }

    /**
     * The 42 cells (six weeks from Sunday) of the month grid that holds the month of date
     * ("yyyy-MM"). Cells of that month are marked thisMonth; the first of the month is marked
     * firstDay. Each cell has its month, day, weekday, lunar day and an empty activity.
     */
    public static List<DateInfo> initCalendar(String date, int month) throws Exception {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat("yyyy-MM", Locale.US).parse(date));
        calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        List<DateInfo> days = new ArrayList<DateInfo>();
        for (int i = 0; i < 42; i++) {
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH) + 1;
            int d = calendar.get(Calendar.DAY_OF_MONTH);
            DateInfo info = new DateInfo();
            info.setMonth(m);
            info.setDate(d);
            info.setThisMonth(m == month);
            info.setFirstDay(m == month && d == 1);
            info.setXingqi(WEEK_DAYS[i % 7]);
            info.setNongliDate(Lunar.getChinaDayString(Lunar.solarToLunar(y, m, d)[2]));
            info.setActivity("");
            days.add(info);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    private static int weekday(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day).get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }
}
