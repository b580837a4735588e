/*
 * Drives the traffic restriction screen under Robolectric. setUp serves a three-day restriction
 * list from a local MockWebServer, reached through a proxy swapped in by LocalServerProxy, and
 * runs RxJava's io work inline. The test opens the screen, idles the main looper so the loaded
 * week reaches the views, and saves. It then checks the stored event and the alarm the save
 * scheduled. tearDown puts back the proxy selector and the Rx hooks, so later tests see the normal
 * network and schedulers.
 */
package com.alvonix.calendar.module.calendar.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alvonix.calendar.R;
import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The traffic restriction screen: with its reminder switched on and saved, the reminder is kept
 * as the restriction event and its alarm is set at 18:00 the day before the next day the plate is
 * restricted. The restriction server is a local one reached through a proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class TrafficRestrictionActivityTest {
    private MockWebServer server;
    /**
     * The selector that was in place before routeTo swapped in the local server; tearDown restores
     * it.
     */
    private ProxySelector systemProxies;

    /**
     * Returns today's date shifted by offset days, in the same yyyy-MM-dd form the list's dates
     * use; for example, day(2) is the day after tomorrow. It reads the clock on every call, so the
     * served list and the expected alarm are both relative to the moment the test runs.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    @Before
    public void setUp() throws Exception {
        // Routing io work onto the trampoline makes the fetch run synchronously on the calling
        // thread, so its result is already queued on the main looper when the test idles it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Plate numbers per day: day(1) restricts 1 and 6, day(2) restricts 5 and 0, and day(3)
        // restricts 2 and 7, so a plate ending in 0 is restricted only on day(2).
        final String week = "{\"errno\":0,\"data\":{\"city\":\"北京\",\"limit\":\"工作日限行\",\"list\":["
                + "{\"name\":\"星期一\",\"date\":\"" + day(1) + "\",\"num\":\"1,6\"},"
                + "{\"name\":\"星期二\",\"date\":\"" + day(2) + "\",\"num\":\"5,0\"},"
                + "{\"name\":\"星期三\",\"date\":\"" + day(3) + "\",\"num\":\"2,7\"}]}}";
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only requests whose line contains /tool/Traffic get the week; any other path
                // gets 404, so a request to an unexpected path shows up as a failed load rather
                // than as valid data.
                if (request.getRequestLine().contains("/tool/Traffic")) {
                    return new MockResponse().setBody(week);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        systemProxies = LocalServerProxy.routeTo(server);
    }

    @After
    public void tearDown() throws Exception {
        // The proxy selector is process-wide, so without this later tests would keep sending
        // requests to this server after it stops.
        ProxySelector.setDefault(systemProxies);
        server.shutdown();
        // Clears the io scheduler handler set in setUp, so the next test starts with the real
        // schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aSavedReminderIsSetTheEveningBeforeTheNumbersRestrictedDay() {
        Intent intent = new Intent().putExtra(TrafficRestrictionActivity.CITY, "北京")
                .putExtra(TrafficRestrictionActivity.ALARM_TOGGLE, 0);
        TrafficRestrictionActivity activity = Robolectric.buildActivity(TrafficRestrictionActivity.class, intent)
                .setup().get();
        // Setup leaves the loaded week queued on the main looper; idling runs those callbacks so
        // the rule text is filled in before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the loaded week is kept and shown with its rule
        assertEquals("工作日限行", activity.mDateTips.getText().toString());

        // the plate number is 0 until one is picked: restricted on the day after tomorrow
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // Runs the work the save queued before the database and alarm checks.
        shadowOf(Looper.getMainLooper()).idle();

        List<Event> saved = EventDao.findEventsByTypes(12);
        // Exactly one event of type 12 shows the save stored a single restriction event.
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getAlarmDefType());

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Expected trigger: the evening before day(2) is day(1) at 18:00. Seconds and milliseconds
        // are zeroed because getInstance carries the current time down to the millisecond.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, 1);
        expected.set(Calendar.HOUR_OF_DAY, 18);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        boolean set = false;
        // Any scheduled alarm may match. OR-ing over all of them lets other alarms exist and
        // ignores their order, but the match must be exact to the millisecond.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            set |= alarm.getTriggerAtMs() == expected.getTimeInMillis();
        }
        assertTrue(set);
    }
}
