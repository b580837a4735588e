/*
 * Turns a range of integers into wheel text by adding the row index to the lower bound and
 * formatting the sum.
 */
package com.letv.shared.widget.picker.adapters;

import android.content.Context;

/**
 * Text wheel adapter of the whole numbers from minValue to maxValue, each written with the format
 * (for example "%02d"), or plainly when it is null.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included: minValue 1 and maxValue 12 give 12 rows, and a maxValue below
        // minValue gives zero or fewer.
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // With minValue 5 and format "%02d", index 0 reads "05" and index 4 reads "09";
            // indices out of range give null.
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }
}
