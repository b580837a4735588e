/*
 * A serializable value object for one day of the calendar grid. Builders and schema loaders fill
 * it through its setters, and the month views read it back while drawing and handling taps. Its
 * identity is the date alone, so lists of cells can be searched with indexOf, and MonthView copies
 * schemes by finding the matching date. getDateBrief and getDateLong turn the date into a string
 * key and a local midnight timestamp.
 */
package com.alvonix.calendar.module.calendar.month;

import com.alvonix.calendar.bean.ItemInfo;
import com.alvonix.calendar.data.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One day cell of the month and week views: the Gregorian date (month counted from 1), its lunar
 * text, festivals and solar term, and the marks the schema presenter loads for it.
 */
public class MCalendar implements Serializable {

    private int year;

    /** 1..12 */
    private int month;

    private int day;

    /**
     * Whether the cell belongs to the month its page shows; a tap on a cell outside it is reported
     * as a jump rather than a selection.
     */
    private boolean currentMonth;

    /**
     * Set from a date comparison with today, e.g. in scrollToDateAnimated.
     */
    private boolean currentDay;

    private boolean weekend;

    /** 0 Sunday .. 6 Saturday */
    private int week;

    /** 农历日，初一显示月名 */
    private String lunar;

    private String solarTerm;

    private String gregorianFestival;

    private String traditionFestival;

    /**
     * A non-empty string means the cell carries a scheme to draw; MonthView treats both null and
     * "" as no scheme and resets it to null before copying.
     */
    private String scheme;

    private int schemeColor;

    private int schemaType;

    /**
     * When true, MonthView draws the cell's mark through drawMark, whatever its scheme or
     * selection.
     */
    private boolean hasEvent;

    private boolean almanacSchema;

    private ItemInfo constellationSchema;

    private ItemInfo femaleSchema;

    private ArrayList<Event> travelEvents;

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

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public boolean isWeekend() {
        return weekend;
    }

    public void setWeekend(boolean weekend) {
        this.weekend = weekend;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public String getSolarTerm() {
        return solarTerm;
    }

    public void setSolarTerm(String solarTerm) {
        this.solarTerm = solarTerm;
    }

    public String getGregorianFestival() {
        return gregorianFestival;
    }

    public void setGregorianFestival(String gregorianFestival) {
        this.gregorianFestival = gregorianFestival;
    }

    public String getTraditionFestival() {
        return traditionFestival;
    }

    public void setTraditionFestival(String traditionFestival) {
        this.traditionFestival = traditionFestival;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public int getSchemaType() {
        return schemaType;
    }

    public void setSchemaType(int schemaType) {
        this.schemaType = schemaType;
    }

    public boolean hasEvent() {
        return hasEvent;
    }

    public void setHasEvent(boolean hasEvent) {
        this.hasEvent = hasEvent;
    }

    public boolean hasAlmanacSchema() {
        return almanacSchema;
    }

    public void setAlmanacSchema(boolean almanacSchema) {
        this.almanacSchema = almanacSchema;
    }

    public ItemInfo getConstellationSchema() {
        return constellationSchema;
    }

    public void setConstellationSchema(ItemInfo constellationSchema) {
        this.constellationSchema = constellationSchema;
    }

    public ItemInfo getFemaleSchema() {
        return femaleSchema;
    }

    public void setFemaleSchema(ItemInfo femaleSchema) {
        this.femaleSchema = femaleSchema;
    }

    public ArrayList<Event> getTravelEvents() {
        return travelEvents;
    }

    public void setTravelEvent(ArrayList<Event> travelEvents) {
        this.travelEvents = travelEvents;
    }

    /**
     * yyyyMMdd, e.g. 20240210: the key the schema loaders and the month marks use.
     */
    public String getDateBrief() {
        // Zero padding keeps every key eight digits for four-digit years: year 2024, month 3, day
        // 5 gives "20240305".
        return String.format("%04d%02d%02d", year, month, day);
    }

    /**
     * Start of this day in local time, in milliseconds.
     */
    public long getDateLong() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the hour, minutes, seconds and milliseconds that getInstance fills from
        // the current time, so the result is midnight.
        calendar.clear();
        // Calendar counts months from 0, so month 3 (March) is passed as 2.
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    /**
     * Cells are the same day when year, month and day agree.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MCalendar)) {
            return false;
        }
        MCalendar other = (MCalendar) o;
        // Lunar text, festivals, schemes and flags are ignored, so a scheme entry and a page cell
        // for the same date match each other.
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Equal dates give equal hashes as equals requires; 2024, 3, 5 gives 20240305, the same
        // digits as the brief key.
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        // The same digits as getDateBrief, except that the year is not padded.
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }
}
