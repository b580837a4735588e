/*
 * What CommonTabLayout reads for each tab: the title when the tabs are built, and the icons
 * whenever the selection changes.
 */
package com.pelnefen.game.base.view.tablayout.listener;

/**
 * A tab: its title and icons (0 for none).
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
