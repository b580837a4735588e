/*
 * Shows the elements of a list or an array as wheel items, one per index, each inflated from
 * le_vertical_wheel_text_item with the root view filled as the text.
 */
package com.alvonix.calendar.widget.picker.adapters;

import android.content.Context;

import com.alvonix.calendar.R;

import java.util.Arrays;
import java.util.List;

/**
 * A wheel of the items of an array or a list, each shown by its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final List<T> items;

    public ArrayWheelAdapter(Context context, T[] items) {
        // Arrays.asList wraps the array without copying it, so later writes to the array show up
        // in the wheel.
        this(context, Arrays.asList(items));
    }

    public ArrayWheelAdapter(Context context, List<T> items) {
        super(context, R.layout.le_vertical_wheel_text_item, NO_RESOURCE);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            // CharSequence items keep their spans; any other item goes through String.valueOf, so
            // a null element shows as "null".
            return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
