/*
 * Supplies the period-end row's type and default event to the shared reminder screen, with a
 * start() that opens it.
 */
package com.alvonix.calendar.module.calendar.female;

import android.app.Activity;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;

import java.util.Calendar;
import java.util.Date;

/**
 * Edits the period-end reminder: 9:00 on the day until changed.
 */
public class RemindMenstrualEndActivity extends RemindMenstrualActivity {

    public static void start(Activity activity, Event event, int id) {
        start(activity, RemindMenstrualEndActivity.class, event, id);
    }

    @Override
    protected int getRemindType() {
        return FemaleMenstrualRemindView.TYPE_END;
    }

    @Override
    protected Event newDefaultEvent() {
        // Today at 9:00, with the seconds cleared only when save() runs. No interval is set, so
        // the Event's own default stays; the base screen hides the interval row for this type, so
        // it can't be changed.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        return new Event()
                .setTitle(getString(R.string.remind_menstrual_end_event_title))
                .setDescription(getString(R.string.remind_menstrual_end_event_content))
                .setEventType(14)
                .setAlarmDefType(8)
                .setFollowId(FemaleMenstrualRemindView.TYPE_END)
                .setRepeatType(0)
                .setCustomAlarmTime(new Date(calendar.getTimeInMillis()));
    }
}
