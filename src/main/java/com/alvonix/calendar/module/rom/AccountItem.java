/*
 * Pairs a name that is fixed at construction with an on/off flag that can be flipped later.
 */
package com.alvonix.calendar.module.rom;

/**
 * One account on the accounts screen: its name and whether it is switched on.
 */
public class AccountItem {
    /**
     * The name is final, so an account is never renamed, and only its selected flag changes.
     */
    private final String name;
    private boolean selected;

    public AccountItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
