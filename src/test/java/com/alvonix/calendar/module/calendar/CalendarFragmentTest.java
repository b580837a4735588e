package com.alvonix.calendar.module.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.month.MonthView;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.amap.api.location.AMapLocationClient;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;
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

/**
 * The calendar page (the main screen's first tab) opens on this month: its cells carry the lunar days and the month's solar
 * terms; once located, its weather card shows the place and the weather the server gives (the server reached through a
 * local proxy standing in for it), with the weather's scene over the calendar in the weather mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class CalendarFragmentTest {

    @Before
    public void runRxInline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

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

    @Test
    public void theMonthPageShowsThisMonthWithLunarDaysAndSolarTerms() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), days);
        // every Gregorian month holds two solar terms
        assertEquals(2, terms);
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp") // tall enough for the cards under the calendar to be laid out
    public void theWeatherCardShowsTheLocatedPlaceAndItsWeather() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        app.getSharedPreferences(AMapLocationClient.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString("province", "浙江省").putString("city", "杭州市").putString("district", "西湖区").commit();
        String forecast = "{\"errno\":0,\"data\":{\"province\":\"浙江省\",\"city\":\"杭州市\",\"county\":\"西湖区\","
                + "\"temperature\":13,\"weathercon\":\"03\",\"weathercondesc\":\"小雨\",\"aqi\":\"02\",\"aqidesc\":\"良\","
                + "\"astro\":{\"sunrise\":{\"time\":\"06:50\"},\"sunset\":{\"time\":\"17:00\"}},"
                + "\"daily\":{\"temperature\":[{\"min\":8,\"max\":12},{\"min\":9,\"max\":15}]}}}";
        List<String> forecastAsked = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestLine().contains("/getweatherforecast?")) {
                    forecastAsked.add(request.getRequestLine());
                    return new MockResponse().setBody(forecast);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        ProxySelector systemProxies = LocalServerProxy.routeTo(server);
        try {
            // the weather mode; the permission guide locates once the mode was saved
            AccountSettings.setCalendarMode(2);
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse("the page asked for no weather", forecastAsked.isEmpty());
            assertTrue(forecastAsked.toString(), forecastAsked.get(0).contains("county=%E8%A5%BF%E6%B9%96%E5%8C%BA"));
            assertEquals("西湖区", ((TextView) activity.findViewById(R.id.item_home_weather_location_txt)).getText().toString());
            assertEquals("小雨", ((TextView) activity.findViewById(R.id.item_home_weather_card_tem_des_txt)).getText().toString());
            assertEquals("9/15°", ((TextView) activity.findViewById(R.id.item_home_weather_card_tem_maxmin_txt)).getText().toString());
            assertEquals("良", ((TextView) activity.findViewById(R.id.item_home_weather_card_tem_aqi_txt)).getText().toString());
            // the rain over the calendar's bar
            assertNotNull(activity.findViewById(R.id.toolbar_anim_rain_tripple_container));
        } finally {
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
        }
    }
}
