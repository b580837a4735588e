/*
 * Holds one menu entry: the title text shown in the row, an integer action code that the menu
 * hands to its listeners when the row is tapped, and a checked flag that starts false until the
 * menu sets it.
 */
package com.alvonix.calendar.widget.dropdown;

/**
 * 下拉菜单项
 */

public class MenuItem2 {

    String title;
    int action;
    boolean checked;

    public MenuItem2(String title, int action) {
        this.title = title;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
