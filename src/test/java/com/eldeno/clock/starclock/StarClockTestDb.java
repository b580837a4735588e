/*
 * Test helper for the star clock tests. startStarClock points the api at a given URL, makes
 * binding the calendar's clock service fail, and runs StarClockApplication.onCreate. useEmpty then
 * opens the same LitePal database and deletes the Alarm and Holiday rows, so counts in one test
 * don't see rows saved by an earlier one. Call startStarClock before useEmpty, in each test's
 * setup.
 */
package com.eldeno.clock.starclock;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;

import com.eldeno.clock.starclock.data.Holiday;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.models.City;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.models.RingtoneMediaOperaInfo;
import com.eldeno.clock.starclock.models.SearchHistory;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.models.StarPeople;
import com.eldeno.clock.starclock.models.WallPaper;

import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the star clock's process for a test, and opens its database as StarClockApplication.onCreate
 * does, emptying the tables the tests count rows of, since the database stays open from one test to
 * the next.
 */
public final class StarClockTestDb {
    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private StarClockTestDb() {
    }

    /**
     * Points the star clock's api at apiUrl and runs StarClockApplication.onCreate. The calendar's
     * clock service runs in the app's main process, not started here: binding it fails, as the star
     * clock allows.
     */
    public static Context startStarClock(String apiUrl) {
        // Setting this system property before onCreate is what points the star clock's network
        // calls at apiUrl. The tests pass an address nothing listens on.
        System.setProperty("starclock.api.url", apiUrl);
        Context context = RuntimeEnvironment.getApplication();
        // Declaring the component unbindable makes bindService to it fail, the same as when the
        // calendar's main process isn't running.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(context, "com.alvonix.calendar.clock.ClockService"));
        new StarClockApplication().onCreate(context);
        return context;
    }

    /**
     * Opens the database and clears the tables the tests count rows of. Only Alarm and Holiday are
     * deleted; the other tables keep whatever earlier tests left.
     */
    public static void useEmpty(Context context) {
        LitePal.initialize(context);
        // The name, version and class list must match what the app registers. Otherwise
        // LitePal.use would open or upgrade a different schema than the code under test writes to.
        LitePalDB db = new LitePalDB("StarClock", 7);
        db.addClassName(Alarm.class.getName());
        db.addClassName(City.class.getName());
        db.addClassName(RingtoneMedia.class.getName());
        db.addClassName(SearchHistory.class.getName());
        db.addClassName(StarMedia.class.getName());
        db.addClassName(StarPeople.class.getName());
        db.addClassName(WallPaper.class.getName());
        db.addClassName(RingtoneMediaOperaInfo.class.getName());
        db.addClassName(Holiday.class.getName());
        LitePal.use(db);
        LitePal.deleteAll(Alarm.class);
        LitePal.deleteAll(Holiday.class);
    }
}
