/*
 * Mutable holder for one calendar grid cell. It keeps an int day and month, several text labels
 * and two flags, all written through setters by the code that builds the grid and read back when
 * cells are drawn.
 */
package com.example.he.lookyi.bean;

/**
 * One day cell of the calendar.
 */
public class DateInfo {

    /**
     * date and month are plain ints with no range check, so setDate(0) or setMonth(13) are stored
     * as given.
     */
    private int date;
    private int month;
    /**
     * The text labels are null until their setters run.
     */
    private String lunar;
    private String nongliDate;
    private String xingqi;
    private String activity;
    /**
     * Both flags are false until set, so a cell built without calling setThisMonth or setFirstDay
     * counts as neither.
     */
    private boolean thisMonth;
    private boolean firstDay;

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public String getNongliDate() {
        return nongliDate;
    }

    public void setNongliDate(String nongliDate) {
        this.nongliDate = nongliDate;
    }

    public String getXingqi() {
        return xingqi;
    }

    public void setXingqi(String xingqi) {
        this.xingqi = xingqi;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public boolean isThisMonth() {
        return thisMonth;
    }

    public void setThisMonth(boolean thisMonth) {
        this.thisMonth = thisMonth;
    }

    public boolean isFirstDay() {
        return firstDay;
    }

    public void setFirstDay(boolean firstDay) {
        this.firstDay = firstDay;
    }
}
