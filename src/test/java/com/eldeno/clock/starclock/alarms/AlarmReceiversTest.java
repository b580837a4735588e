/*
 * Sends the star clock's broadcasts to its receivers. Boot completing should set every enabled
 * alarm again. The close action on a snoozed alarm's notification should remove the notification
 * and set the next ring. A start from the calendar should be stored in prefs. setUp empties the
 * Alarm and Holiday tables, so each count of scheduled alarms sees only the rows that test saved.
 */
package com.eldeno.clock.starclock.alarms;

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

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockTestDb;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.ui.KeyguardAlertActivity;
import com.eldeno.clock.starclock.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

/**
 * The star clock's broadcasts: a reboot setting every enabled alarm again, the close action of a
 * snoozed alarm's notification, and the calendar's start of the star clock process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlarmReceiversTest {
    private Context context;

    @Before
    public void setUp() {
        context = StarClockTestDb.startStarClock("http://127.0.0.1:9/");
        // Without this, alarms saved by earlier tests would also be set on boot, and the size
        // checks below would fail.
        StarClockTestDb.useEmpty(context);
    }

    /**
     * Saves an alarm that rings every day at the given time. Day mask 127 has all seven low bits
     * set.
     */
    private static Alarm saveEveryDay(int hour, int minute, boolean enabled) {
        Alarm alarm = new Alarm();
        alarm.setHour(hour);
        alarm.setMinute(minute);
        alarm.setDay_of_week(127);
        alarm.setEnable(enabled);
        alarm.setRemark("早起");
        alarm.save();
        return alarm;
    }

    private ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void rebootSetsEveryEnabledAlarmAgain() {
        Alarm on = saveEveryDay(6, 30, true);
        saveEveryDay(8, 0, false);

        new AlarmInitReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarmManager().getScheduledAlarms();
        // Only the enabled 6:30 alarm is set; the disabled one at 8:00 is skipped. Its trigger
        // must equal the alarm's own next time computed from now.
        assertEquals(1, scheduled.size());
        assertEquals(on.getAlarmTime(Calendar.getInstance()).getTimeInMillis(), scheduled.get(0).getTriggerAtMs());
    }

    @Test
    public void rebootSetsAnEnabledOneOffAlarmStillAheadAgain() {
        Calendar at = Calendar.getInstance();
        // Two hours ahead keeps the one-off alarm in the future, even when that crosses midnight.
        // For example, 23:10 becomes 01:10 on the next day.
        at.add(Calendar.HOUR_OF_DAY, 2);
        Alarm once = new Alarm();
        once.setHour(at.get(Calendar.HOUR_OF_DAY));
        once.setMinute(at.get(Calendar.MINUTE));
        // Day mask 0 marks the alarm as one-off, not repeating.
        once.setDay_of_week(0);
        once.setEnable(true);
        once.save();

        new AlarmInitReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowAlarmManager.ScheduledAlarm next = alarmManager().getNextScheduledAlarm();
        assertNotNull("the one-off alarm is set again", next);
        assertEquals(once.getAlarmTime(Calendar.getInstance()).getTimeInMillis(), next.getTriggerAtMs());
    }

    @Test
    public void closingASnoozedAlarmsNotificationRemovesItAndSetsTheNextRing() throws Exception {
        Calendar now = Calendar.getInstance();
        Alarm alarm = saveEveryDay(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        alarm.setSnooze(5);
        alarm.save();
        // The alert screen is started directly, with the same extras AlarmReceiver passes to it,
        // so the test can snooze from its first ring.
        Intent ring = new Intent(context, KeyguardAlertActivity.class)
                .putExtra("alarm_id", alarm.getId()).putExtra("alarm_no_action_count", 1);
        ActivityController<KeyguardAlertActivity> controller = Robolectric.buildActivity(KeyguardAlertActivity.class, ring).setup();
        controller.get().findViewById(R.id.snooze_iv).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(alarm.getId());
        assertNotNull("the snoozed alarm is in the notification shade", shown);
        // After the snooze, the only scheduled alarm is the ring five minutes on.
        assertEquals(1, alarmManager().getScheduledAlarms().size());

        // Addressed to this app, as broadcasts to manifest receivers must be since Android 8.
        assertEquals(context.getPackageName(), shadowOf(shown.actions[0].actionIntent).getSavedIntent().getPackage());
        // Firing the notification's first action, its close, and idling the looper delivers it to
        // the manifest receiver.
        shown.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(notifications).getNotification(alarm.getId()));
        ShadowAlarmManager.ScheduledAlarm next = alarmManager().getNextScheduledAlarm();
        assertNotNull(next);
        // Closing drops the snooze. The every-day alarm has already rung this minute, so its next
        // ring is tomorrow's.
        assertTrue("the next ring is tomorrow's", next.getTriggerAtMs() > System.currentTimeMillis() + 23 * 3600 * 1000L);
    }

    @Test
    public void calendarStartingTheProcessIsRecorded() {
        // An explicit broadcast to InitProcessReceiver, with the flag the calendar sends when it
        // starts the star clock process.
        context.sendBroadcast(new Intent().setClass(context, InitProcessReceiver.class).putExtra("new_star_clock", true));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver stores the flag under the same key in PrefUtils, so reading it back shows
        // the start was recorded.
        assertTrue(PrefUtils.getBoolean("new_star_clock", false));
    }
}
