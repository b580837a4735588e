/*
 * Supplies the period-begin row's type and its default event to the shared reminder screen, and a
 * start() that opens this screen.
 */
package com.alvonix.calendar.module.calendar.female;

import android.app.Activity;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;

import java.util.Calendar;
import java.util.Date;

/**
 * Edits the period-begin reminder: 20:00, one day ahead until changed.
 */
public class RemindMenstrualBeginActivity extends RemindMenstrualActivity {

    public static void start(Activity activity, Event event, int id) {
        start(activity, RemindMenstrualBeginActivity.class, event, id);
    }

    @Override
    protected int getRemindType() {
        return FemaleMenstrualRemindView.TYPE_BEGIN;
    }

    @Override
    protected Event newDefaultEvent() {
        // Today at 20:00; the seconds are left as they are and save() clears them. Interval 1 is
        // the first entry after the same day, one day ahead, and the follow id ties the event to
        // the begin row.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 0);
        return new Event()
                .setTitle(getString(R.string.remind_menstrual_begin_event_title))
                .setDescription(getString(R.string.remind_menstrual_begin_tips))
                .setEventType(14)
                .setAlarmDefType(8)
                .setInterval(1)
                .setFollowId(FemaleMenstrualRemindView.TYPE_BEGIN)
                .setRepeatType(0)
                .setCustomAlarmTime(new Date(calendar.getTimeInMillis()));
    }
}
