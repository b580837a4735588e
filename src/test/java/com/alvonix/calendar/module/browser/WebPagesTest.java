/*
 * Drives both web entry points under Robolectric. BrowserActivity.launch is called from a bare
 * Activity, the Intent it starts is taken from that activity's shadow, and the page is built from
 * it. PlayActivity is built straight from a VIEW Intent. Both pages are judged by the last URL
 * their WebView shadow loaded.
 */
package com.alvonix.calendar.module.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The in-app web pages: a card's page opens its address under its title, and a push's web link
 * (huafengcy://calendar/play?url=...) opens the whole address it carries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class WebPagesTest {

    @Test
    public void pagesLoadTheirAddress() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the address and the title are checked here; the last two arguments go unchecked.
        BrowserActivity.launch(from, "http://page.test/festival?id=7", "春节习俗", "festival", "calendar");
        Intent intent = shadowOf(from).getNextStartedActivity();
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        assertEquals("春节习俗", toolbar.getTitle().toString());
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://page.test/festival?id=7", shadowOf(web).getLastLoadedUrl());

        // The embedded address has its own query with an &. A plain query-parameter read would
        // stop at that &, so the expected "a=1&b=2" shows that the page keeps everything after
        // url=.
        Intent push = new Intent(Intent.ACTION_VIEW,
                Uri.parse("huafengcy://calendar/play?url=http://page.test/news?a=1&b=2"));
        // Setting the class makes the Intent explicit, so Robolectric builds PlayActivity without
        // resolving the scheme.
        push.setClass(from, PlayActivity.class);
        PlayActivity pushed = Robolectric.buildActivity(PlayActivity.class, push).setup().get();
        WebView pushedWeb = pushed.findViewById(R.id.web_view);
        assertEquals("http://page.test/news?a=1&b=2", shadowOf(pushedWeb).getLastLoadedUrl());
    }
}
