/*
 * Drives HMSReceiver's click path end to end. buildClickIntent wraps a push message's JSON into
 * something that can be sent, and send() delivers it back to the receiver. The receiver then reads
 * push_action and either starts the APK download service or opens the in-app web page. Robolectric
 * records the started service or activity so the tests can check it.
 */
package com.common.push.hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alvonix.calendar.module.browser.PlayActivity;

import com.alvonix.AnalyticsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A tapped Huawei push notification comes back to the click receiver, which does its action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HMSClickTest {

    @Test
    public void aTappedDownloadMessageStartsTheDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The analytics helper is set up before the click is delivered, because the receiver's
        // handling runs after this point in the same process.
        AnalyticsHelper.init(app, false);

        HMSReceiver.buildClickIntent(app, "{\"title\":\"新游戏\",\"push_action\":\"calendar_download_apk\","
                + "\"apk_download_url\":\"http://127.0.0.1/game.apk\",\"package_name\":\"com.example.game\"}", 3)
                .send();
        // send() only queues the delivery. Idling the main looper runs the receiver before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent download = shadowOf(app).getNextStartedService();
        assertNotNull(download);
        // The download service is named by class-name string, and the URL and package name from
        // the JSON are passed to it as the "url" and "package_name" extras.
        assertEquals("com.alvonix.calendar.download.ApkDownloadService", download.getComponent().getClassName());
        assertEquals("http://127.0.0.1/game.apk", download.getStringExtra("url"));
        assertEquals("com.example.game", download.getStringExtra("package_name"));
    }

    @Test
    public void aTappedWebMessageOpensTheAddressInTheInAppPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsHelper.init(app, false);

        // The web URL carries a query with '&'. The assertion below proves the address reaches the
        // page unchanged, with nothing escaped or cut.
        HMSReceiver.buildClickIntent(app, "{\"title\":\"活动\",\"push_action\":\"calendar_h5\","
                + "\"web_url\":\"http://127.0.0.1/page?a=1&b=2\"}", 4).send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent link = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager shows that the intent actually reaches
        // PlayActivity, whether it was built explicitly or by action.
        assertEquals(PlayActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // setup() runs the activity through its creation, so the page has already loaded the URL
        // from the intent when the web view is read.
        PlayActivity page = Robolectric.buildActivity(PlayActivity.class, link).setup().get();
        WebView web = page.findViewById(com.alvonix.calendar.R.id.web_view);
        assertEquals("http://127.0.0.1/page?a=1&b=2", shadowOf(web).getLastLoadedUrl());
    }
}
