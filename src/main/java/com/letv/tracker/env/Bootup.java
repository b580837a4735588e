/*
 * Holds a boot time that reads -1 until setTime is called, so an unset value can be told apart.
 */
package com.letv.tracker.env;

/**
 * When the device last started, in milliseconds since the epoch, or -1 if unknown.
 */
public class Bootup {
    private long time = -1L;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
