/*
 * Holds a list of week-view events together with a start and end time, an all-day flag and a day
 * count, all in public fields. toString prints both times as yyyy/MM/dd/HH:mm and joins the events
 * with a comma and a newline.
 */
package com.alvonix.calendar.module.calendar.week;

import android.text.TextUtils;

import com.alvonix.calendar.util.DateUtils3;

import java.util.Calendar;
import java.util.List;

public class GroupWeekViewEvent {
    public Calendar startTime;
    public Calendar endTime;
    public List<EventItem> events;
    public boolean isAllDay;
    public int dayCount;

    @Override
    public String toString() {
        return "GroupWeekViewEvent{" +
                ", isAllDay=" + isAllDay +
                ", dayCount=" + dayCount +
                ", startTime=" + DateUtils3.formatCalendar(startTime, "yyyy/MM/dd/HH:mm") +
                ", endTime=" + DateUtils3.formatCalendar(endTime, "yyyy/MM/dd/HH:mm") +
                "events=" + TextUtils.join(", \n", events) +
                '}';
    }
}
