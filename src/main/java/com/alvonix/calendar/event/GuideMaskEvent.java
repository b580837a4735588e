/*
 * Carries which guide mask step to show, TYPE_ONE to TYPE_FIVE as 1 to 5; other values are not
 * rejected.
 */
package com.alvonix.calendar.event;

/**
 * Class Description： 蒙版新手引导事件
 */

public class GuideMaskEvent {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;

    public int type;

    public GuideMaskEvent(int type) {
        this.type = type;
    }

}
