/*
 * Runs alarms through the real save path and the scheduler, then reads Robolectric's shadow
 * AlarmManager to see what was set. Each test first saves an Alarm row, because AlarmStateManager
 * is given that saved alarm and the fired intent carries its id. Registering then sets the next
 * ring in AlarmManager, and the test rebuilds the expected trigger from the current clock. The
 * first test also listens to DataManager around a refresh to see the listed alarms. The others
 * check how a shift pattern and a medicine alarm repeating every two years choose their next day.
 */
package com.eldeno.clock.starclock.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.eldeno.clock.starclock.StarClockTestDb;
import com.eldeno.clock.starclock.data.DataManager;
import com.eldeno.clock.starclock.models.Alarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** An alarm saved as the edit screen saves it, shown through DataManager and set in AlarmManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlarmSchedulingTest {
    private Context context;

    @Before
    public void setUp() {
        // Every test starts from a newly started star clock whose server address points at this
        // machine.
        context = StarClockTestDb.startStarClock("http://127.0.0.1:9/");
    }

    @Test
    public void savedAlarmIsListedAndScheduledForItsNextRing() {
        // Each callback copies the list it gets, so a snapshot stays as it was when it was taken;
        // only the last snapshot is checked.
        final List<List<Alarm>> seen = new ArrayList<>();
        DataManager.OnAlarmsChangedListener listener = new DataManager.OnAlarmsChangedListener() {
            @Override
            public void onAlarmsChanged(List<Alarm> alarms) {
                seen.add(new ArrayList<>(alarms));
            }
        };
        DataManager.getInstance().addListener(listener);

        Alarm alarm = new Alarm();
        alarm.setHour(7);
        alarm.setMinute(30);
        // The day bits run from 1 for Monday to 64 for Sunday (31 is Monday to Friday in
        // AlarmTimeTest), so 127 sets all seven and the next ring is at most a day away.
        alarm.setDay_of_week(127);
        alarm.setRemark("起床");
        alarm.setEnable(true);
        // The save has to succeed first: the listing and the fired intent are matched against the
        // id it assigns.
        assertTrue(alarm.save());
        // The refresh comes after the save, so the listener's latest snapshot is taken with the
        // new row already stored.
        DataManager.getInstance().refresh();
        AlarmStateManager.registerAlarm(context, alarm);
        // The listener is removed before the checks, so later changes to the instance that
        // getInstance returns no longer add snapshots to seen.
        DataManager.getInstance().removeListener(listener);

        // The newest snapshot is the one from the refresh; if no snapshot came, this line throws
        // instead of failing an assertion.
        List<Alarm> listed = seen.get(seen.size() - 1);
        Alarm stored = null;
        for (Alarm a : listed) {
            if (a.getId() == alarm.getId()) {
                stored = a;
            }
        }
        assertNotNull("the saved alarm is among the listed ones", stored);
        assertEquals("起床", stored.getRemark());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.getNextScheduledAlarm();
        assertNotNull(scheduled);
        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.HOUR_OF_DAY, 7);
        expected.set(Calendar.MINUTE, 30);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        // Run at 09:00, today's 07:30 has passed and the expected time moves to 07:30 tomorrow;
        // run at 06:00, it stays today. A time equal to now also moves on.
        if (expected.getTimeInMillis() <= System.currentTimeMillis()) {
            expected.add(Calendar.DAY_OF_YEAR, 1);
        }
        assertEquals(expected.getTimeInMillis(), scheduled.getTriggerAtMs());
        Intent fired = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // getIntExtra returns 0 when the extra is missing, so an intent without an id fails this
        // check.
        assertEquals(alarm.getId(), fired.getIntExtra("alarm_id", 0));
    }

    /** Today's midnight, moved by the given amount of the given field. */
    private static Calendar midnight(int field, int amount) {
        // The day is moved before the time fields are zeroed, so the result is midnight of the
        // moved date; for example YEAR and -2 give midnight of today's date two years ago.
        Calendar day = Calendar.getInstance();
        day.add(field, amount);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * Builds an enabled alarm, not yet saved, whose schedule starts at start; the caller saves it.
     */
    private static Alarm enabled(int type, Calendar start, String times) {
        Alarm alarm = new Alarm();
        alarm.setType(type);
        alarm.setWorkStartTime(start.getTimeInMillis());
        alarm.setWorkAlarmContent(times);
        alarm.setEnable(true);
        return alarm;
    }

    @Test
    public void aShiftAfterDaysOffIsScheduledOnItsOwnDay() {
        // Started yesterday: off yesterday and today, on at 07:30 tomorrow.
        Calendar start = midnight(Calendar.DAY_OF_YEAR, -1);
        // Three comma-separated entries, one for each day of the cycle counted from the start day,
        // read as the comment above describes.
        Alarm alarm = enabled(Alarm.TYPE_WORK_SCHEDULE, start, "2:7:30,2:7:30,3:7:30");
        assertTrue(alarm.save());

        AlarmStateManager.registerNextAlarm(context, alarm);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.getNextScheduledAlarm();
        assertNotNull("the shift is set", scheduled);
        // Two days after yesterday's midnight is tomorrow, so the expected ring is 07:30 tomorrow
        // at whatever time the test runs, since yesterday and today are off.
        Calendar expected = (Calendar) start.clone();
        expected.add(Calendar.DAY_OF_YEAR, 2);
        expected.set(Calendar.HOUR_OF_DAY, 7);
        expected.set(Calendar.MINUTE, 30);
        assertEquals(expected.getTimeInMillis(), scheduled.getTriggerAtMs());
    }

    @Test
    public void aMedicineEveryTwoYearsWhoseDayHasPassedThisYearIsScheduledForItsNextTurn() {
        // Started on 1 January two years ago, one dose at 00:00: this year's turn has passed.
        Calendar start = midnight(Calendar.YEAR, -2);
        // If this year is Y, the start is 1 January of Y-2 and the turns fall on Y-2, Y and Y+2;
        // 00:00 on 1 January of Y is always behind the current moment, so the next turn is Y+2,
        // four years after the start.
        start.set(Calendar.MONTH, Calendar.JANUARY);
        start.set(Calendar.DAY_OF_MONTH, 1);
        Alarm alarm = enabled(Alarm.TYPE_MEDICAL, start, "0:0");
        alarm.setMedicalCustomType(Alarm.TYPE_MEDICAL_CUSTOM_YEAR);
        // With the yearly custom type, this content of 2 is the number of years between turns.
        alarm.setMedicalCustomContent(2);
        assertTrue(alarm.save());

        AlarmStateManager.registerAlarm(context, alarm);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        Calendar expected = (Calendar) start.clone();
        expected.add(Calendar.YEAR, 4);
        assertEquals(expected.getTimeInMillis(), alarms.getNextScheduledAlarm().getTriggerAtMs());
    }
}
