/*
 * Registers the calendar provider under the shared authority, inserts one step row, updates it by
 * its date and reads it back, then checks that the menstrual table starts empty. The plain
 * Application config runs the test with the framework's application class instead of the app's
 * own.
 */
package com.alvonix.calendar.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The step counts the step pages store and read through the calendar provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarProviderTest {

    @Test
    public void stepsAreStoredAndAnsweredByPath() {
        // Without this registration the resolver has no provider for the authority.
        Robolectric.setupContentProvider(CalendarProvider.class, AlmanacProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        ContentValues values = new ContentValues();
        values.put("date", 20261213L);
        values.put("count", 8000);
        values.put("day", "2026-12-13");
        values.put("account", "");
        resolver.insert(AlmanacProvider.CONTENT_URI_STEP, values);
        values.put("count", 9500);
        // The update matches the inserted row by its date and reports one row changed.
        assertEquals(1, resolver.update(AlmanacProvider.CONTENT_URI_STEP, values, "date = ?",
                new String[]{"20261213"}));

        Cursor c = resolver.query(AlmanacProvider.CONTENT_URI_STEP, new String[]{"count", "day"},
                "date = ?", new String[]{"20261213"}, null);
        try {
            // One row with the new count and the unchanged day shows the update changed the row in
            // place rather than adding a second.
            assertTrue(c.moveToFirst());
            assertEquals(9500, c.getInt(0));
            assertEquals("2026-12-13", c.getString(1));
            assertEquals(1, c.getCount());
        } finally {
            c.close();
        }
        // the menstrual page's table is apart from the steps
        Cursor m = resolver.query(AlmanacProvider.CONTENT_URI_MENSTRUAL, null, null, null, null);
        // Nothing was inserted into the menstrual table, so its query returns no rows.
        assertEquals(0, m.getCount());
        m.close();
    }
}
