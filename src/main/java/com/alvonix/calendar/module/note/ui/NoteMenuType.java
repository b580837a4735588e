/*
 * Holds eleven int constants, MENU_ITEM_0 through MENU_ITEM_10, whose values match their numeric
 * suffix from 0 to 10.
 */
package com.alvonix.calendar.module.note.ui;

public class NoteMenuType {
    public static final int MENU_ITEM_0 = 0;
    public static final int MENU_ITEM_1 = 1;
    public static final int MENU_ITEM_2 = 2;
    public static final int MENU_ITEM_3 = 3;
    public static final int MENU_ITEM_4 = 4;
    public static final int MENU_ITEM_5 = 5;
    public static final int MENU_ITEM_6 = 6;
    public static final int MENU_ITEM_7 = 7;
    public static final int MENU_ITEM_8 = 8;
    public static final int MENU_ITEM_9 = 9;
    public static final int MENU_ITEM_10 = 10;
}
