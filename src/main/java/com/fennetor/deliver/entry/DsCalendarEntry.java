/*
 * Holds one calendar day as three plain ints and turns it into a date string; the constructor and
 * setters take any values and check no range.
 */
package com.fennetor.deliver.entry;

/**
 * One day picked in the order calendar. month runs from 1 to 12.
 */
public class DsCalendarEntry extends Entry {
    private static final long serialVersionUID = 1L;

    private int year;
    private int month;
    private int day;

    public DsCalendarEntry(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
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

    /**
     * The day as "yyyy-MM-dd", the form the order searches take, e.g. "2016-11-04".
     */
    @Override
    public String toString() {
        // Locale.US keeps the digits ASCII whatever the device locale. The zero padding only
        // widens values and never cuts them, so year 987, month 3, day 9 gives "0987-03-09".
        return String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
