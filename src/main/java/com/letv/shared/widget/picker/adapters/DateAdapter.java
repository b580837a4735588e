/*
 * Exposes a list of strings to a wheel as text items, one per index, and wraps the array form as a
 * list over that array.
 */
package com.letv.shared.widget.picker.adapters;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Text wheel adapter over a list of strings (years, months, days, AM/PM). A list handed in is read
 * as it stands, so a caller that changes it and sets the adapter again shows the change.
 */
public class DateAdapter extends AbstractWheelTextAdapter {

    private final List<String> items;

    public DateAdapter(Context context, List<String> items) {
        super(context);
        this.items = items;
    }

    public DateAdapter(Context context, String[] items) {
        // Arrays.asList is a fixed-size view backed by the array, so later writes to the array's
        // slots show in the wheel.
        this(context, Arrays.asList(items));
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Indices outside the list give null instead of an exception, so a wheel asking for a row
        // past either end gets no text.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }
}
