/*
 * Runs the star clock's alarm from the AlarmManager broadcast onward. Each test saves an Alarm set
 * for the current hour and minute, then calls AlarmReceiver with that alarm's id. It checks that
 * KeyguardAlertActivity starts, and that the shadow AlarmManager holds the next ring, a snooze or
 * the auto-close. Where the alert screen is built, the test drives it through Robolectric's
 * ActivityController and destroys it at the end.
 */
package com.eldeno.clock.starclock.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockTestDb;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.ui.KeyguardAlertActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/**
 * The AlarmManager broadcast reaching AlarmReceiver, which opens the alert screen for the alarm;
 * that screen, laid out on a phone's screen, snoozing the alarm from its circle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlarmAlertTest {
    private Context context;

    @Before
    public void setUp() throws InterruptedException {
        // No server listens at this address, so any api call the star clock makes while starting
        // fails quickly.
        context = StarClockTestDb.startStarClock("http://127.0.0.1:9/");
        // The receiver compares the alarm's hour and minute with the clock; keep clear of a minute's end.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 57) {
            Thread.sleep(4000);
        }
    }

    /**
     * Saves an enabled alarm for this very hour and minute, so the receiver treats it as due now.
     * Day mask 127 has all seven low bits set, which these tests treat as every day.
     */
    private Alarm saveAlarmRingingNow(String remark) {
        Calendar now = Calendar.getInstance();
        Alarm alarm = new Alarm();
        alarm.setHour(now.get(Calendar.HOUR_OF_DAY));
        alarm.setMinute(now.get(Calendar.MINUTE));
        alarm.setDay_of_week(127);
        alarm.setEnable(true);
        alarm.setRemark(remark);
        alarm.save();
        return alarm;
    }

    /**
     * The receiver gets only the alarm's id and reads everything else from the database, so the
     * alarm must be saved before this intent is sent.
     */
    private static Intent trigger(Alarm alarm) {
        Intent intent = new Intent();
        intent.putExtra("alarm_id", alarm.getId());
        return intent;
    }

    @Test
    public void ringingAlarmOpensTheAlertScreenAndIsSetForTomorrow() {
        Alarm alarm = saveAlarmRingingNow("上班");

        new AlarmReceiver().onReceive(context, trigger(alarm));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(KeyguardAlertActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(alarm.getId(), started.getIntExtra("alarm_id", 0));
        // This is the alarm's first ring, so the no-answer count passed to the screen starts at 1.
        assertEquals(1, started.getIntExtra("alarm_no_action_count", 0));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull("the every-day alarm is set again", next);
        // This minute has already rung, so the every-day alarm's next ring is tomorrow, more than
        // 23 hours from now.
        assertTrue(next.getTriggerAtMs() > System.currentTimeMillis() + 23 * 3600 * 1000L);

        ActivityController<KeyguardAlertActivity> controller =
                Robolectric.buildActivity(KeyguardAlertActivity.class, started).setup();
        TextView label = controller.get().findViewById(R.id.keyguard_alert_label);
        assertEquals("上班", label.getText().toString());
        // Driving the activity to destroy releases the screen before the next test starts.
        controller.pause().stop().destroy();
    }

    @Test
    public void disabledOrStaleAlarmsDoNotRing() {
        Alarm off = saveAlarmRingingNow("关");
        off.setEnable(false);
        off.save();
        new AlarmReceiver().onReceive(context, trigger(off));

        Alarm other = saveAlarmRingingNow("别的时间");
        // Moving the hour on by one makes the alarm not due now. For example, 23 wraps to 0. The
        // receiver must ignore it like the disabled alarm, so neither starts a screen.
        other.setHour((other.getHour() + 1) % 24);
        other.save();
        new AlarmReceiver().onReceive(context, trigger(other));

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRingingScreensCircleSnoozesTheAlarm() {
        Alarm alarm = saveAlarmRingingNow("上班");
        alarm.setSnooze(10);
        alarm.save();
        new AlarmReceiver().onReceive(context, trigger(alarm));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<KeyguardAlertActivity> controller =
                Robolectric.buildActivity(KeyguardAlertActivity.class, started).setup();
        KeyguardAlertActivity screen = controller.get();
        View avatar = screen.findViewById(R.id.alarm_avatar);
        View snooze = screen.findViewById(R.id.snooze_iv);
        assertTrue(avatar.getWidth() > 0 && avatar.getHeight() > 0);
        assertTrue(snooze.getWidth() > 0 && snooze.getHeight() > 0);

        snooze.performClick();
        assertTrue(screen.isFinishing());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        long inTenMinutes = System.currentTimeMillis() + 10 * 60 * 1000L;
        long next = alarms.getNextScheduledAlarm().getTriggerAtMs();
        // The next ring must fall no later than ten minutes from now and at most 61 seconds
        // earlier than that.
        assertTrue("rings again in ten minutes", next > inTenMinutes - 61 * 1000L && next <= inTenMinutes);
        controller.pause().stop().destroy();
    }

    @Test
    public void aMedicineAlarmLeftRingingClosesWhenItsAutoCloseFires() {
        Alarm alarm = saveAlarmRingingNow("吃药");
        alarm.setType(Alarm.TYPE_MEDICAL);
        alarm.setMedicalCustomType(Alarm.TYPE_MEDICAL_EVERYDAY);
        // The content is the hour and minute joined by a colon with no zero padding. For example,
        // 7 and 5 give "7:5".
        alarm.setWorkAlarmContent(alarm.getHour() + ":" + alarm.getMinute());
        alarm.save();
        new AlarmReceiver().onReceive(context, trigger(alarm));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<KeyguardAlertActivity> controller =
                Robolectric.buildActivity(KeyguardAlertActivity.class, started).setup();

        // Five minutes on, nobody has answered: the auto-close the screen set fires.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // After the screen is set up, the next scheduled alarm is its auto-close. Its saved intent
        // carries alarm_shutdown, and passing that intent back to the receiver is what a real
        // firing would do.
        Intent autoClose = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertTrue(autoClose.getBooleanExtra("alarm_shutdown", false));
        new AlarmReceiver().onReceive(context, autoClose);
        // Idling lets the receiver's close request reach the open screen before the test checks
        // whether it is finishing.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("a medicine alarm cannot be snoozed, so it is closed", controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
