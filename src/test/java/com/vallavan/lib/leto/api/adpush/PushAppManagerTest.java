/*
 * Checks that PushAppManager, started with a cached push-app config that has no app list, asks the
 * game server when it is constructed. Once the server's config carries an mgcad_list, that config
 * replaces the cached one. The request runs in the background, so the test polls
 * getActivityPushAd, idling the main looper, until an ad appears or five seconds pass.
 */
package com.vallavan.lib.leto.api.adpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelnefen.game.base.ad.bean.mgc.PushAdBean;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.GameUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The push-app config of the game server against the cached copy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushAppManagerTest {

    @Test
    public void aNewAppListReplacesACachedConfigWithoutOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The cached copy has the interval and the coins but no app list.
        GameUtil.saveJson(app, "{\"mgcad_interval_day\":1,\"mgcad_add_coins\":10}", "push_app_config");
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"mgcad_interval_day\":1,\"mgcad_add_coins\":10,"
                + "\"mgcad_list\":[{\"packagename\":\"com.example.game\",\"app_type\":1,\"app_download_url\":\"http://example.com/g.apk\",\"app_abled_time\":[]}]}}"));
        server.start();
        SdkApi.setBaseUrl(server.url("/").toString());
        PushAppManager manager = new PushAppManager(app);
        // Blocks until the constructor's request has reached the server.
        server.takeRequest();
        PushAdBean ad = null;
        for (int i = 0; i < 500 && ad == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            ad = manager.getActivityPushAd(app);
        }
        server.shutdown();
        // If no ad came within the wait, null is compared, so the test fails on the assertion
        // rather than with a NullPointerException.
        assertEquals("com.example.game", ad == null ? null : ad.packagename);
    }
}
