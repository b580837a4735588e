/*
 * Gives one item per day of the given date's month, numbered from that date's day and wrapping
 * past the month's end, each written as two digits.
 */
package com.eldeno.clock.starclock.widget.time.adapter;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

/**
 * The days of the date's month, starting at the date's day: item 0 is that day, and the items
 * after the last day of the month go on from day 1.
 */
public class DayWheelAdapter extends WheelTextAdapter {
    private final int firstDay;
    private final int dayCount;

    public DayWheelAdapter(Context context, Calendar date) {
        super(context);
        // Both values are read once here, so later changes to the Calendar do not reach the
        // adapter.
        firstDay = date.get(Calendar.DAY_OF_MONTH);
        dayCount = date.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int getItemsCount() {
        return dayCount;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // With a 31-day month and day 30, index 0 gives "30", index 1 gives "31" and index 2 wraps
        // to "01".
        return String.format(Locale.US, "%02d", (firstDay - 1 + index) % dayCount + 1);
    }
}
