/*
 * Carries a mode code: none 0, day 1, week 2 or month 3, passed to the constructor.
 */
package com.alvonix.calendar.event;

/**
 * UI状态变更事件
 */

public class StateChangeEvent {

    public static final int MODE_NONE = 0;
    public static final int MODE_DAY = 1;
    public static final int MODE_WEEK = 2;
    public static final int MODE_MONTH = 3;

    public StateChangeEvent(int type) {
        this.type = type;
    }

    public int type;

}
