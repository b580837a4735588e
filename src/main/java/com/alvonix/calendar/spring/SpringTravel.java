/*
 * Carries one travel entry as plain public fields, with current_time and activity_time held as
 * text in the yyyy年M月d日 pattern. setRemindTitle parses activity_time and derives a month, a day
 * and two display strings from it. Equality rests on the three text fields only.
 */
package com.alvonix.calendar.spring;

import android.support.annotation.Keep;
import android.util.Log;

import com.alvonix.calendar.data.Event;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@Keep
public class SpringTravel implements Serializable{
    public String current_time;
    public String activity_time;
    public String extra_text;
    public String remindTitle;
    public String calendarMark;
    public Date ticketTime;
    public Date remindTime;
    public int ticketMonth;
    public int ticketDay;
    public boolean hasRemind;

    public Event event;

    public void setRemindTitle(String format, String markFormat) {
        try {
            // A parse failure skips every assignment below. A failure inside String.format leaves
            // ticketTime, ticketMonth and ticketDay set but not the two texts.
            ticketTime = new SimpleDateFormat("yyyy年M月d日").parse(activity_time);
            Calendar c = Calendar.getInstance();
            c.setTime(ticketTime);

            // Calendar.MONTH is zero-based, so one is added: a January date gives ticketMonth 1.
            ticketMonth = (c.get(Calendar.MONTH) + 1);
            ticketDay = c.get(Calendar.DAY_OF_MONTH);
            // format receives month, day and extra_text in that order; markFormat receives only
            // month and day.
            remindTitle = String.format(format, ticketMonth, ticketDay, extra_text);
            calendarMark = String.format(markFormat, ticketMonth, ticketDay);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Calendar", e.toString());
        }
    }

    @Override
    public String toString() {
        return "SpringTravel{" +
                "current_time='" + current_time + '\'' +
                ", activity_time='" + activity_time + '\'' +
                ", extra_text='" + extra_text + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof SpringTravel) {
            SpringTravel springTravel = (SpringTravel) obj;
            // Only these three strings are compared; fields such as event or hasRemind don't
            // affect equality.
            if (current_time.equals(springTravel.current_time) && activity_time.equals(springTravel.activity_time) &&
                    extra_text.equals(springTravel.extra_text)) {
                isEqual = true;
            }
        }
        return isEqual;
    }
}
