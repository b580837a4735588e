/*
 * Called by CommonTabLayout on a tap: onTabSelect after switching to a different tab, and
 * onTabReselect when the current tab is tapped again.
 */
package com.pelnefen.game.base.view.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
