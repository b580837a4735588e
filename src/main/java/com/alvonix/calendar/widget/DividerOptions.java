/*
 * Describes divider drawing: top and bottom dividers, per-group enabling or forcing, per-group
 * side margins and a padding colour.
 */
package com.alvonix.calendar.widget;

public interface DividerOptions {

    boolean topDividerEnabled();

    boolean bottomDividerEnabled();

    int dividerPaddingColor();

    boolean dividerEnabled(int groupPosition);

    boolean forceDrawDivider(int groupPosition);

    int leftDividerMargin(int groupPosition);

    int rightDividerMargin(int groupPosition);
}
