/*
 * Robolectric test of the booking page opened from the home card. It checks the toolbar title and
 * the phone booking line, then taps the button and inspects the intent started for PlayActivity.
 * The @After step drains the main looper so work posted by the tap finishes before the next test.
 */
package com.alvonix.calendar.module.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.spring.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The travel booking page the home card opens: titled, with its phone and web booking lines, and
 * its button opens the configured booking page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class BookingActivityTest {

    @After
    public void enableClicks() {
        shadowOf(Looper.getMainLooper()).idle(); // lets a debounced click re-enable clicks
    }

    @Test
    public void showsTheBookingLinksAndOpensTheBookingPage() {
        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class,
                new Intent().putExtra(BookingActivity.EXTRA_FROM, "首页卡片")).setup().get();
        assertEquals("预订", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        TextView call = activity.findViewById(R.id.call);
        assertEquals("电话预订", call.getText().toString());
        // A non-null movement method means the line's links or spans can take taps.
        assertTrue(call.getMovementMethod() != null);

        activity.findViewById(R.id.button).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The expected URL is read from ConfigManager, so the test follows the configured value
        // and not a fixed address.
        assertEquals(ConfigManager.getInstance().getBookUrl(), play.getStringExtra(PlayActivity.EXTRA_URL));
        assertEquals("立即预订", play.getStringExtra(PlayActivity.EXTRA_TITLE));
    }
}
