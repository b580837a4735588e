/*
 * Builds the first-run guide, checks its single page and go button, then taps the button and
 * checks that it starts MainActivity, finishes the guide and writes false under the guide key.
 */
package com.alvonix.calendar.module.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The first-run guide: it shows its guide picture with the go button, and the button leads on
 * to the main screen and marks the guide as seen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class CalendarGuideActivityTest {

    @Test
    public void goButtonLeadsToTheMainScreen() {
        // The key is seeded to true and read back with a default of true, so a false result can
        // only come from the button writing it.
        SharedPrefs.put(CalendarGuideActivity.GUIDE_SHOWN_KEY, true);
        CalendarGuideActivity guide = Robolectric.buildActivity(CalendarGuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        // The pager has exactly one page, and the go button is visible on it.
        assertEquals(1, pager.getAdapter().getCount());
        View go = guide.findViewById(R.id.go_to);
        assertEquals(View.VISIBLE, go.getVisibility());

        go.performClick();
        // The go button starts MainActivity and finishes the guide.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertFalse(SharedPrefs.getBoolean(CalendarGuideActivity.GUIDE_SHOWN_KEY, true));
    }
}
