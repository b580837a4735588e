/*
 * Maps item index i to minValue + i, written with the given format under Locale.US; setMaxValue
 * changes the count WheelViewCus sees the next time it asks for it.
 */
package com.eldeno.clock.starclock.widget.time.adapter;

import android.content.Context;

import java.util.Locale;

/**
 * The numbers min to max, each written with format; the top can be moved with setMaxValue.
 */
public class NumericWheelAdapter2 extends WheelTextAdapter {
    private final int minValue;
    private int maxValue;
    private final String format;

    public NumericWheelAdapter2(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Both ends count: 1 to 12 gives 12 items, and index 0 with "%02d" reads "01".
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.format(Locale.US, format, minValue + index);
    }
}
