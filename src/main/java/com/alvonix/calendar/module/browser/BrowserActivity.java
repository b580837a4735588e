/*
 * Opens a web page in the PlayActivity screen. When the caller passed an entry type, it also
 * reports an expose event with that type and the entry the page came from, once the page is set
 * up.
 */
package com.alvonix.calendar.module.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;

/**
 * Web page opened from a card or entry of the calendar: the page and the entry it came from are
 * reported when it opens.
 */
public class BrowserActivity extends PlayActivity {
    public static final String EXTRA_TYPE = "type";

    public static void launch(Activity activity, String url, String title) {
        activity.startActivity(buildIntent(activity, BrowserActivity.class, url, title));
    }

    public static void launch(Activity activity, String url, String title, String type, String from) {
        Intent intent = buildIntent(activity, BrowserActivity.class, url, title);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_FROM, from);
        activity.startActivity(intent);
    }

    /**
     * start and launchWithEvent only forward to the five-argument launch; the three-argument start
     * inherited from PlayActivity opens PlayActivity, not this screen.
     */
    public static void start(Activity activity, String url, String title, String type, String from) {
        launch(activity, url, title, type, from);
    }

    public static void launchWithEvent(Activity activity, String url, String title, String type, String from) {
        launch(activity, url, title, type, from);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // super sets up the web view and loads the page before the event is sent.
        super.initData(savedInstanceState);
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        // Without a type nothing is reported; from may be null.
        if (type != null) {
            EventTracker.with("BrowserExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp("type", type)
                    .addProp("from", getIntent().getStringExtra(EXTRA_FROM))
                    .send();
        }
    }
}
