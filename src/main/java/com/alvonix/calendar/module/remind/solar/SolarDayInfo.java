/*
 * Holds one row of festival, solar-term or holiday data; its fields are read directly by the
 * sections in this package, and rows sort by order.
 */
package com.alvonix.calendar.module.remind.solar;

import android.support.annotation.NonNull;

public class SolarDayInfo implements Comparable{

    String date;

    String week;

    String title;

    String solarDate;

    int daysLeft;

    String lunarDate;

    String holidayDate;

    String workDate;

    int count;

    int order;

    @Override
    public int compareTo(@NonNull Object o) {
        SolarDayInfo info = (SolarDayInfo) o;
        return compareByOrder(info);
    }

    public int compareByOrder(@NonNull SolarDayInfo o) {
        // A larger order sorts later.
        return this.order > o.order ? 1 : -1;
    }

}
