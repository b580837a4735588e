/*
 * Holds the one set of calendar state that the week bar, pagers, year picker and week view all
 * read and write: the month range, selection, today, sizes, colours, pluggable view class names
 * and listeners. The constructor turns dp sizes into pixels and reads the week start and day font
 * size from AccountSettings. It then takes the view class names from the layout attributes and
 * calls resetData, which fills in today, the selection and today's page. Page positions are month
 * counts from the range start: (year - minYear) * 12 + month - minMonth. clone is Object's shallow
 * copy, so a clone gets its own sizes and colours but shares the selection, lists and listeners
 * with the original.
 */
package com.alvonix.calendar.module.calendar.month;

import android.content.Context;
import android.util.AttributeSet;

import com.alvonix.calendar.module.calendar.week.WeekView;
import com.alvonix.calendar.module.setting.AccountSettings;

import java.util.List;

/**
 * State shared by the calendar's week bar, month and week-row pagers, year picker and week view:
 * the range, the selection, today, colours and sizes, and the listeners. The share screens work
 * on a clone so that their sizes leave the main calendar's alone.
 */
public class CustomCalendarViewDelegate implements Cloneable {

    private static final int DEFAULT_MIN_YEAR = 1971;

    private static final int DEFAULT_MAX_YEAR = 2099;

    /**
     * The range is inclusive and counted in whole months.
     */
    private int minYear = DEFAULT_MIN_YEAR;
    private int minMonth = 1;
    private int maxYear = DEFAULT_MAX_YEAR;
    private int maxMonth = 12;

    /**
     * Read from AccountSettings once, at construction. The CalendarUtil helpers treat it as a
     * Calendar.DAY_OF_WEEK value.
     */
    private int weekStart;

    /**
     * Refreshed only by resetData, so it stays on the same day until that is called again.
     */
    private MCalendar today;

    /** The selected day. */
    public MCalendar selectedCalendar;

    /** The first day of the month page shown. */
    public MCalendar currentCalendar;

    /** The month page of today. */
    public int centerPosition;

    public boolean showingYearView;

    public List<MCalendar> schemeDates;

    public CalendarView.OnViewModeChangeListener viewModeChangeListener;
    public CalendarView.OnDateSelectedListener dateSelectedListener;
    public CalendarView.OnDateLongClickListener dateLongClickListener;
    public CalendarView.OnYearChangeListener yearChangeListener;
    public CalendarView.OnMonthChangeListener monthChangeListener;
    CalendarView.OnCalendarSelectListener calendarSelectListener;
    public WeekView.OnEventClickListener eventClickListener;
    public WeekView.OnEmptyViewLongPressListener emptyViewLongPressListener;
    public WeekView.OnWeekViewDateChangeListener weekDateChangeListener;

    private boolean dateLongClickEnabled = true;

    private int itemHeight;
    private int dayTextSize;
    private int lunarTextSize;
    private int schemeMarkSize;
    private int calendarTop;
    private int dividerMargin;

    /**
     * ARGB colours with full alpha. The setters below overwrite only some of them.
     */
    private int dayTextColor = 0xff111111;
    private int dayAltTextColor = 0xffbfbfbf;
    private int lunarTextColor = 0xff8c8c8c;
    private int almanacTextColor = 0xffc49a5a;
    private int holidayTextColor = 0xffed5353;
    private int holidayLunarTextColor = 0xffed5353;
    private int selectedTextColor = 0xffed5353;
    private int selectedAltTextColor = 0xffffffff;
    private int schemeTextColor = 0xffed5353;
    private int constellationTextColor = 0xff7577ff;
    private int circleColor = 0xffed5353;
    private int ringColor = 0xfff8d6d6;
    private int lineColor = 0xffe6e6e6;
    private int dividerColor = 0xffe6e6e6;
    private int yearSelectBgColor = 0xffffffff;
    private int weekBackground = 0xffffffff;
    private int weekTextColor = 0xff8c8c8c;
    private int todayBackground = 0xffed5353;
    private int todayTextColor = 0xffffffff;
    private int todayWeekTextColor = 0xffed5353;
    private int tipNoteColor = 0xff8c8c8c;
    private int tipNoteSelectedColor = 0xffffffff;
    private int tipContentColor = 0xff8c8c8c;

