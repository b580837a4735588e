/*
 * Holds a payment status code; the constants name 0, -1 and -2, but the constructor accepts any
 * int.
 */
package com.alvonix.calendar.module.game;

public class PayResultEvent {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_PENDING = -1;
    public static final int STATUS_FAILED = -2;

    private int status;

    public PayResultEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
