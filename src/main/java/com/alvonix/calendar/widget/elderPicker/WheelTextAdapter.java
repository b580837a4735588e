/*
 * Supplies the text rows of a wheel from a list of strings. The base adapter inflates each row
 * from the wheel item layout, and getItem then sets the row's text view to the matching list
 * entry. The item count and item text come from the same list.
 */
package com.alvonix.calendar.widget.elderPicker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.picker.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class WheelTextAdapter extends AbstractWheelTextAdapter {

    public ArrayList<String> list;

    /**
     * Keeps the caller's list object itself, so later changes to that list change the rows.
     */
    public WheelTextAdapter(Context context, ArrayList<String> items) {
        super(context, R.layout.le_vertical_wheel_text_item, 0);
        list = items;
    }

    /**
     * The array form copies each element into a new list, so later changes to the array do not
     * reach the adapter.
     */
    public WheelTextAdapter(Context context, String[] items) {
        super(context, R.layout.le_vertical_wheel_text_item, 0);
        setItems(items);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(list.get(index));
        return view;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return list.get(index);
    }

    private void setItems(String[] items) {
        if (list == null) {
            list = new ArrayList<String>();
        }
        if (!list.isEmpty()) {
            list.clear();
        }
        for (int i = 0; i < items.length; i++) {
            list.add(items[i]);
        }
    }

    @Override
    protected void configureTextView(TextView view) {
        view.getPaint().setFakeBoldText(false);
        view.setTypeface(Typeface.SANS_SERIF);
    }

}
