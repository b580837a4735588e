/*
 * Wraps DateWheel2 with one internal date listener, registered in the constructor. It records the
 * last date reported and forwards it to at most one numeric listener and one text listener. Until
 * the first change, the current fields hold today's date from the device calendar. setCalendar
 * sets the lunar mode before the date, so the date is applied in the right mode.
 */
package com.letv.shared.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;
import java.util.List;

/**
 * The date wheel of LeDatePickerDialog: DateWheel2's year, month and day wheels, which keep the
 * last date they told and tell it to their own listeners: as numbers (the gregorian date, month
 * 0-11), and as the texts the three wheels show (in lunar mode the lunar names; "--" for no year).
 */
public class DateWheel extends DateWheel2 {

    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private OnDateChangedListener dateListener;
    private OnLunarDateChangedListener lunarListener;

    public DateWheel(Context context) {
        this(context, null);
    }

    public DateWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        currentYear = today.get(Calendar.YEAR);
        currentMonth = today.get(Calendar.MONTH);
        currentDay = today.get(Calendar.DAY_OF_MONTH);
        // Goes through super because this class's addOnDateChangedListener only stores a listener
        // and does not register it.
        super.addOnDateChangedListener(new DateWheel2.OnDateChangedListener() {
            @Override
            public void onDateChanged(DateWheel2 view, int year, int monthOfYear, int dayOfMonth) {
                currentYear = year;
                currentMonth = monthOfYear;
                currentDay = dayOfMonth;
                if (dateListener != null) {
                    dateListener.onDateChanged(DateWheel.this, year, monthOfYear, dayOfMonth);
                }
                if (lunarListener != null) {
                    // The texts come from each wheel's current item, not from the numbers above.
                    lunarListener.onDateChange(DateWheel.this, shownText(getYearList(), getYear()),
                            shownText(getMonthList(), getMonth()), shownText(getDayList(), getDay()));
                }
            }
        });
    }

    private static String shownText(List<String> items, WheelView wheel) {
        int index = wheel.getCurrentItem();
        // An index outside the list gives an empty string instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) {
        // Replaces any earlier listener, so only one is kept.
        this.dateListener = listener;
    }

    public void setOnLunarDateChangedListener(OnLunarDateChangedListener listener) {
        this.lunarListener = listener;
    }

    /**
     * Sets the calendar mode, then the base date as DateWheel2.setCalendar does, then timed mode.
     */
    public void setCalendar(Calendar calendar, boolean isCurrentDay, boolean timed, boolean lunar) {
        // setLunar is called only when the mode actually changes.
        if (lunar != isLunar()) {
            setLunar(lunar);
        }
        // Calls the two-argument overload inherited from DateWheel2.
        setCalendar(calendar, isCurrentDay);
        setIsTimed(timed);
    }

    public int getCurrentYear() {
        return currentYear;
    }

    /** Zero-based, as in Calendar. */
    public int getCurrentMonth() {
        return currentMonth;
    }

    public int getCurrentDayOfMonth() {
        return currentDay;
    }

    public interface OnDateChangedListener {
        /**
         * @param monthOfYear the month (0-11), as in Calendar
         */
        void onDateChanged(DateWheel view, int year, int monthOfYear, int dayOfMonth);
    }

    public interface OnLunarDateChangedListener {
        /** The texts the year, month and day wheels show. */
        void onDateChange(DateWheel view, String year, String monthOfYear, String dayOfMonth);
    }
}
