/*
 * Shows seven equal-width weekday labels, ordered from the week start, and recolours them through
 * refresh after every setter. A colour comes from the highlight first, then the weekend colour,
 * then the plain text colour. setup copies the text colour and week start from the delegate.
 */
package com.alvonix.calendar.module.calendar.month;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The row of weekday names over the month grid, starting at the week start. The weekday of the
 * selected day and the weekend days can be coloured apart.
 */
public class WeekBar extends LinearLayout {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private CustomCalendarViewDelegate delegate;

    private int weekStart = Calendar.SUNDAY;

    private int textColor = 0xff8c8c8c;

    /** 0 keeps the weekend days in the text colour. */
    private int weekendColor;

    /** 0 leaves the selected weekday in the text colour. */
    private int highlightColor;

    /**
     * Weekday of the selected day from CalendarUtil.getWeekDay, or -1 when no day is selected. It
     * highlights a column only when it equals that column's weekday counted from 0 for Sunday.
     */
    private int selectedWeek = -1;

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Width 0 with weight 1 splits the bar into seven equal columns.
            addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Runs before setup, so the labels first show a Sunday start in the default text colour.
        refresh();
    }

    public void setup(CustomCalendarViewDelegate delegate) {
        this.delegate = delegate;
        textColor = delegate.getWeekTextColor();
        setWeekStart(delegate.getWeekStart());
    }

    /**
     * weekStart is Calendar.SUNDAY, MONDAY or SATURDAY.
     */
    public void setWeekStart(int weekStart) {
        this.weekStart = weekStart;
        refresh();
    }

    public void setSelectedDate(MCalendar calendar, int weekStart, boolean isClick) {
        this.weekStart = weekStart;
        selectedWeek = calendar == null ? -1
                : CalendarUtil.getWeekDay(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        refresh();
    }

    /**
     * This size is in pixels, while the constructor used sp. Colours are untouched, so no refresh
     * is needed.
     */
    public void setTextSize(int size) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        refresh();
    }

    /**
     * Colours every weekday name alike.
     */
    public void setPerWeekColor(int color) {
        // Clears only the weekend colour; a highlight colour set earlier stays in force.
        textColor = color;
        weekendColor = 0;
        refresh();
    }

    public void setWeekEndColor(int color, int weekStart) {
        weekendColor = color;
        this.weekStart = weekStart;
        refresh();
    }

    public void setHighlightColor(int color, int weekStart) {
        highlightColor = color;
        this.weekStart = weekStart;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            // weekday of column i, 0 Sunday
            int week = (weekStart - 1 + i) % 7;
            TextView text = (TextView) getChildAt(i);
            text.setText(WEEK_NAMES[week]);
            int color = textColor;
            // 0 doubles as "unset", so a fully transparent black cannot be chosen as the weekend
            // or highlight colour.
            if (weekendColor != 0 && (week == 0 || week == 6)) {
                color = weekendColor;
            }
            if (highlightColor != 0 && week == selectedWeek) {
                color = highlightColor;
            }
            text.setTextColor(color);
        }
    }
}
