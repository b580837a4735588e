/*
 * Robolectric tests that pick a calendar mode by tapping its card, once in the mask opened over
 * the main screen and once on the mode page. They check the stored mode number and which page
 * fragment the main screen then holds. The helper pick finds a card by its shown name, clicks it
 * and drains the main looper. The helper shows looks for a fragment of a given class among those
 * the activity holds.
 */
package com.alvonix.calendar.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.calendar.AlmanacCalendarFragment;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.calendar.weather.WeatherContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A calendar mode is picked from its card, in the mask over the main screen and on the mode page, and
 * the main screen then shows that mode's pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class PersonalModeSelectActivityTest {

    /**
     * Only children already laid out are scanned, so a card scrolled past the visible rows fails
     * the test, and the message gives how many cards were seen.
     */
    private static void pick(RecyclerView modes, String title) {
        for (int i = 0; i < modes.getChildCount(); i++) {
            View card = modes.getChildAt(i);
            TextView name = card.findViewById(R.id.name);
            if (name != null && title.equals(name.getText().toString())) {
                // The click goes to the card's image view, so the listener must sit on that view
                // and not on the card root.
                card.findViewById(R.id.img).performClick();
                // Draining the looper runs whatever the click posted, such as the mode switch and
                // fragment changes, before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no card " + title + " among " + modes.getChildCount());
    }

    /**
     * Returns true when any fragment the activity's framework fragment manager holds is an
     * instance of the given class, subclasses included.
     */
    private static boolean shows(Activity main, Class<? extends Fragment> page) {
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theMaskOverTheCalendarPicksTheAlmanacMode() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The mask is opened from this action view; idling lets it attach before its recycler is
        // looked up.
        main.findViewById(R.id.action_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        pick(main.findViewById(R.id.recycle_view), "黄历");
        // The almanac card must leave the stored calendar mode at 3, and the main screen must hold
        // the almanac page.
        assertEquals(3, AccountSettings.getCalendarMode());
        assertTrue(shows(main, AlmanacCalendarFragment.class));
    }

    @Test
    public void theModePagePicksTheWeatherMode() {
        Activity page = Robolectric.buildActivity(PersonalModeSelectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        pick(page.findViewById(R.id.recycler_view), "天气日历");
        assertEquals(2, AccountSettings.getCalendarMode());
        // The main screen is built from the intent the mode page started, so the hand-off from
        // that page is part of what is tested; getNextStartedActivity also takes that intent off
        // the queue.
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(main, WeatherContainerFragment.class));
    }
}
