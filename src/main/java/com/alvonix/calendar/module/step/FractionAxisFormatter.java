/*
 * Formats x-axis values of the month chart. The month is stored once, and each value is rounded to
 * the nearest day.
 */
package com.alvonix.calendar.module.step;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Labels the month chart's daily bars as month/day: in March, 5 gives "3/5".
 */
public class FractionAxisFormatter implements IAxisValueFormatter {
    private final int month;

    public FractionAxisFormatter(int month) {
        this.month = month;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The month is printed as given, so the caller passes the number to show; a value of 4.6
        // rounds to 5.
        return month + "/" + Math.round(value);
    }
}
