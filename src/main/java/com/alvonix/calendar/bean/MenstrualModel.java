/*
 * Stores a period as millisecond bounds, a cycle length and two confirmation flags; being
 * Serializable, it can be stored or passed whole.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * A period record: its first and last day (millis at the start of the day), the cycle length in
 * days, and whether the user has confirmed its start and its end.
 */
@Keep
public class MenstrualModel implements Serializable {

    /**
     * The 24L makes this a long, so multiplying it by an int period stays in long arithmetic and
     * cannot overflow int.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public long beginTime;
    public long endTime;
    public int cycle;
    public boolean confirm;
    public boolean confirmEnd;
    public String endTime_day;

    public MenstrualModel() {
    }

    /** A period of the given length in days from beginTime. */
    public MenstrualModel(long beginTime, int period, int cycle) {
        this.beginTime = beginTime;
        // The end is the last millisecond of the last day: with period 5 it is beginTime +
        // 432,000,000 - 1; with period 0 it falls one millisecond before beginTime.
        this.endTime = beginTime + DAY_MILLIS * period - 1;
        this.cycle = cycle;
    }

    /**
     * Leaves cycle at 0 and both confirmation flags false.
     */
    public MenstrualModel(long beginTime, long endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
    }
}
