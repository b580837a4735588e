/*
 * Opens WeatherHomeActivity with one county saved in WeatherDataManager and no local server
 * started. It checks that the screen still builds, is titled with the saved county and reports no
 * weather on its first page. The Rx hooks point io work at the inline trampoline before the test
 * and are reset after it, so the request ends during setup.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.calendar.weather.location.WeatherDataManager;
import com.alvonix.calendar.module.calendar.weather.widget.WeatherDetailFragmentAdapter;
import com.alvonix.calendar.module.calendar.weather.widget.WeatherViewPager;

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

/**
 * The weather screen opens on the saved city; with the weather server out of reach it stays up
 * and shows no weather for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class WeatherHomeActivityTest {

    @Before
    public void runRxInline() {
        // Runs io work on the caller, so the forecast request has ended by the time setup()
        // returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theSavedCityOpensWithoutWeatherWhenTheServerIsUnreachable() {
        WeatherDetailDTO city = new WeatherDetailDTO();
        city.province = "浙江省";
        city.city = "杭州市";
        city.county = "西湖区";
        WeatherDataManager.getInstance().saveWeather(city);

        // No looper idle follows, so the checks see the state setup() leaves.
        WeatherHomeActivity activity = Robolectric.buildActivity(WeatherHomeActivity.class).setup().get();

        TextView title = activity.findViewById(R.id.weather_container_title);
        assertEquals("西湖区", title.getText().toString());
        WeatherViewPager pager = activity.findViewById(R.id.weather_view_pager);
        // getItem(0) is the page for the first saved city; isWeatherAvailable stays false because
        // no forecast arrived for it.
        WeatherHomeFragment page = (WeatherHomeFragment) ((WeatherDetailFragmentAdapter) pager.getAdapter()).getItem(0);
        assertFalse(page.isWeatherAvailable());
    }
}
