/*
 * Plain holder for a year, month, day and edit flag, with no validation, so any int values are
 * stored as given.
 */
package com.fenrebex.tunneltraffic.beans;

/**
 * 日历上点中的一天：年、月（从1开始）、日，edit表示这天已有记录。
 */
public class DateBean {
    private int year;
    private int month;
    private int day;
    private boolean edit;

    /**
     * Leaves every field at 0 and edit false until setters are called.
     */
    public DateBean() {
    }

    /**
     * Stores the values unchanged, so callers must pass the month already counted from 1.
     */
    public DateBean(int year, int month, int day, boolean edit) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.edit = edit;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
