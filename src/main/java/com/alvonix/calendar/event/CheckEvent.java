/*
 * Carries a state code, NORMAL 0 or ABNORMAL 1, set in the constructor.
 */
package com.alvonix.calendar.event;

public class CheckEvent {
    public static final int NORMAL = 0;
    public static final int ABNORMAL = 1;

    public CheckEvent(int state){
        this.state = state;
    }

    public int state;
}
