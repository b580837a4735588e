/*
 * Describes one row of a settings list: its display text, switch state, edit hint, an action code
 * handed back on clicks and a groupId, plus a type code that picks how SettingItemAdapter draws
 * it. Each constructor fixes the type from its parameter shape; for example, a boolean makes a
 * switch row and a lone int makes a divider. Fields that a type does not use stay null or false.
 */
package com.alvonix.calendar.widget.row;

import android.support.annotation.IntRange;

public class RowItem {

    /**
     * Type codes returned by SettingItemAdapter.getItemViewType; any other value is drawn with the
     * plain text layout.
     */
    public static final int TYPE_TITLE = 3;
    public static final int TYPE_EDIT = 4;
    public static final int TYPE_LOGOUT = 6;
    public static final int TYPE_SWITCH_SUBTITLE = 7;
    public static final int TYPE_SWITCH = 1;
    public static final int TYPE_TEXT_ARROW = 5;
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_DIVIDER = 8;
    String label;

    public String value;
    public boolean checked;
    public String subTitle;

    /**
     * Also keys the TextChangeEvent posted by edit rows, and actions 3 and 9 decide the remind dot
     * on text rows.
     */
    public int action;

    /**
     * The only constructor that takes the type directly, so it is the way a TYPE_TEXT_ARROW row is
     * made.
     */
    public RowItem(String label, int groupId, String value, int action,
            int type) {
        this.type = type;
        this.label = label;
        this.value = value;
        this.groupId = groupId;
        this.action = action;
    }

    public RowItem(String label, @IntRange(from = 0) int groupId, String value, int action) {
        // action 6 is shown as the logout row
        if (action == 6) {
            type = TYPE_LOGOUT;
        } else {
            type = TYPE_TEXT;
        }
        this.label = label;
        this.value = value;
        this.groupId = groupId;
        this.action = action;
    }

    public RowItem(String label, int groupId, boolean checked, int action) {
        type = TYPE_SWITCH;
        this.label = label;
        this.groupId = groupId;
        this.checked = checked;
        this.action = action;
    }

    public RowItem(String label, int groupId) {
        type = TYPE_TITLE;
        this.groupId = groupId;
        this.label = label;
    }

    public RowItem(int groupId) {
        type = TYPE_DIVIDER;
        this.groupId = groupId;
    }

    public RowItem(String label, int groupId, String value, String hint, int action) {
        type = TYPE_EDIT;
        this.groupId = groupId;
        this.label = label;
        this.hint = hint;
        this.action = action;
        this.value = value;
    }

    public RowItem(String label, String subTitle, int groupId, boolean checked, int action) {
        type = TYPE_SWITCH_SUBTITLE;
        this.label = label;
        this.groupId = groupId;
        this.checked = checked;
        this.action = action;
        this.subTitle = subTitle;
    }

    int groupId;
    public String hint;
    int type;
}
