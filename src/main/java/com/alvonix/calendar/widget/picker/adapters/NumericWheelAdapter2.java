/*
 * A wheel of consecutive integers in which index i shows minValue + i through the format. The item
 * count follows maxValue, so setMaxValue can make the wheel longer or shorter.
 */
package com.alvonix.calendar.widget.picker.adapters;

import android.content.Context;

import com.alvonix.calendar.R;

import java.util.Locale;

/**
 * A wheel of the numbers from min to max, each written with the format ("%02d" and the like,
 * or plain when null).
 */
public class NumericWheelAdapter2 extends AbstractWheelTextAdapter {

    private final int minValue;
    /**
     * Unlike minValue, this is not final, because setMaxValue moves it.
     */
    private int maxValue;
    private final String format;

    public NumericWheelAdapter2(Context context, int minValue, int maxValue, String format) {
        super(context, R.layout.le_vertical_wheel_text_item, NO_RESOURCE);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /** Shortens or lengthens the wheel to end at the value. */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Observers must hear of the change so the wheel reads getItemsCount and the item texts
        // again.
        notifyDataChangedEvent();
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(Locale.getDefault(), format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The range includes both ends, so min 1 and max 31 give 31 items; a max below min gives 0
        // instead of a negative count.
        return Math.max(0, maxValue - minValue + 1);
    }
}
