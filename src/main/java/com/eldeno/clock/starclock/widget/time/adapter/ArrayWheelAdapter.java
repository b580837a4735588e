/*
 * Shows each list element as String.valueOf of it, reading the stored list on every call, so later
 * changes to that list show up in the count and the texts.
 */
package com.eldeno.clock.starclock.widget.time.adapter;

import android.content.Context;

import java.util.List;

/**
 * The items of a list, as their text.
 */
public class ArrayWheelAdapter extends WheelTextAdapter {
    private final List<?> items;

    public ArrayWheelAdapter(Context context, List<?> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(items.get(index));
    }
}
