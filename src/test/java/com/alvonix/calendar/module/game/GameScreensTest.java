/*
 * Opens the punch game's home through its start method and a read-back Intent, with RxJava io work
 * made to run inline for the test and reset afterwards. It checks the toolbar title, then picks
 * the rules item from the toolbar menu and builds the rules screen from the Intent that produced.
 */
package com.alvonix.calendar.module.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The punch game's home opens from its entry with the game server out of reach (its pool and
 * records stay empty), and its rules item opens the rules screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class GameScreensTest {

    @Before
    public void runRxInline() {
        // Inline io scheduling lets the home's loads finish, or fail, before the title is checked.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void homeOpensTheRules() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // "mine" is the argument the start method puts into the Intent the home is built from.
        GameMainActivity.start(from, "mine");
        Intent intent = shadowOf(from).getNextStartedActivity();
        GameMainActivity home = Robolectric.buildActivity(GameMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals(home.getString(R.string.game_punch_title), toolbar.getTitle().toString());

        // The rules item is looked up in the toolbar's own menu, so it must have been inflated
        // there during setup.
        MenuItem rules = toolbar.getMenu().findItem(R.id.game_rule);
        assertNotNull(rules);
        // Calling onOptionsItemSelected directly runs the same handler a tap would, and no menu
        // needs to be shown.
        home.onOptionsItemSelected(rules);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GameRuleActivity.class.getName(), next.getComponent().getClassName());
        // Building the rules screen from the started Intent checks that it opens with exactly what
        // the home passed.
        GameRuleActivity rulesScreen = Robolectric.buildActivity(GameRuleActivity.class, next).setup().get();
        assertNotNull(rulesScreen.findViewById(R.id.toolbar));
    }
}
