/*
 * Builds MainActivity under Robolectric and inspects the calendar tab after idling the main
 * looper. @Before points RxJava's io scheduler at the trampoline, so background loads run on the
 * test thread and finish before the looper idles. @After resets both plugin sets. Tests that need
 * the server start a MockWebServer with a path-matching dispatcher. LocalServerProxy.routeTo
 * returns the previous ProxySelector, which each finally block puts back. findMonth and page
 * locate the month grid and the fragments, and pickInYearView drives the year view.
 */
package com.alvonix.calendar.module.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.calendar.almanac.AlmanacShareActivity;
import com.alvonix.calendar.module.calendar.month.CalendarView;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.month.MonthView;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.step.StepManager;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.amap.api.location.AMapLocationClient;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.net.ProxySelector;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
import org.robolectric.shadows.ShadowSensor;

/**
 * The calendar page (the main screen's first tab) opens on this month: its cells carry the lunar days and the month's solar
 * terms; once located, its weather card shows the place and the weather the server gives (the server reached through a
 * local proxy standing in for it), with the weather's scene over the calendar in the weather mode. A month picked in the
 * year view opens that month and leaves today as it is; folded to a week, the calendar leaves the cards their room; in the
 * almanac mode a picked day's almanac is loaded. The cards' links (the star sign picker, the step settings, a followed
 * film's booking) show their words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class CalendarFragmentTest {

    @Before
    public void runRxInline() {
        // Without this, io work would finish after the assertions had already read the views.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        // Both plugin sets are reset, so later test classes get the real schedulers back.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Searches the tree depth-first and returns the first MonthView whose year and 1-based month
     * match. A MonthView of another month ends its branch with null, and its children are not
     * searched.
     */
    private static MonthView findMonth(View view, int year, int month) {
        if (view instanceof MonthView) {
            MonthView monthView = (MonthView) view;
            return monthView.getYear() == year && monthView.getMonth() == month ? monthView : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MonthView found = findMonth(group.getChildAt(i), year, month);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first fragment of the given type from the framework FragmentManager, or null
     * when there is none, in which case the callers fail on a NullPointerException.
     */
    private static <T extends Fragment> T page(Activity activity, Class<T> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Opens the year view from the title menu's year item and taps a month of this year. */
    private static void pickInYearView(Activity activity, int month) {
        page(activity, CalendarFragment.class).onViewModeSelected(1);
        // One second of looper time lets the year view's delayed and animated work finish before
        // the taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup years = activity.findViewById(R.id.selectLayout);
        for (int i = 0; i < years.getChildCount(); i++) {
            ViewGroup months = (ViewGroup) years.getChildAt(i);
            // Only the child whose left edge equals the scroll offset is the one on screen, and
            // its children are taken in month order, so index month - 1 is tapped. If no child
            // lines up, nothing is tapped and the later asserts fail.
            if (months.getLeft() == years.getScrollX()) {
                months.getChildAt(month - 1).performClick();
            }
        }
        // This idle lets the year view close and the picked month be applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theMonthPageShowsThisMonthWithLunarDaysAndSolarTerms() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the posted first layout and the Rx-delivered results.
        shadowOf(Looper.getMainLooper()).idle();

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        View calendarView = activity.findViewById(R.id.calendar_view);
        assertNotNull(calendarView);
        MonthView page = findMonth(calendarView, year, month);
        assertNotNull("no page for " + year + "-" + month, page);

        int days = 0;
        int terms = 0;
        // getCalendars also holds the leading and trailing cells of the neighbouring months; the
        // year and month check skips them.
        for (MCalendar cell : page.getCalendars()) {
            if (cell.getYear() != year || cell.getMonth() != month) {
                continue;
            }
            days++;
            assertFalse(TextUtils.isEmpty(cell.getLunar()));
            if (!TextUtils.isEmpty(cell.getSolarTerm())) {
                terms++;
            }
        }
        // The count of this month's cells must equal its length, such as 28 or 31, so each day has
        // exactly one cell and each of those cells has a lunar text.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), days);
        // every Gregorian month holds two solar terms
        assertEquals(2, terms);
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp") // tall enough for the cards under the calendar to be laid out
    public void theWeatherCardShowsTheLocatedPlaceAndItsWeather() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Granting these up front lets the location path run without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Seeds a place in the location client's settings, so the page has a district without a
        // real fix. commit() writes it synchronously, before the activity starts.
        app.getSharedPreferences(AMapLocationClient.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString("province", "浙江省").putString("city", "杭州市").putString("district", "西湖区").commit();
        // The card's "9/15°" comes from the second entry of daily.temperature, formatted as
        // min/max. weathercondesc and aqidesc are shown as given.
        String forecast = "{\"errno\":0,\"data\":{\"province\":\"浙江省\",\"city\":\"杭州市\",\"county\":\"西湖区\","
                + "\"temperature\":13,\"weathercon\":\"03\",\"weathercondesc\":\"小雨\",\"aqi\":\"02\",\"aqidesc\":\"良\","
                + "\"astro\":{\"sunrise\":{\"time\":\"06:50\"},\"sunset\":{\"time\":\"17:00\"}},"
                + "\"daily\":{\"temperature\":[{\"min\":8,\"max\":12},{\"min\":9,\"max\":15}]}}}";
        // The dispatcher runs on MockWebServer's threads while the test thread reads the list,
        // hence a thread-safe list.
        List<String> forecastAsked = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only forecast requests are answered. Everything else gets a 404, so the other
                // cards fail locally instead of reaching a network.
                if (request.getRequestLine().contains("/getweatherforecast?")) {
                    forecastAsked.add(request.getRequestLine());
                    return new MockResponse().setBody(forecast);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The old selector is put back in finally even when an assertion fails, so later tests are
        // not sent to a stopped server.
        ProxySelector systemProxies = LocalServerProxy.routeTo(server);
        try {
            // the weather mode; the permission guide locates once the mode was saved
            AccountSettings.setCalendarMode(2);
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse("the page asked for no weather", forecastAsked.isEmpty());
            // Only the first recorded request is checked: its county parameter must carry the
            // seeded district in encoded form.
            assertTrue(forecastAsked.toString(), forecastAsked.get(0).contains("county=%E8%A5%BF%E6%B9%96%E5%8C%BA"));
            assertEquals("西湖区", ((TextView) activity.findViewById(R.id.item_home_weather_location_txt)).getText().toString());
            assertEquals("小雨", ((TextView) activity.findViewById(R.id.item_home_weather_card_tem_des_txt)).getText().toString());
            assertEquals("9/15°", ((TextView) activity.findViewById(R.id.item_home_weather_card_tem_maxmin_txt)).getText().toString());
            assertEquals("良", ((TextView) activity.findViewById(R.id.item_home_weather_card_tem_aqi_txt)).getText().toString());
            // the rain over the calendar's bar
            assertNotNull(activity.findViewById(R.id.toolbar_anim_rain_tripple_container));
        } finally {
            // The proxy is restored before the server stops, so nothing is routed to a closed port
            // afterwards.
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
        }
    }

    @Test
    public void aMonthPickedInTheYearViewOpensThatMonth() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Picks March, or April when the current month is March, so the pick always differs from
        // the month already shown.
        int month = Calendar.getInstance().get(Calendar.MONTH) == 2 ? 4 : 3;

        pickInYearView(activity, month);
        CalendarView calendar = activity.findViewById(R.id.calendar_view);
        // A pick must close the year view as well as move the calendar.
        assertFalse(calendar.isYearViewShown());
        assertEquals(month, calendar.getSelectedCalendar().getMonth());
        // The title starting with the first day shows that a picked month selects its 1st. The
        // year is this year, since the year view is on the current year's page.
        assertTrue(((TextView) activity.findViewById(R.id.title_solar)).getText().toString()
                .startsWith(year + "年" + month + "月1日"));
    }

    @Test
    public void aMonthPickedInTheYearViewAfterTheTodayButtonLeavesToday() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar now = Calendar.getInstance();

        // The today button is tapped first, and the pick afterwards must not move getCurMonth or
        // getCurDay, which stay on today's date.
        activity.findViewById(R.id.current_day).performClick();
        pickInYearView(activity, now.get(Calendar.MONTH) == 2 ? 4 : 3);
        CalendarView calendar = activity.findViewById(R.id.calendar_view);
        assertEquals(now.get(Calendar.MONTH) + 1, calendar.getCurMonth());
        assertEquals(now.get(Calendar.DAY_OF_MONTH), calendar.getCurDay());
    }

    @Test
    public void theCalendarFoldedToAWeekLeavesTheCardsTheirRoom() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // dragging the calendar up
        View layout = activity.findViewById(R.id.calendar_layout);
        // The drag goes down at y=300, moves to y=50, a 250 px swipe upward, and lifts at 0, 10
        // and 20 ms. It is dispatched to the layout so that its own touch handling folds the
        // calendar.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 50, 0));
        // Idling lets the fold's posted work and layout settle before the sizes are read.
        shadowOf(Looper.getMainLooper()).idle();

        View week = activity.findViewById(R.id.vp_week);
        assertEquals(View.VISIBLE, week.getVisibility());
        // A nonzero height shows that the list below the folded calendar got room.
        assertTrue(activity.findViewById(R.id.recycler_view).getHeight() > 0);
    }

    @Test
    public void theAlmanacCalendarLoadsTheAlmanacOfThePickedDay() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body echoes the request's date. The regex keeps what follows date= up to the
                // next & or the space before the HTTP version, and places it as the only yi item.
                // So the card shows the date the app actually asked for, such as "2026-5-1" from
                // "?date=2026-5-1 HTTP/1.1".
                if (request.getRequestLine().contains("/almanac/almanacDay?")) {
                    // the day's "fit" names the day asked for
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"week\":\"星期一\",\"yi\":[\""
                            + request.getRequestLine().replaceAll(".*[?&]date=([^& ]*).*", "$1") + "\"],\"ji\":[],\"bz\":[],\"cs\":[],"
                            + "\"peng_zu_bai_ji\":[],\"scjx\":[],\"jsyq\":[],\"xsyj\":[]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        ProxySelector systemProxies = LocalServerProxy.routeTo(server);
        try {
            // Mode 3 is set before the activity is built, so the main screen opens as the almanac
            // calendar.
            AccountSettings.setCalendarMode(3);
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Calendar now = Calendar.getInstance();
            // Picks day 1, or day 2 when today is the 1st, so the tap always changes the
            // selection.
            int day = now.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
            MonthView month = findMonth(activity.findViewById(R.id.calendar_view), now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
            int cell = 0;
            // The first cell with that day number belongs to this month: leading cells from the
            // month before carry late-month numbers, and the next month's 1st and 2nd come after
            // it.
            while (month.getCalendars().get(cell).getDay() != day) {
                cell++;
            }
            // The tap lands in the centre of the cell on a 7-column, 6-row grid. For cell 9 that
            // gives column 2 and row 1, so x = width*2.5/7 and y = height*1.5/6.
            float x = month.getWidth() * (cell % 7 + 0.5f) / 7;
            float y = month.getHeight() * (cell / 7 + 0.5f) / 6;
            // A down and an up at the same point 10 ms apart make a tap on that cell.
            month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            month.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();

            // share() starts AlmanacShareActivity. Its Intent is taken from the activity's shadow,
            // and the card is built from it.
            page(activity, AlmanacCalendarFragment.class).share();
            Activity card = Robolectric.buildActivity(AlmanacShareActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            // The expected text is a space followed by the year, the unpadded month and the day.
            // It matches only if the almanac was loaded for the tapped day.
            assertEquals(" " + now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + day,
                    ((TextView) card.findViewById(R.id.almanac_yi)).getText().toString());
        } finally {
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h3200dp") // tall enough for every card to be laid out
    public void theCardsLinksShowTheirWordsAndTheTicketOneOpensTheBooking() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // A step counter is registered with the sensor service before StepManager is rebuilt
        // below.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        // StepManager keeps a static instance. Clearing it by reflection makes getInstance build a
        // new one that sees the added sensor, and the finally block clears it again so later tests
        // start fresh.
        Field steps = StepManager.class.getDeclaredField("instance");
        steps.setAccessible(true);
        steps.set(null, null);
        StepManager.getInstance().changeStepSensorState(true);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the star sign and followed-film requests are answered; the rest get a 404.
                if (request.getRequestLine().contains("/almanac/getconstellation?")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"generalStar\":\"4\",\"desc\":\"今天工作顺利\"}}");
                }
                if (request.getRequestLine().contains("/calendar/getsubmovie")) {
                    // book_url is what the ticket link must hand to the web page.
                    return new MockResponse().setBody("{\"errno\":0,\"data\":[{\"follow_id\":12,\"name\":\"流浪地球\","
                            + "\"book_url\":\"http://m.example.com/book/12\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        ProxySelector systemProxies = LocalServerProxy.routeTo(server);
        try {
            AccountSettings.setCalendarMode(0); // the star mode, with the followed films' card
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The words and the link ids are paired by index.
            String[] words = {"切换星座", "设置目标", "点击购票"};
            int[] links = {R.id.change_constellation, R.id.set_target, R.id.ticket};
            for (int i = 0; i < links.length; i++) {
                TextView link = activity.findViewById(links[i]);
                assertEquals(words[i], link.getText().toString());
                // A nonzero size shows that each link was laid out on the tall screen, not only
                // inflated.
                assertTrue(link.getWidth() > 0 && link.getHeight() > 0);
            }
            // Earlier starts are cleared, so the next started activity is the one the ticket tap
            // starts.
            shadowOf(activity).clearNextStartedActivities();
            activity.findViewById(R.id.ticket).performClick();
            assertEquals("http://m.example.com/book/12",
                    shadowOf(activity).getNextStartedActivity().getStringExtra(PlayActivity.EXTRA_URL));
        } finally {
            // The instance is cleared again, so this test's StepManager does not leak into later
            // tests.
            steps.set(null, null);
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
        }
    }
}
