/*
 * Reads and writes the system calendar through the CalendarContract content provider, using the
 * content resolver of App.instance. getSystemEventInstances turns each occurrence row into an app
 * Event wrapped in an EventSchedule with begin and end calendars. The system event id stored on
 * that Event is what updateToSystemCalendar2 later uses to find the row to write. A missing
 * permission shows up as a SecurityException, which both methods catch and log.
 */
package com.alvonix.calendar.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.bean.EventSchedule;
import com.alvonix.calendar.data.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The events of the system calendar: their occurrences in a time range, and writing an event of
 * the app back to the system event it came from. Without the calendar permission nothing is
 * read or written.
 */
public class SysCalendarUtils {

    /**
     * Column order matters: the cursor reads below use these positions, 0 to 6.
     */
    private static final String[] INSTANCE_PROJECTION = {
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.EVENT_LOCATION,
    };

    private SysCalendarUtils() {
    }

    /**
     * The occurrences of the system events between begin and end (millis). With
     * includeHiddenCalendars false only the calendars the user shows are read.
     */
    public static List<EventSchedule> getSystemEventInstances(long begin, long end, boolean includeHiddenCalendars) {
        List<EventSchedule> result = new ArrayList<>();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The Instances uri needs the range as two path segments, begin then end. The provider
        // expands repeating events into one row per occurrence in that range, and every row of a
        // series carries the same event id.
        ContentUris.appendId(builder, begin);
        ContentUris.appendId(builder, end);
        // VISIBLE is the calendar's shown flag; a null selection takes every calendar.
        String selection = includeHiddenCalendars ? null : CalendarContract.Instances.VISIBLE + " = 1";
        Cursor cursor = null;
        try {
            cursor = App.instance.getContentResolver().query(builder.build(), INSTANCE_PROJECTION,
                    selection, null, CalendarContract.Instances.BEGIN + " ASC");
            while (cursor != null && cursor.moveToNext()) {
                Event event = new Event();
                event.setSystemCalendarEventId(cursor.getLong(0));
                event.setTitle(cursor.getString(1));
                // BEGIN and END are the times of this occurrence, not of the first one in the
                // series.
                event.setStartTime(new Date(cursor.getLong(2)));
                event.setEndTime2(new Date(cursor.getLong(3)));
                event.setIsAllDay(cursor.getInt(4) == 1);
                event.setDescription(cursor.getString(5));
                event.setLocation(cursor.getString(6));
                Calendar beginCal = Calendar.getInstance();
                beginCal.setTimeInMillis(cursor.getLong(2));
                Calendar endCal = Calendar.getInstance();
                endCal.setTimeInMillis(cursor.getLong(3));
                // Each row gets its own Calendar objects, so the schedules share no mutable state.
                result.add(new EventSchedule(event, beginCal, endCal));
            }
        } catch (SecurityException e) {
            // When the query itself is refused, the list comes back empty.
            AppLog.logDebug("no calendar permission: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Writes the title, times and description of an event that came from the system calendar back
     * to that system event; the times of a repeating system event are kept, since the event holds
     * only one occurrence. Events of the app alone are left as they are.
     */
    public static void updateToSystemCalendar2(Event event) {
        // An id of 0 or less marks an event that exists only in the app.
        if (event == null || event.getSystemCalendarEventId() <= 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        values.put(CalendarContract.Events.ALL_DAY, event.getIsAllDay() ? 1 : 0);
        // A repeating event is recognised by an RRULE or RDATE on the system row. For such an
        // event DTSTART and DTEND are left out, and null times are also left out, so the provider
        // keeps its stored values.
        boolean recurring = isRecurring(event.getSystemCalendarEventId());
        if (!recurring && event.getStartTime() != null) {
            values.put(CalendarContract.Events.DTSTART, event.getStartTime().getTime());
        }
        if (!recurring && event.getEndTime2() != null) {
            values.put(CalendarContract.Events.DTEND, event.getEndTime2().getTime());
        }
        ContentResolver resolver = App.instance.getContentResolver();
        try {
            // Updates the single row of the event by its id; if that row no longer exists, nothing
            // changes.
            resolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,
                    event.getSystemCalendarEventId()), values, null, null);
        } catch (SecurityException e) {
            AppLog.logDebug("no calendar permission: " + e.getMessage());
        }
    }

    private static boolean isRecurring(long eventId) {
        Cursor cursor = null;
        try {
            cursor = App.instance.getContentResolver().query(
                    ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                    new String[]{CalendarContract.Events.RRULE, CalendarContract.Events.RDATE},
                    null, null, null);
            // True only when the row exists and either recurrence column holds text; a missing row
            // or a refused query counts as not repeating.
            return cursor != null && cursor.moveToFirst()
                    && (!TextUtils.isEmpty(cursor.getString(0)) || !TextUtils.isEmpty(cursor.getString(1)));
        } catch (SecurityException e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
