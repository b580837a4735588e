package com.eldeno.clock.starclock.ui.hotnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The hot news article the alert screen opens after a swipe down: its page with the star clock's bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HotNewsActivityTest {
    private Context context;

    @Before
    public void setUp() {
        System.setProperty("starclock.api.url", "http://127.0.0.1:9/");
        context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(context, "com.alvonix.calendar.clock.ClockService"));
        new StarClockApplication().onCreate(context);
    }

    @Test
    public void opensTheNewsArticleWithTheBridgeAndBackCloses() {
        Intent open = new Intent(context, HotNewsActivity.class).putExtra("news_url", "http://127.0.0.1:9/news/1.html");
        ActivityController<HotNewsActivity> controller = Robolectric.buildActivity(HotNewsActivity.class, open).setup();
        WebView page = controller.get().findViewById(R.id.hot_news_web);
        assertEquals("http://127.0.0.1:9/news/1.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("starclock") instanceof HotNewsJsBridge);
        assertTrue(page.getSettings().getJavaScriptEnabled());

        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
