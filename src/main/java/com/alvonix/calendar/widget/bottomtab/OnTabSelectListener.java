/*
 * Callback interface whose single method receives the integer position of a selected tab.
 */
package com.alvonix.calendar.widget.bottomtab;

public interface OnTabSelectListener {
    void onTabSelected(int position);
}
