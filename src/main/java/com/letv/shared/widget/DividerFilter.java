/*
 * An implementation answers per row index through the position methods, and once for the whole
 * list through the top, bottom and padding-colour methods.
 */
package com.letv.shared.widget;

/**
 * Implemented by a list adapter to tell the list which dividers to draw: above the first row,
 * below the last, after each row, with what side margins and in what padding colour.
 */
public interface DividerFilter {
    boolean topDividerEnabled();

    boolean bottomDividerEnabled();

    boolean dividerEnabled(int position);

    int leftDividerMargin(int position);

    int rightDividerMargin(int position);

    boolean forceDrawDivider(int position);

    int dividerPaddingColor();
}
