/*
 * Keeps grid items in an ArrayList and pairs each change with the id bookkeeping of
 * StableIdAdapter. An item gets an id through assignId or assignIds before it enters the list, and
 * loses it through removeId after it leaves. Every public mutator ends with notifyDataSetChanged
 * so an attached view redraws. getCount and getItem read straight from the list, and subclasses
 * supply the views.
 */
package com.android.newsflow.home.dynamicgridview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends StableIdAdapter {

    private Context context;

    private ArrayList<Object> items = new ArrayList<Object>();

    private int numColumns;

    protected BaseDynamicGridAdapter(Context context, int numColumns) {
        this.context = context;
        this.numColumns = numColumns;
    }

    public BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.numColumns = columnCount;
        appendItems(items);
    }

    /**
     * Assigns ids before adding so getItemId finds each new item in the id map. It does not notify
     * by itself, so setItems and the constructor rely on their own handling.
     */
    private void appendItems(List<?> newItems) {
        assignIds(newItems);
        items.addAll(newItems);
    }

    public void setItems(List<?> items) {
        clearItems();
        appendItems(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        clearIds();
        items.clear();
        notifyDataSetChanged();
    }

    public void addItem(Object item) {
        assignId(item);
        items.add(item);
        notifyDataSetChanged();
    }
    public void insertItem(int index, Object item) {
        assignId(item);
        items.add(index, item);
        notifyDataSetChanged();
    }

    public void addItems(List<?> items) {
        assignIds(items);
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes the first equal element from the list and its entry from the id map. Because the map
     * is keyed by the item, two equal items share one map entry, so deleting one also drops the id
     * of the other.
     */
    public void deleteItem(Object item) {
        items.remove(item);
        removeId(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getColumnCount() {
        return numColumns;
    }

    public void setColumnCount(int numColumns) {
        this.numColumns = numColumns;
        notifyDataSetChanged();
    }

    /**
     * Moves only when newPos is below the count. With 5 items, moveItem(1, 4) sends item 1 to the
     * end, while moveItem(1, 5) changes nothing and sends no notification.
     */
    @Override
    public void moveItem(int oldPos, int newPos) {
        if (newPos < getCount()) {
            DynamicGridUtils.moveElement(items, oldPos, newPos);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, so edits made through it get no ids and no notification.
     */
    public List<Object> getItems() {
        return items;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public Object removeItem(int number) {
        Object item = items.remove(number);
        removeId(item);
        notifyDataSetChanged();
        return item;
    }
}
