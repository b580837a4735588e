/*
 * A plain holder for a tab's title and its selected and unselected icon resource ids, handed
 * unchanged to CommonTabLayout through CustomTabEntity.
 */
package com.pelnefen.game.base.view.tablayout.entity;

import com.pelnefen.game.base.view.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    /**
     * The title is read only when setTabData builds the tabs, so changing it later does not
     * relabel a tab; the icons are read again on each selection change.
     */
    public String title;
    public int selectedIcon;
    public int unSelectedIcon;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
