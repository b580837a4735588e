/*
 * Drives WeatherNotificatonService's work handler directly under Robolectric, with Rx io work run
 * inline. One test sets the last-handled time in SharedPrefs and reads the alarm manager's shadow
 * to see whether the work rescheduled itself. The other saves a located place, turns the morning
 * and night switch on and serves templates and weather from a local server, then reads the posted
 * notifications. The preferences each test writes are the state onHandleWork reads, so they must
 * be set before it is called.
 */
package com.alvonix.calendar.module.calendar.weather.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.util.LocationPrefs;
import com.alvonix.calendar.util.SharedPrefs;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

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
 * less than two hours ago, when it does nothing; with a place located within the hour it posts
 * the notice for that place's weather (through a local server).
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
        // setupService runs onCreate, so onHandleWork can be called directly without going through
        // the job queue.
        WeatherNotificatonService service = Robolectric.setupService(WeatherNotificatonService.class);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE));
        Intent work = new Intent().putExtra("startedBy", "test");

        // The stored time is in seconds, unlike the alarm trigger, which is in milliseconds.
        long now = System.currentTimeMillis() / 1000;
        // 1000 s ago is within the two-hour gap of 7200 s, so the work returns without scheduling
        // anything.
        SharedPrefs.put("last_notification_operation_time", now - 1000);
        service.onHandleWork(work);
        assertNull(alarms.getNextScheduledAlarm());

        // 10800 s ago is past the two-hour gap, so the work runs and schedules its next start.
        SharedPrefs.put("last_notification_operation_time", now - 3 * 60 * 60);
        service.onHandleWork(work);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // Two hours in milliseconds after the call. The trigger must fall within a minute of it,
        // which leaves room for the time the call itself took.
        long inTwoHours = System.currentTimeMillis() + 2 * 60 * 60 * 1000L;
        assertTrue(Math.abs(alarm.triggerAtTime - inTwoHours) < 60 * 1000L);
    }

    @Test
    public void aPlaceLocatedWithinTheHourGetsItsNotice() throws Exception {
        LocationPrefs.saveLocation("浙江省", "杭州市", "西湖区");
        SharedPrefs.put("key_morning_and_night_weather_notifications_switch", true);
        // The morning template triggers at 00:00 with a 24:00 deadline, spanning the whole day.
        // ${county} in its text is filled from the saved location, which gives 西湖区今天好天气.
        String templates = "{\"errno\":0,\"data\":{\"temperature\":{\"triggerinterval\":10800},"
                + "\"morningwf\":{\"title\":\"早安\",\"context\":\"${county}今天好天气\",\"level\":1,"
                + "\"trigger\":[\"00:00\"],\"deadline\":\"24:00\"}}}";
        // The weather reply carries only the current server time in seconds.
        String weather = "{\"errno\":0,\"data\":{\"servertime\":" + System.currentTimeMillis() / 1000 + "}}";
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestLine().contains("/getpushtemplates")) {
                    return new MockResponse().setBody(templates);
                }
                if (request.getRequestLine().contains("/getweatherforpush?")) {
                    return new MockResponse().setBody(weather);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        ProxySelector systemProxies = LocalServerProxy.routeTo(server);
        try {
            WeatherNotificatonService service = Robolectric.setupService(WeatherNotificatonService.class);
            service.onHandleWork(new Intent().putExtra("startedBy", "test"));
            // Idled so that anything the work posted to the main looper runs before the
            // notifications are read.
            shadowOf(Looper.getMainLooper()).idle();

            List<Notification> shown = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications();
            // Exactly one notification, carrying the morning template's text.
            assertEquals(1, shown.size());
            assertEquals("西湖区今天好天气", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        } finally {
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
        }
    }
}
