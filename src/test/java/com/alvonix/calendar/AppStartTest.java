/*
 * Drives the app's whole first start under Robolectric, with ShadowSignedPackageManager as the
 * package manager shadow. The test checks the set-up done by App, idles the main looper past the
 * delayed shortcut step, builds SplashActivity from the package's launch intent and accepts its
 * tips dialog after granting the permissions. It then builds MainActivity from the intent the
 * splash started, accepts the legal dialog and taps the bottom tabs one by one, checking which
 * pager page becomes current after each tap. Every user action is followed by idling the main
 * looper so posted work runs before the next check, and WindowPrinter records each step.
 */
package com.alvonix.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.View;

import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.calendar.CalendarFragment;
import com.alvonix.calendar.module.follow.recommend.RecommendFragment;
import com.alvonix.calendar.module.headline.HeadlineFragment;
import com.alvonix.calendar.module.remind.RemindFragment;
import com.alvonix.calendar.module.splash.SplashActivity;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.bottomtab.AlphaTabsIndicator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program starts as the launcher starts it: App (the manifest's application) sets everything
 * up in the main process, the splash shows the first-run tips, and once they are accepted and the
 * permissions granted it takes the ad path (the ad stand-in answers no ad, so the fallback) to
 * the main screen, whose bottom tabs switch its pages.
 * With -Dstart.print=true it prints the window after each step (WindowPrinter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class AppStartTest {

    @Test
    public void launcherGoesThroughTheSplashToTheMainTabs() {
        // The cast holds because no application class is overridden in @Config, so Robolectric
        // creates the one the manifest names.
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.instance);
        assertTrue(LitePal.getDatabase().isOpen());
        // The last of the main process's set-ups: the desktop shortcut, 3 s after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(SharedPrefs.getBoolean("has_shortcut", false));
        WindowPrinter.print("App.onCreate", "application " + app.getClass().getName()
                + ", database " + LitePal.getDatabase().getPath() + ", shortcut made");

        // Resolved from the manifest's launcher entry, so this also checks that the splash is the
        // launch activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and making it
        // visible, so the tips dialog is already shown.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        WindowPrinter.print("SplashActivity: first-run tips", splash, tips);

        // Granted before the tips are accepted, so any permission check that follows the click
        // finds them all granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        tips.findViewById(R.id.goon).performClick();
        // The click's follow-up work is posted to the main looper; without idling, no activity
        // would have been started yet.
        shadowOf(Looper.getMainLooper()).idle();
        WindowPrinter.print("SplashActivity: tips accepted, no ad (fallback)", splash, null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Dialog legal = null;
        // Picks the last dialog that is still showing and contains a read_legal view; other
        // dialogs shown during start-up are skipped.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.read_legal) != null) {
                legal = shown;
            }
        }
        assertNotNull(legal);
        WindowPrinter.print("MainActivity: legal agreement", main, legal);
        legal.findViewById(R.id.goon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlphaTabsIndicator tabs = (AlphaTabsIndicator) main.findViewById(R.id.alphaIndicator);
        NoScrollViewPager pager = (NoScrollViewPager) main.findViewById(R.id.mViewPager);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // The personal mode of this package (com.huafengcy.starcalendar) is 0: calendar,
        // recommendations, headlines, reminders, mine.
        assertEquals("com.huafengcy.starcalendar", app.getPackageName());
        assertEquals(5, pages.getCount());
        assertTrue(pages.getItem(0) instanceof CalendarFragment);
        assertTrue(pages.getItem(1) instanceof RecommendFragment);
        // The calendar page, index 0, is the current page before any tab is tapped.
        assertEquals(0, pager.getCurrentItem());
        WindowPrinter.print("MainActivity: calendar tab", main, null);

        // The tab with id main_alpha_tab_2 maps to pager index 1; the indicator's current item
        // must follow the pager.
        main.findViewById(R.id.main_alpha_tab_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getCurrentItem());
        // isAdded shows the page's fragment was attached once its tab was chosen, not only created
        // by the adapter.
        assertTrue(pages.getItem(1).isAdded());
        WindowPrinter.print("MainActivity: recommend tab tapped", main, null);

        // The third tab of this package is the headlines, the news flow.
        main.findViewById(R.id.main_alpha_tab_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pages.getItem(2) instanceof HeadlineFragment);
        assertTrue(pages.getItem(2).isAdded());
        // The headline container becoming visible shows the headline page's layout was inflated
        // into the main window.
        assertEquals(View.VISIBLE, main.findViewById(R.id.headline_container).getVisibility());
        WindowPrinter.print("MainActivity: headline tab tapped", main, null);

        // main_alpha_tab_3 maps to index 3, the reminders page.
        main.findViewById(R.id.main_alpha_tab_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(pages.getItem(3) instanceof RemindFragment);
        WindowPrinter.print("MainActivity: reminder tab tapped", main, null);
    }
}
