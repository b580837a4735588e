/*
 * Holds shared note constants, at present the Chinese full weekday names.
 */
package com.alvonix.calendar.module.note;

public class NoteConstants {

    /**
     * Indexed 0..6 from Sunday, as Calendar.DAY_OF_WEEK - 1.
     */
    public static final String[] WEEK_DAY_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
}
