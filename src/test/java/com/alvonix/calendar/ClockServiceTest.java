/*
 * Checks that the star clock, once created in the same application, sends the token saved under
 * sso_token to its server. The test queues five successful empty replies on a MockWebServer,
 * points the starclock.api.url system property at it, and makes RxJava's io scheduler run on the
 * calling thread. It binds ClockService's binder directly in place of a real bind, then creates
 * StarClockApplication and idles the main looper. Every request the server got is then collected,
 * with a two-second wait for each, and the token must appear somewhere in their lines, headers or
 * bodies.
 */
package com.alvonix.calendar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.alvonix.calendar.clock.ClockService;
import com.alvonix.calendar.util.SharedPrefs;
import com.eldeno.clock.starclock.StarClockApplication;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The star clock, set up in its process on the first start, binds the calendar's clock service
 * for the signed-in account's token and asks its server for the account's followed stars with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class ClockServiceTest {

    @Test
    public void theStarClockAsksForTheFollowedStarsWithTheCalendarsToken() throws Exception {
        MockWebServer server = new MockWebServer();
        // Five identical replies, each a code of 0 with an empty data list, so every request made
        // during start-up gets a successful answer whatever its order.
        for (int i = 0; i < 5; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[]}"));
        }
        server.start();
        System.setProperty("starclock.api.url", server.url("/").toString());
        // Trampoline runs work meant for the io scheduler on the calling thread, so the requests
        // are made while onCreate and the looper idle run.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefs.put("sso_token", "token-of-the-account");
        // A bind to ClockService's component receives the binder of a service set up here, so the
        // star clock talks to ClockService in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ClockService.class),
                Robolectric.setupService(ClockService.class).onBind(null));

        new StarClockApplication().onCreate(app);
        shadowOf(Looper.getMainLooper()).idle();

        // the holiday list, then the followed stars with the token
        String asked = "";
        RecordedRequest request;
        // takeRequest returns null once no request arrives within two seconds, which ends the loop
        // after the last one.
        while ((request = server.takeRequest(2, TimeUnit.SECONDS)) != null) {
            asked += request.getRequestLine() + " " + request.getHeaders() + request.getBody().readUtf8() + "\n";
        }
        // The collected requests are the failure message, so a missing token shows what was
        // actually sent.
        assertTrue(asked, asked.contains("token-of-the-account"));
        // The scheduler hook is reset so later tests get RxJava's normal io scheduler.
        RxJavaPlugins.reset();
        server.shutdown();
    }
}
