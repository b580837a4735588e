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
import android.widget.ListView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.calendar.weather.city.CityManageActivity;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.module.calendar.weather.home.WeatherNotifySettingActivity;
import com.alvonix.calendar.module.calendar.weather.location.WeatherDataManager;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.row.SettingView;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The weather screens beside the weather page: the notice settings switch their notices, the city
 * management list opens a saved city, and a downloaded package goes to the installer through the
 * weather file provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class WeatherScreensTest {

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
    public void theNoticeSettingsSwitchTheirNotices() {
        Activity activity = Robolectric.buildActivity(WeatherNotifySettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingView rows = activity.findViewById(R.id.setting_list);
        assertEquals(3, rows.getAdapter().getItemCount());

        rows.getChildAt(1).performClick();
        assertTrue(SharedPrefs.getBoolean("key_morning_and_night_weather_notifications_switch", false));
        rows.getChildAt(2).performClick();
        assertFalse(SharedPrefs.getBoolean("key_extreme_weather_alerts_switch", true));
    }

    @Test
    public void theCityListOpensASavedCity() {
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

        list.performItemClick(null, 1, 1);
        assertEquals(1, WeatherDataManager.getInstance().getCurrentIndex());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDownloadedPackageReachesTheInstallerThroughTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "weather.apk");
        byte[] bytes = {0x50, 0x4b, 0x03, 0x04, 7};
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(bytes);
        }
        ApkInstaller.installApk(app, apk.getPath());

        Intent install = shadowOf(app).getNextStartedActivity();
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.alvonix.calendar.weather.fileprovider", uri.getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the provider serves the package under its name and size
        try (Cursor file = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("weather.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
