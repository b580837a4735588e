/*
 * Lays out the main activity on a 360 by 640 dp screen and checks, in window coordinates, where
 * its parts land. Each test opens the activity, runs the main looper, optionally taps a bottom
 * tab, then compares view rectangles with the window's or the toolbar's.
 */
package com.alvonix.calendar.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.setting.AccountSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main screen on a phone: the bottom tabs lie at the bottom, the calendar page's title and
 * buttons in its toolbar, and the reminder and mine tabs show their list and settings entry on
 * the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class, qualifiers = "w360dp-h640dp")
public class MainScreenLayoutTest {

    /**
     * Rectangles come from getLocationInWindow plus size, so views in different parents compare in
     * one coordinate space.
     */
    private static Rect bounds(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    /** The main screen as it opens (on the calendar tab), then the given bottom tab tapped. */
    private static MainActivity open(int tab) {
        // setup() takes the activity through create, start, resume and visible, so views are
        // measured and laid out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup, such as fragment transactions, before any view is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // 0 stands for staying on the calendar tab that opens first.
        if (tab != 0) {
            main.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    private static void assertOnScreen(MainActivity main, int id) {
        Rect window = bounds(main.getWindow().getDecorView());
        Rect view = bounds(main.findViewById(id));
        // An empty rectangle fails too, so a zero-sized view is not counted as shown; the message
        // prints both rectangles.
        assertTrue(view + " in " + window, !view.isEmpty() && window.contains(view));
    }

    @Test
    public void theTabsLieAtTheBottomAndTheTitleAndButtonsInTheToolbar() {
        MainActivity main = open(0);
        // The tab bar's bottom edge must equal the decor view's height, so the tabs sit flush with
        // the bottom.
        assertEquals(main.getWindow().getDecorView().getHeight(), bounds(main.findViewById(R.id.alphaIndicator)).bottom);
        Rect toolbar = bounds(main.findViewById(R.id.toolbar));
        assertTrue(toolbar.contains(bounds(main.findViewById(R.id.title_solar))));
        assertTrue(toolbar.contains(bounds(main.findViewById(R.id.more_button))));
    }

    @Test
    public void theReminderTabShowsItsEntriesOnTheScreen() {
        assertOnScreen(open(R.id.main_alpha_tab_3), R.id.remind_recyclerview);
    }

    @Test
    public void theFemaleModesReminderTabShowsItsTabsOnTheScreen() {
        // Mode 5 is set before the activity is built, so the reminder tab is created in that mode.
        AccountSettings.setCalendarMode(5);
        assertOnScreen(open(R.id.main_alpha_tab_3), R.id.sliding_tab_layout);
    }

    @Test
    public void theMineTabShowsItsSettingsEntryOnTheScreen() {
        assertOnScreen(open(R.id.main_alpha_tab_4), R.id.setting_fl);
    }
}
