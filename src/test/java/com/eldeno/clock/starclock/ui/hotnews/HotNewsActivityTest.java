package com.eldeno.clock.starclock.ui.hotnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockTestDb;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.ui.KeyguardAlertActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The hot news of a ringing alarm set to show news: the alert screen's news line, the swipe down
 * that opens the article in the hot news page, with the star clock's bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HotNewsActivityTest {
    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/news/hot")) {
                    return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":[{\"title\":\"今日要闻\","
                            + "\"article_url\":\"http://127.0.0.1:9/news/1.html\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        context = StarClockTestDb.startStarClock(server.url("/").toString());
        StarClockTestDb.useEmpty(context);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 200, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void swipingTheAlertDownOpensTheHotNewsArticle() throws Exception {
        // Animations end as they start, as with animations switched off in the developer options.
        ValueAnimator.setDurationScale(0f);
        Calendar now = Calendar.getInstance();
        Alarm alarm = new Alarm();
        alarm.setHour(now.get(Calendar.HOUR_OF_DAY));
        alarm.setMinute(now.get(Calendar.MINUTE));
        alarm.setDay_of_week(127);
        alarm.setEnable(true);
        alarm.setFinish_after_action(2);
        alarm.save();
        Intent ring = new Intent(context, KeyguardAlertActivity.class)
                .putExtra("alarm_id", alarm.getId()).putExtra("alarm_no_action_count", 1);
        ActivityController<KeyguardAlertActivity> alert = Robolectric.buildActivity(KeyguardAlertActivity.class, ring).setup();
        TextView news = alert.get().findViewById(R.id.latest_news_content);
        for (int i = 0; i < 100 && news.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("今日要闻", news.getText().toString());

        View slider = alert.get().findViewById(R.id.keyguard_alert_root);
        touch(slider, MotionEvent.ACTION_DOWN, 100);
        touch(slider, MotionEvent.ACTION_MOVE, 500);
        touch(slider, MotionEvent.ACTION_MOVE, 900);
        touch(slider, MotionEvent.ACTION_UP, 900);
        shadowOf(Looper.getMainLooper()).idle();

        Intent article = shadowOf(alert.get()).getNextStartedActivity();
        assertEquals(HotNewsActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(alert.get().isFinishing());
        alert.pause().stop().destroy();

        ActivityController<HotNewsActivity> controller = Robolectric.buildActivity(HotNewsActivity.class, article).setup();
        WebView page = controller.get().findViewById(R.id.hot_news_web);
        assertEquals("http://127.0.0.1:9/news/1.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("starclock") instanceof HotNewsJsBridge);
        assertTrue(page.getSettings().getJavaScriptEnabled());

        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void onlyTheArticlesHostReachesTheBridge() {
        Intent article = new Intent(context, HotNewsActivity.class).putExtra("news_url", "http://127.0.0.1:9/news/1.html");
        ActivityController<HotNewsActivity> controller = Robolectric.buildActivity(HotNewsActivity.class, article).setup();
        WebView page = controller.get().findViewById(R.id.hot_news_web);
        HotNewsJsBridge bridge = (HotNewsJsBridge) shadowOf(page).getJavascriptInterface("starclock");
        WebViewClient client = shadowOf(page).getWebViewClient();

        client.onPageStarted(page, "http://127.0.0.1:9/news/2.html", null);
        bridge.back();
        assertNotNull(ShadowToast.getLatestToast());
        ShadowToast.reset();
        client.onPageStarted(page, "http://other.example/linked.html", null);
        bridge.back();
        assertNull("a linked page of another host reached the bridge", ShadowToast.getLatestToast());
        controller.pause().stop().destroy();
    }
}