    /**
     * Custom attributes are read straight from the app namespace by name, without a styleable
     * array.
     */
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    /**
     * Stays null when the layout has no week_bar_view attribute.
     */
    private String weekBarClass;

    /** The MonthView subclass of the month pages, from the layout's month_view attribute. */
    private String monthViewClass = "com.alvonix.calendar.module.calendar.WeatherMonthView";

    /** The WeekRowView subclass of the week-row pages, from the layout's week_view attribute. */
    private String weekViewClass = "com.alvonix.calendar.module.calendar.WeatherWeekView";

    /** The almanac item (e.g. 嫁娶) whose good days the month marks. */
    private String almanacSchema;

    public CustomCalendarViewDelegate(Context context, AttributeSet attrs) {
        // Pixel sizes are fixed at construction. A later change to the month font setting reaches
        // this delegate only through setDayTextSize.
        itemHeight = CalendarUtil.dpToPx(context, 56);
        dayTextSize = CalendarUtil.dpToPx(context, AccountSettings.getMonthFontSize());
        lunarTextSize = CalendarUtil.dpToPx(context, 10);
        schemeMarkSize = CalendarUtil.dpToPx(context, 4);
        calendarTop = CalendarUtil.dpToPx(context, 28);
        // Starts equal to calendarTop. It has no setter, so setCalendarTop leaves it unchanged.
        dividerMargin = calendarTop;
        weekStart = AccountSettings.getWeekStart();
        if (attrs != null) {
            weekBarClass = attrs.getAttributeValue(APP_NS, "week_bar_view");
            String month = attrs.getAttributeValue(APP_NS, "month_view");
            if (month != null) {
                monthViewClass = month;
            }
            String week = attrs.getAttributeValue(APP_NS, "week_view");
            if (week != null) {
                weekViewClass = week;
            }
        }
        // resetData must run after the range fields are set, because getDefaultCalendar and
        // centerPosition both read them.
        resetData();
    }

    /**
     * Today, the default selection and the page of today, recomputed from the clock.
     */
    public void resetData() {
        // today is assigned first, because getDefaultCalendar reads it.
        today = CalendarUtil.getToday();
        if (selectedCalendar == null) {
            selectedCalendar = getDefaultCalendar();
        }
        // currentCalendar becomes the same object as the selection, not a copy.
        currentCalendar = selectedCalendar;
        centerPosition = (today.getYear() - minYear) * 12 + today.getMonth() - minMonth;
    }

    /**
     * Today when it lies in the range, else the first day of the range.
     */
    public MCalendar getDefaultCalendar() {
        // The check is month-level, so any day of the first or last month passes.
        if (CalendarUtil.isCalendarInRange(today, this)) {
            return today;
        }
        // The fallback is built new and gets its lunar text here, because it does not go through
        // the cell builders.
        MCalendar calendar = new MCalendar();
        calendar.setYear(minYear);
        calendar.setMonth(minMonth);
        calendar.setDay(1);
        CalendarUtil.setupLunarCalendar(calendar);
        return calendar;
    }

    public MCalendar getToday() {
        return today;
    }

    public void setRange(int minYear, int minMonth, int maxYear, int maxMonth) {
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
        // Only centerPosition follows the new range. selectedCalendar and today are kept, even if
        // they now lie outside it.
        centerPosition = (today.getYear() - minYear) * 12 + today.getMonth() - minMonth;
    }

    public int getMinYear() {
        return minYear;
    }

    public int getMinMonth() {
        return minMonth;
    }

    public int getMaxYear() {
        return maxYear;
    }

    public int getMaxMonth() {
        return maxMonth;
    }

    /**
     * Number of month pages in the range.
     */
    public int getMonthCount() {
        // Both ends are included. For example, 1971-01 to 2099-12 gives 128 * 12 + 12 - 1 + 1 =
        // 1548 pages.
        return (maxYear - minYear) * 12 + maxMonth - minMonth + 1;
    }

    public int getWeekStart() {
        return weekStart;
    }

