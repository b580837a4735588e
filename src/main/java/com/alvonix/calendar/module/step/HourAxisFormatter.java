/*
 * Turns an x-axis value into a zero-padded hour label.
 */
package com.alvonix.calendar.module.step;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Labels the day chart's hourly bars as clock times: 0 gives "00:00", 13 gives "13:00".
 */
public class HourAxisFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Values are rounded, not wrapped: 8.6 gives "09:00" and 24 gives "24:00".
        int hour = Math.round(value);
        return (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":00";
    }
}
