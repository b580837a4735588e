/*
 * Runs AboutActivity against a MockWebServer acting as the upgrade server. setUp points the
 * upgrade.server system property at the server and clears UpgradeRetrofitHelper's static infoApi
 * and downloadApi fields, so they are built again with that address. The first test checks the
 * version text, the agreement intent, and a manual check whose answer carries apkVersion "0",
 * which the screen reports as the latest version. The second test runs at a phone size with the
 * window visible, so the rows really get laid out. Teardown clears the property, stops the server
 * and resets the Rx plugins.
 */
package com.alvonix.calendar.module.setting.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.upgrade.net.UpgradeRetrofitHelper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The about screen: it shows the app's version, opens the user agreement, and a manual check
 * against a local upgrade server offering no newer version tells that this is the latest. On a
 * phone the update check and agreement rows show their words and take the tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class AboutActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // Trampoline makes the upgrade request run during the click, so a single looper idle is
        // enough to see the toast.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = new MockWebServer();
        server.start();
        // Set before any activity is built, so every upgrade request in this test goes to the
        // local server.
        System.setProperty("upgrade.server", server.url("/").toString());
        for (String name : new String[] {"infoApi", "downloadApi"}) {
            Field field = UpgradeRetrofitHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            // The receiver is null because the fields are static. Nulling them makes the helper
            // build its services again on next use instead of reusing ones made by an earlier
            // test.
            field.set(null, null);
        }
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("upgrade.server");
        server.shutdown();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void showsTheVersionOpensTheAgreementAndChecksForUpdates() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String version = ((TextView) activity.findViewById(R.id.about_version)).getText().toString();
        // The version text itself is the failure message, so a failure shows what was read.
        assertTrue(version, version.length() > 0);

        activity.findViewById(R.id.about_legal).performClick();
        Intent legal = shadowOf(activity).getNextStartedActivity();
        assertNotNull(legal);
        assertEquals(PlayActivity.class.getName(), legal.getComponent().getClassName());
        // toUri(0) flattens the intent, with its data and extras, into one string, so this check
        // passes wherever the agreement address is carried.
        assertTrue(legal.toUri(0).contains("legal"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The update check is run with a connected Wi-Fi network made active.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The response is queued before the click, because MockWebServer answers queued responses
        // in order. apkVersion "0" is the value under which the screen shows the latest-version
        // toast asserted below. The file URL points back at the local server.
        server.enqueue(new MockResponse().setBody("{\"errNo\":0,\"apkInfo\":{\"apkVersion\":\"0\",\"fileUrl\":\""
                + server.url("/files/calendar-0.apk") + "\",\"fileMd5\":\"\",\"packageType\":\"1\","
                + "\"description\":\"\"}}"));
        activity.findViewById(R.id.about_check_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // takeRequest returns the first request received, which confirms the path the upgrade
        // client called.
        assertEquals("/apk/api/v1/getUpgradeInfo", server.takeRequest().getRequestUrl().encodedPath());
        assertEquals(activity.getString(R.string.upgrade_latest_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void updateAndAgreementRowsShowOnAPhone() {
        // visible() attaches the window, so layout runs and the views get a real width and height;
        // without it they would stay at zero.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView update = activity.findViewById(R.id.about_check_update);
        assertEquals(activity.getString(R.string.setting_tap_check_update), update.getText().toString());
        // Both rows must have a non-zero size at the 360 by 640 dp phone qualifiers.
        for (View row : new View[] {update, activity.findViewById(R.id.about_legal)}) {
            assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        }
        activity.findViewById(R.id.about_legal).performClick();
        assertEquals(PlayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
