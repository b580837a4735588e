/*
 * Exercises the weather screens under Robolectric; each test builds its activities directly. Where
 * the network is needed, canned JSON comes from a MockWebServer reached through LocalServerProxy.
 * Cities are saved into WeatherDataManager's singleton before an activity is built, so the screens
 * find them on creation. The @After hook destroys that singleton and resets the Rx hooks that
 * @Before points at an inline scheduler. Main-looper idles after each build, switch or tap let
 * queued results reach the views before the assertions. Tests that start a server restore the
 * proxy selector and shut the server down in finally, so a failing assertion cannot leave either
 * behind.
 */
package com.alvonix.calendar.module.calendar.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.calendar.weather.fifteenday.EverydayWeatherActivity;
import com.alvonix.calendar.module.calendar.weather.city.CityAddActivity;
import com.alvonix.calendar.module.calendar.weather.city.CityManageActivity;
import com.alvonix.calendar.module.calendar.weather.home.WeatherAlertActivity;
import com.alvonix.calendar.module.calendar.weather.home.WeatherAlertDialogActivity;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.module.calendar.weather.home.WeatherNotifySettingActivity;
import com.alvonix.calendar.module.calendar.weather.location.WeatherDataManager;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.row.SettingView;

import com.google.gson.Gson;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ProxySelector;
import java.net.URLDecoder;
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
 * The weather page (the main screen's second tab in the weather mode) shows the weather its
 * server gives for the saved city, the server reached through a local proxy standing in for it;
 * and the weather screens beside it: the notice settings switch their notices, the city
 * management list opens a saved city, a city added gets its own page that asks for its weather,
 * a city added again shows its saved page, and a downloaded package goes to the installer through the weather file provider;
 * the alert pop-up's 关闭 and 查看详情, and the alert's and the daily forecast's 返回, can be tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class WeatherScreensTest {

    @Before
    public void runRxInline() {
        // io work runs synchronously on the caller, so a fetch finishes before the test idles the
        // main looper.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        // the next test's cities are read afresh from its own database
        WeatherDataManager.getInstance().destroy();
    }

    @Test
    public void theWeatherPageShowsTheWeatherOfItsCity() throws Exception {
        // Saved before MainActivity is built, so the weather page opens on this county.
        WeatherDetailDTO saved = new WeatherDetailDTO();
        saved.province = "浙江省";
        saved.city = "杭州市";
        saved.county = "西湖区";
        WeatherDataManager.getInstance().saveWeather(saved);
        String day = "{\"date\":\"2026-12-14\",\"value\":\"03\",\"desc\":\"小雨\"}";
        // Each daily array has two entries for temperature, weather, wind and aqi. The page is
        // expected to show the second as today, and the two differ in every field (8/12 vs 9/15,
        // 东风 vs 北风, 良 vs 优), so a view that reads the first entry fails the assertions.
        String days = "\"temperature\":[{\"min\":8,\"max\":12},{\"min\":9,\"max\":15}],"
                + "\"weathercon\":[" + day + "," + day + "],"
                + "\"wind\":[{\"directiondesc\":\"东风\",\"scaledesc\":\"3级\"},{\"directiondesc\":\"北风\",\"scaledesc\":\"2级\"}],"
                + "\"aqi\":[{\"desc\":\"良\",\"aqi\":\"02\"},{\"desc\":\"优\",\"aqi\":\"01\"}]";
        String hour = "\"datetime\":\"2026-12-14 10:00\"";
        String hours = "\"temperature\":[{" + hour + ",\"value\":13}],"
                + "\"weathercon\":[{" + hour + ",\"isdaytime\":1,\"value\":\"03\",\"desc\":\"小雨\"}],"
                + "\"wind\":[{" + hour + ",\"directiondesc\":\"北风\",\"scaledesc\":\"2级\"}],"
                + "\"aqi\":[{" + hour + ",\"desc\":\"优\",\"aqi\":\"01\"}]";
        // servertime is read from the clock in seconds when the response body is built, and county
        // matches the saved city.
        String forecast = "{\"errno\":0,\"data\":{\"province\":\"浙江省\",\"city\":\"杭州市\","
                + "\"county\":\"西湖区\",\"servertime\":" + System.currentTimeMillis() / 1000 + ",\"temperature\":13,"
                + "\"weathercon\":\"03\",\"weathercondesc\":\"小雨\",\"wind\":\"北风\",\"aqivalue\":40,\"aqidesc\":\"优\","
                + "\"astro\":{\"sunrise\":{\"time\":\"06:50\"},\"sunset\":{\"time\":\"17:00\"}},"
                + "\"hourly\":{" + hours + "},\"daily\":{" + days + "}}}";
        // Copy-on-write because the dispatcher adds entries from the server's own thread while the
        // test thread reads the list.
        List<String> forecastAsked = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only forecast requests are answered and recorded; the raw request line, query
                // string included, is kept for the county check below.
                if (request.getRequestLine().contains("/getweatherforecast?")) {
                    forecastAsked.add(request.getRequestLine());
                    return new MockResponse().setBody(forecast);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // routeTo returns the selector it replaced; the finally block puts it back.
        ProxySelector systemProxies = LocalServerProxy.routeTo(server);
        try {
            AccountSettings.setCalendarMode(2);
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((ViewPager) activity.findViewById(R.id.mViewPager)).setCurrentItem(1, false);
            // Switching without smooth scrolling leaves no animation pending, and this idle
            // delivers the forecast the shown page asked for.
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse("the page asked for no weather", forecastAsked.isEmpty());
            // The raw request line is compared, so the county must appear percent-encoded, exactly
            // as the server received it.
            assertTrue(forecastAsked.toString(), forecastAsked.get(0).contains("county=%E8%A5%BF%E6%B9%96%E5%8C%BA"));
            assertEquals("西湖区", ((TextView) activity.findViewById(R.id.weather_container_title)).getText().toString());
            assertEquals("13", ((TextView) activity.findViewById(R.id.weather_view_current_temp)).getText().toString());
            // 9/15 comes from the second daily temperature entry, not the first entry's 8/12.
            assertEquals("小雨 9/15℃", ((TextView) activity.findViewById(R.id.weather_view_info_type)).getText().toString());
            // today's column of the daily list, and the first hour
            View today = ((LinearLayout) activity.findViewById(R.id.weather_daily_detail_container)).getChildAt(1);
            // Child 1 of the daily container is today, so its wind and aqi must be the second
            // entries, 北风 and 优, not 东风 and 良.
            assertEquals("北风", ((TextView) today.findViewById(R.id.daily_weather_detail_wind)).getText().toString());
            assertEquals("优", ((TextView) today.findViewById(R.id.daily_weather_detail_aqi)).getText().toString());
            // The hourly arrays hold one entry each, so child 0 is that hour.
            View firstHour = ((LinearLayout) activity.findViewById(R.id.hourly_weather_detail_container)).getChildAt(0);
            assertEquals("小雨", ((TextView) firstHour.findViewById(R.id.hourly_weather_detail_con)).getText().toString());
            // the rain scene is up behind the page
            assertEquals(View.VISIBLE, activity.findViewById(R.id.weather_home_rain_animation_layout).getVisibility());
        } finally {
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
        }
    }

    /**
     * Width and height are nonzero only once the view has been laid out, and the text must be
     * nonempty, so a hidden, collapsed or blank button fails. This relies on the layout setup()
     * performs under the test's screen size.
     */
    private static void assertTappable(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0 && view.getText().length() > 0);
    }

    /**
     * A fixed screen size gives the views real measured dimensions for assertTappable.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theAlertAndForecastButtonsCanBeTapped() {
        // the pop-up as the notice service opens it
        WeatherDetailDTO.AlertDTO alert = new Gson().fromJson("{\"content\":[{\"title\":\"大风蓝色预警\","
                + "\"description\":\"今夜有5级大风\",\"pubtimestamp\":1797206400}]}", WeatherDetailDTO.AlertDTO.class);
        // Title, content and timestamp go in both as plain extras and inside alertInfo, matching
        // the parsed alert's fields.
        Intent popUp = new Intent(RuntimeEnvironment.getApplication(), WeatherAlertDialogActivity.class)
                .putExtra("title", "大风蓝色预警").putExtra("content", "今夜有5级大风").putExtra("timeStamp", 1797206400L)
                .putExtra("index", 0).putExtra("alertInfo", alert);
        Activity dialog = Robolectric.buildActivity(WeatherAlertDialogActivity.class, popUp).setup().get();
        assertTappable(dialog, R.id.weather_alert_dialog_close);
        assertTappable(dialog, R.id.weather_alert_dialog_detail);
        // Tapping details finishes the pop-up and starts the alert screen. That started intent
        // then builds the detail activity, so the detail screen gets exactly the extras the pop-up
        // passed on.
        dialog.findViewById(R.id.weather_alert_dialog_detail).performClick();
        assertTrue(dialog.isFinishing());
        Activity detail = Robolectric.buildActivity(WeatherAlertActivity.class,
                shadowOf(dialog).getNextStartedActivity()).setup().get();
        assertEquals("大风蓝色预警", ((TextView) detail.findViewById(R.id.weather_alert_title)).getText().toString());
        assertTappable(detail, R.id.weather_alert_back);
        detail.findViewById(R.id.weather_alert_back).performClick();
        assertTrue(detail.isFinishing());
        // A fresh pop-up from the same intent, because the first one is already finishing; this
        // one checks 关闭 on its own.
        Activity again = Robolectric.buildActivity(WeatherAlertDialogActivity.class, popUp).setup().get();
        again.findViewById(R.id.weather_alert_dialog_close).performClick();
        assertTrue(again.isFinishing());

        // Built straight from an intent carrying a city name and index 1; only its 返回 button is
        // checked.
        Activity daily = Robolectric.buildActivity(EverydayWeatherActivity.class,
                new Intent().putExtra("city_name", "杭州市").putExtra("index", 1)).setup().get();
        assertTappable(daily, R.id.everyday_weather_back);
        daily.findViewById(R.id.everyday_weather_back).performClick();
        assertTrue(daily.isFinishing());
    }

    @Test
    public void theNoticeSettingsSwitchTheirNotices() {
        Activity activity = Robolectric.buildActivity(WeatherNotifySettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingView rows = activity.findViewById(R.id.setting_list);
        // Three rows; the clicks below use rows 1 and 2.
        assertEquals(3, rows.getAdapter().getItemCount());

        // Each read's default is the opposite of the expected value (false here, true below), so
        // each assertion passes only if the click actually wrote the preference.
        rows.getChildAt(1).performClick();
        assertTrue(SharedPrefs.getBoolean("key_morning_and_night_weather_notifications_switch", false));
        rows.getChildAt(2).performClick();
        assertFalse(SharedPrefs.getBoolean("key_extreme_weather_alerts_switch", true));
    }

    @Test
    public void theCityListOpensASavedCity() {
        // Saved in this order, so 西湖区 is index 0 and 朝阳区 index 1.
        for (String county : new String[] {"西湖区", "朝阳区"}) {
            WeatherDetailDTO city = new WeatherDetailDTO();
            city.province = "省";
            city.city = "市";
            city.county = county;
            WeatherDataManager.getInstance().saveWeather(city);
        }
        Activity activity = Robolectric.buildActivity(CityManageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.city_manager_city_list);
        // the location header and the two cities
        assertEquals(3, list.getAdapter().getCount());

        // the first city's row, below the header: with no located city, 西湖区 at index 0
        list.performItemClick(null, 1, 1);
        // Picking the row makes that city current and closes the list.
        assertEquals(0, WeatherDataManager.getInstance().getCurrentIndex());
        assertTrue(activity.isFinishing());
    }

    /** The weather mode's weather tab opened, then the first city found for the typed words picked. */
    private static Activity addCityFromTheWeatherTab(String typed) {
        // Mode 2 is set before MainActivity is built, then the second tab is selected, so the
        // weather pages exist before a city is added.
        AccountSettings.setCalendarMode(2);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) activity.findViewById(R.id.mViewPager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        // CityAddActivity is built on its own rather than started from the tab. Typing starts the
        // city search; the idle lets its request and result arrive before the first row is picked.
        Activity add = Robolectric.buildActivity(CityAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.city_add_input)).setText(typed);
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) add.findViewById(R.id.city_add_list)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the main activity, not the add screen, because callers check the weather pages
        // that the pick updates.
        return activity;
    }

    @Test
    public void aCityAddedGetsAPageThatAsksForItsWeather() throws Exception {
        // One city is already saved, so the added one should become the second page.
        WeatherDetailDTO saved = new WeatherDetailDTO();
        saved.province = "浙江省";
        saved.city = "杭州市";
        saved.county = "西湖区";
        WeatherDataManager.getInstance().saveWeather(saved);
        List<String> forecastAsked = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The search returns 朝阳区 whatever was typed. Forecast requests are only recorded
                // and answered with 404, since this test checks that the new page asked, not what
                // it shows.
                if (request.getRequestLine().contains("/getcitylist?")) {
                    return new MockResponse().setBody("{\"data\":[{\"province\":\"北京市\",\"city\":\"北京市\",\"county\":\"朝阳区\"}]}");
                }
                if (request.getRequestLine().contains("/getweatherforecast?")) {
                    forecastAsked.add(request.getRequestLine());
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        ProxySelector systemProxies = LocalServerProxy.routeTo(server);
        try {
            Activity activity = addCityFromTheWeatherTab("朝阳");

            ViewPager pages = activity.findViewById(R.id.weather_view_pager);
            // Two pages, the saved 西湖区 and the added 朝阳区, with the new one at index 1 and
            // selected.
            assertEquals(2, pages.getAdapter().getCount());
            assertEquals(1, pages.getCurrentItem());
            assertEquals("朝阳区", ((TextView) activity.findViewById(R.id.weather_container_title)).getText().toString());
            // The last forecast request is checked because the saved city's page may have asked
            // first. The line is URL-decoded so the county can be compared as plain text.
            assertTrue(forecastAsked.toString(),
                    URLDecoder.decode(forecastAsked.get(forecastAsked.size() - 1), "UTF-8").contains("county=朝阳区"));
        } finally {
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
        }
    }

    @Test
    public void aSavedCityAddedAgainShowsItsPage() throws Exception {
        // Both cities are saved with 朝阳区 at index 1, so the search result is a city already in the
        // list.
        for (String county : new String[] {"西湖区", "朝阳区"}) {
            WeatherDetailDTO city = new WeatherDetailDTO();
            city.province = "省";
            city.city = "市";
            city.county = county;
            WeatherDataManager.getInstance().saveWeather(city);
        }
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // No forecast route here: weather requests get 404, so the test rests only on
                // which page is selected and how it is titled.
                if (request.getRequestLine().contains("/getcitylist?")) {
                    return new MockResponse().setBody("{\"data\":[{\"province\":\"省\",\"city\":\"市\",\"county\":\"朝阳区\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        ProxySelector systemProxies = LocalServerProxy.routeTo(server);
        try {
            Activity activity = addCityFromTheWeatherTab("朝阳");

            // Adding the already saved 朝阳区 selects its page at index 1.
            assertEquals(1, ((ViewPager) activity.findViewById(R.id.weather_view_pager)).getCurrentItem());
            assertEquals("朝阳区", ((TextView) activity.findViewById(R.id.weather_container_title)).getText().toString());
        } finally {
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
        }
    }

    @Test
    public void aDownloadedPackageReachesTheInstallerThroughTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "weather.apk");
        // Five bytes, so the provider must report a size of 5.
        byte[] bytes = {0x50, 0x4b, 0x03, 0x04, 7};
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(bytes);
        }
        // installApk is handed a plain file path. The assertions below require a content URI from
        // the weather provider, with read permission granted, rather than a file URI.
        ApkInstaller.installApk(app, apk.getPath());

        // The intent was started from the application context, so it is read from the
        // application's shadow.
        Intent install = shadowOf(app).getNextStartedActivity();
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.huafengcy.starcalendar.weather.fileprovider", uri.getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the provider serves the package under its name and size
        try (Cursor file = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            // The name and size are read back through the content resolver: the file's own name,
            // weather.apk, and its length, 5.
            assertEquals("weather.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
