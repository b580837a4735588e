/*
 * Lets a grid ask its adapter for the column count and move one item to another position.
 */
package com.android.newsflow.home.dynamicgridview;

public interface DynamicGridAdapter {

    int getColumnCount();

    void moveItem(int oldPosition, int newPosition);
}
