/*
 * Gives each item a number from an increasing counter, stored in a map keyed by the item, and
 * reports that number as the item's id. Subclasses must call assignId for items they add and
 * removeId for items they drop.
 */
package com.android.newsflow.home.dynamicgridview;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class StableIdAdapter extends BaseAdapter implements
        DynamicGridAdapter {

    private int nextId = 0;

    protected HashMap<Object, Integer> idMap = new HashMap<Object, Integer>();

    public static final int NO_ID = -1;

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    protected void assignId(Object item) {
        // Ids start at 0 and grow by one per call. Assigning an item that is already in the map
        // replaces its id with a new one.
        idMap.put(item, nextId++);
    }

    protected void assignIds(List<?> items) {
        for (Object item : items) {
            assignId(item);
        }
    }

    @Override
    public final long getItemId(int pos) {
        // The bound is the number of mapped items, not getCount, so any position at or beyond the
        // map size returns NO_ID.
        if (pos < 0 || pos >= idMap.size()) {
            return NO_ID;
        }
        Object item = getItem(pos);
        return idMap.get(item);
    }

    protected void clearIds() {
        idMap.clear();
    }

    protected void removeId(Object item) {
        idMap.remove(item);
    }

    public abstract Object removeItem(int number);

}
