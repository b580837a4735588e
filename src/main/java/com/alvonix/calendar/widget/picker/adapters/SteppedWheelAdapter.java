/*
 * A wheel of integers that starts at minValue and goes up in fixed steps; index i shows minValue +
 * i * step, formatted the way NumericWheelAdapter2 does it.
 */
package com.alvonix.calendar.widget.picker.adapters;

import android.content.Context;

import com.alvonix.calendar.R;

import java.util.Locale;

/**
 * A wheel of the numbers from min to max in steps, e.g. 0, 500, 1000 for a step of 500.
 */
public class SteppedWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private final int step;

    public SteppedWheelAdapter(Context context, int minValue, int maxValue, String format, int step) {
        super(context, R.layout.le_vertical_wheel_text_item, NO_RESOURCE);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        // A zero step would divide by zero in getItemsCount and a negative one would run the
        // values backwards, so both fall back to 1.
        this.step = step <= 0 ? 1 : step;
    }

    private int getValue(int index) {
        return minValue + index * step;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = getValue(index);
            return format != null ? String.format(Locale.getDefault(), format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Integer division drops a last partial step: min 0, max 1200 and step 500 give 1200 / 500
        // + 1 = 3 items (0, 500, 1000), so maxValue itself appears only when it falls on a step.
        return (maxValue - minValue) / step + 1;
    }
}
