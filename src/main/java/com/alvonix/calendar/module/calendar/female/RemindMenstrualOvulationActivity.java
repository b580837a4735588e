/*
 * Supplies the ovulation row's type and default event to the shared reminder screen, with a
 * start() that opens it.
 */
package com.alvonix.calendar.module.calendar.female;

import android.app.Activity;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;

import java.util.Calendar;
import java.util.Date;

/**
 * Edits the ovulation reminder: 20:00, two days ahead until changed.
 */
public class RemindMenstrualOvulationActivity extends RemindMenstrualActivity {

    public static void start(Activity activity, Event event, int id) {
        start(activity, RemindMenstrualOvulationActivity.class, event, id);
    }

    @Override
    protected int getRemindType() {
        return FemaleMenstrualRemindView.TYPE_OVULATION;
    }

    @Override
    protected Event newDefaultEvent() {
        // Today at 20:00; save() later clears the seconds. Interval 2 picks the second entry after
        // the same day, two days ahead, and the follow id ties the event to the ovulation row.
        // Event type, alarm type and repeat type match the other two reminders.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 0);
        return new Event()
                .setTitle(getString(R.string.remind_menstrual_ovulation_event_title))
                .setDescription(getString(R.string.remind_menstrual_ovulation_event_content))
                .setEventType(14)
                .setAlarmDefType(8)
                .setInterval(2)
                .setFollowId(FemaleMenstrualRemindView.TYPE_OVULATION)
                .setRepeatType(0)
                .setCustomAlarmTime(new Date(calendar.getTimeInMillis()));
    }
}