    public void setWeekStart(int weekStart) {
        this.weekStart = weekStart;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getDayTextSize() {
        return dayTextSize;
    }

    public void setDayTextSize(int dayTextSize) {
        this.dayTextSize = dayTextSize;
    }

    public int getLunarTextSize() {
        return lunarTextSize;
    }

    public void setLunarTextSize(int lunarTextSize) {
        this.lunarTextSize = lunarTextSize;
    }

    public int getSchemeMarkSize() {
        return schemeMarkSize;
    }

    public void setSchemeMarkSize(int schemeMarkSize) {
        this.schemeMarkSize = schemeMarkSize;
    }

    /**
     * The height of the week bar, where the month grid begins.
     */
    public int getCalendarTop() {
        return calendarTop;
    }

    public void setCalendarTop(int calendarTop) {
        this.calendarTop = calendarTop;
    }

    public int getDividerMargin() {
        return dividerMargin;
    }

    public String getWeekBarClass() {
        return weekBarClass;
    }

    public String getMonthViewClass() {
        return monthViewClass;
    }

    public String getWeekViewClass() {
        return weekViewClass;
    }

    public boolean isDateLongClickEnabled() {
        return dateLongClickEnabled;
    }

    public void setDateLongClickEnabled(boolean enabled) {
        this.dateLongClickEnabled = enabled;
    }

    public void setAlmanacSchema(String schema) {
        this.almanacSchema = schema;
    }

    /**
     * The almanac item the month views ask the schema presenter for.
     */
    public String getAlmanacFilter() {
        // Returns the raw value, which may be null.
        return almanacSchema;
    }

    /**
     * The 宜 item shown on the almanac share card: the one the month marks.
     */
    public String getShouldText() {
        // Gives an empty string instead of null, so it can be shown directly.
        return almanacSchema == null ? "" : almanacSchema;
    }

    public void setSchemeColors(int highlightColor, int textColor, int tipNoteColor, int tipNoteSelected,
                                int tipContentColor) {
        // The highlight colour goes to the ring colour. The fill circle is set by
        // setSelectedColors.
        this.ringColor = highlightColor;
        this.schemeTextColor = textColor;
        this.tipNoteColor = tipNoteColor;
        this.tipNoteSelectedColor = tipNoteSelected;
        this.tipContentColor = tipContentColor;
    }

    public void setTextColors(int textColor, int weekTextColor, int holidayTextColor) {
        this.dayTextColor = textColor;
        this.weekTextColor = weekTextColor;
        this.holidayTextColor = holidayTextColor;
        // The holiday lunar line always gets the same colour as the holiday day number.
        this.holidayLunarTextColor = holidayTextColor;
    }

    public void setWeekColors(int weekBg, int weekTextColor) {
        this.weekBackground = weekBg;
        // weekTextColor is also written by setTextColors, so whichever of the two is called last
        // wins.
        this.weekTextColor = weekTextColor;
    }

    public void setSelectedColors(int bgColor, int textColor, int tipNoteColor) {
        this.circleColor = bgColor;
        // The text colour goes to selectedAltTextColor. selectedTextColor keeps its default.
        this.selectedAltTextColor = textColor;
        this.tipNoteSelectedColor = tipNoteColor;
    }

    public void setTodayColors(int bgColor, int textColor, int textWeekColor) {
        this.todayBackground = bgColor;
        this.todayTextColor = textColor;
        this.todayWeekTextColor = textWeekColor;
    }

    public int getDayTextColor() {
        return dayTextColor;
    }

    public int getDayAltTextColor() {
        return dayAltTextColor;
    }

    public int getLunarTextColor() {
        return lunarTextColor;
    }

    public int getAlmanacTextColor() {
        return almanacTextColor;
    }

    public int getHolidayTextColor() {
        return holidayTextColor;
    }

    public int getHolidayLunarTextColor() {
        return holidayLunarTextColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public int getSelectedAltTextColor() {
        return selectedAltTextColor;
    }

    public int getSchemeTextColor() {
        return schemeTextColor;
    }

    public int getConstellationTextColor() {
        return constellationTextColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getRingColor() {
        return ringColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getYearSelectBgColor() {
        return yearSelectBgColor;
    }

    public int getWeekBackground() {
        return weekBackground;
    }

    public int getWeekTextColor() {
        return weekTextColor;
    }

    public int getTodayBackground() {
        return todayBackground;
    }

    public int getTodayTextColor() {
        return todayTextColor;
    }

    public int getTodayWeekTextColor() {
        return todayWeekTextColor;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A field-by-field copy: the primitives become independent, while the MCalendar, list and
        // listener references are shared with the original.
        return super.clone();
    }
}
