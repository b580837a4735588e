/*
 * Holds one menu row's label, the action code passed to the listener on tap, and whether the row
 * shows as selected.
 */
package com.alvonix.calendar.widget.menu;

public class DropDownMenuItem {

    /**
     * Package-private so MenuAdapter reads action and showSelect directly.
     */
    String menuName;
    int action;
    boolean showSelect;

    public DropDownMenuItem(String name, int action) {
        menuName = name;
        this.action = action;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

}
