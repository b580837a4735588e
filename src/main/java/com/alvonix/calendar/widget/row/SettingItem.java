/*
 * Describes one settings row: a label, a kind chosen by which constructor is used, and a group id
 * that GroupComparator uses for ordering. Kind 0 carries a text value, kind 1 a switch state, and
 * kind 3 only a label.
 */
package com.alvonix.calendar.widget.row;

import android.support.annotation.IntRange;

public class SettingItem {
    // 0: label with value, 1: label with switch, 3: label only
    int type = 0;
    String label;
    public String value;
    int groupId;
    public int action;
    boolean isSelect;

    /**
     * Builds a kind 0 row; groupId is declared to be at least 1.
     */
    public SettingItem(String label, @IntRange(from = 1) int groupId, String value, int action) {
        this.label = label;
        this.value = value;
        this.groupId = groupId;
        this.action = action;
    }

    /**
     * Builds a kind 1 row; value stays null.
     */
    public SettingItem(String label, int groupId, boolean isSelect, int action) {
        this.type = 1;
        this.label = label;
        this.groupId = groupId;
        this.isSelect = isSelect;
        this.action = action;
    }

    /**
     * Builds a kind 3 row; value stays null and isSelect false.
     */
    public SettingItem(String label, int groupId) {
        this.type = 3;
        this.groupId = groupId;
        this.label = label;
    }

}
