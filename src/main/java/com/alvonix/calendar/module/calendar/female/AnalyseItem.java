/*
 * Value holder for one record's start time, cycle days and period days.
 */
package com.alvonix.calendar.module.calendar.female;

import java.io.Serializable;

public class AnalyseItem implements Serializable {
    public long time;
    public int cycle;
    public int period;
}
