/*
 * Checks event reminders end to end: AlarmRegister sets a system alarm for an event's next
 * occurrence, and firing it or sending to AlarmReceiver directly produces the reminder. The
 * helpers save a daily event whose start sits one second ahead of now, yesterday, and take the
 * next scheduled alarm while cancelling it, so each call to takeAlarm sees the following alarm.
 * The first test fires an alarm and checks the notification and the next day's alarm; the second
 * checks the full-screen path and the silent path; the third places a lunar birthday and converts
 * the alarm date back to lunar.
 */
package com.alvonix.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.event.AlarmReceiver;
import com.alvonix.calendar.module.event.AlarmRegister;
import com.alvonix.calendar.widget.picker.DatePickerUtils;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * A saved event with a reminder gets a system alarm at its next occurrence; when the alarm fires,
 * the receiver reminds as the event asks (a notification, or the full-screen reminder) and sets
 * the alarm of the occurrence after. A lunar birthday born in a leap month rings on its month and
 * day in the coming lunar year.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class EventAlarmTest {

    /** A daily event that started yesterday, a second later in the day than now. */
    private static Event dailyEvent(String title, int alarmType, int remindWay) {
        // Yesterday plus one second makes yesterday's occurrence past and today's one second from
        // now, which is the trigger time the first test expects.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -1);
        start.add(Calendar.SECOND, 1);
        // Event type 0 with repeat type 1 is the daily event; the tests pass alarm type 1 with
        // remind way 1 for a notification, 1 with 0 for the full-screen reminder, and 0 with 0 for
        // no reminder.
        Event event = new Event().setTitle(title).setEventType(0).setRepeatType(1).setAlarmDefType(alarmType)
                .setRemindWay(remindWay).setShowBaseAccount(true).setStartTime(start.getTime());
        // Saving stores the event in the database and gives it the id the alarm and the receiver
        // use.
        event.save();
        return event;
    }

    private static ShadowAlarmManager.ScheduledAlarm takeAlarm(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(manager).getNextScheduledAlarm();
        assertNotNull(alarm);
        // Cancelling the taken alarm removes it from the schedule, so the next call returns the
        // alarm registered after it.
        manager.cancel(alarm.operation);
        return alarm;
    }

    @Test
    public void aFiredAlarmRemindsAndSetsTheNextOccurrence() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Event event = dailyEvent("晨跑", 1, 1);
        AlarmRegister.registerAlarm(context, event);

        // yesterday's start has passed: the alarm is today's occurrence, a second from now
        ShadowAlarmManager.ScheduledAlarm alarm = takeAlarm(context);
        long today = System.currentTimeMillis() + 1000L;
        // A 500 ms tolerance covers the time spent between building the event and reading the
        // clock here.
        assertEquals(today, alarm.getTriggerAtMs(), 500L);

        // Waits past today's trigger time so that when the alarm fires the occurrence has already
        // begun, as on a device.
        Thread.sleep(1500);
        // Sending the alarm's PendingIntent delivers it to the receiver; idling the main looper
        // then lets the receiver run.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The notification is posted under the event's id.
        Notification shown = shadowOf((NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(event.getId());
        assertNotNull(shown);
        assertEquals("晨跑", shown.extras.getString(Notification.EXTRA_TITLE));
        // and the next day's alarm is set
        assertEquals(today + 24 * 3600 * 1000L, takeAlarm(context).getTriggerAtMs(), 500L);
    }

    @Test
    public void aFullScreenReminderOpensTheReminderScreenAndNoAlarmLeavesItQuiet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Event loud = dailyEvent("开会", 1, 0);
        // An explicit intent to AlarmReceiver carrying only the event id, so the reminder depends
        // on the stored event alone.
        context.sendBroadcast(new Intent(context, AlarmReceiver.class).putExtra(AlarmReceiver.EXTRA_ID, loud.getId()));
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder screen is started from the application context, so the started activity is
        // read from the application's shadow.
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.alvonix.calendar.action.REMIND_ALARM", screen.getAction());
        assertEquals(loud.getId(), screen.getIntExtra("eventId", 0));

        Event quiet = dailyEvent("午休", 0, 0);
        context.sendBroadcast(new Intent(context, AlarmReceiver.class).putExtra(AlarmReceiver.EXTRA_ID, quiet.getId()));
        shadowOf(Looper.getMainLooper()).idle();
        // An alarm type of 0 starts no activity, so the next started activity is null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLunarBirthdayInALeapMonthRingsWithinTheComingYear() {
        Context context = RuntimeEnvironment.getApplication();
        // 2020-06-01 09:00 is day 10 of 2020's leap fourth month
        Calendar start = Calendar.getInstance();
        // clear() zeroes every field first, so seconds and milliseconds are 0 and only the given
        // date and time are set.
        start.clear();
        start.set(2020, Calendar.JUNE, 1, 9, 0);
        // Event type 2 marks the birthday; setIsLunar makes its date count in the lunar calendar.
        Event event = new Event().setTitle("生日").setEventType(2).setIsLunar(true).setAlarmDefType(1)
                .setShowBaseAccount(true).setStartTime(start.getTime());
        event.save();
        AlarmRegister.registerAlarm(context, event);

        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(takeAlarm(context).getTriggerAtMs());
        // The alarm must fall within 390 days; a lunar year with a leap month lasts up to about
        // 385 days, so this allows one lunar year plus a margin.
        assertTrue(alarm.getTimeInMillis() - System.currentTimeMillis() < 390 * 24 * 3600 * 1000L);
        // Calendar months count from 0, so one is added before the lunar conversion.
        int[] lunar = DatePickerUtils.solarToLunar(alarm.get(Calendar.YEAR), alarm.get(Calendar.MONTH) + 1,
                alarm.get(Calendar.DATE));
        // Index 1 of the result is the lunar month and index 2 the day; the leap month's number is
        // expected back as 4.
        assertEquals(4, lunar[1]);
        assertEquals(10, lunar[2]);
        assertEquals(9, alarm.get(Calendar.HOUR_OF_DAY));
    }
}
