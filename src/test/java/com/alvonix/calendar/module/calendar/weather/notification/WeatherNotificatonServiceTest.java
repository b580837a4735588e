package com.alvonix.calendar.module.calendar.weather.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.util.SharedPrefs;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The weather notice work: it starts itself again two hours on, unless a notice was handled
 * less than two hours ago, when it does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class WeatherNotificatonServiceTest {

    @Before
    public void runRxInline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theWorkReschedulesItselfUnlessANoticeWasJustHandled() {
        WeatherNotificatonService service = Robolectric.setupService(WeatherNotificatonService.class);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE));
        Intent work = new Intent().putExtra("startedBy", "test");

        long now = System.currentTimeMillis() / 1000;
        SharedPrefs.put("last_notification_operation_time", now - 1000);
        service.onHandleWork(work);
        assertNull(alarms.getNextScheduledAlarm());

        SharedPrefs.put("last_notification_operation_time", now - 3 * 60 * 60);
        service.onHandleWork(work);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        long inTwoHours = System.currentTimeMillis() + 2 * 60 * 60 * 1000L;
        assertTrue(Math.abs(alarm.triggerAtTime - inTwoHours) < 60 * 1000L);
    }
}
