/*
 * Mirrors alarms into the calendar's event table. Each public method turns an Alarm into a row
 * through toValues and hands the write to onCalendarDatabase. That method holds the LitePal class
 * lock, switches LitePal to its default database, runs the write and always switches back to the
 * star clock's database. Rows are matched by event type and follow id. Failures are logged and
 * never thrown, so callers can't tell whether a write happened.
 */
package com.eldeno.clock.starclock.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.utils.Logger;

import org.litepal.LitePal;

import java.util.Calendar;
import java.util.List;

/**
 * Keeps one calendar event per alarm (event type 9, follow id = the alarm's id) in the calendar's
 * own database, LitePal's default one, so that the calendar lists the alarms among its reminders
 * and opens them in AlarmSettingEdit. Callers run it off the main thread and tell the calendar's
 * ClockReceiver afterwards.
 */
public class AlarmEventRepository {
    private static final String TAG = "AlarmEventRepository";
    static final String EVENT_TABLE = "event";
    /**
     * Marks the rows this class owns; syncClockEvents deletes every row of this type before
     * rewriting them.
     */
    static final int EVENT_TYPE_CLOCK = 9;
    /**
     * Selects one alarm's rows; its two placeholders take the values from whereAlarm, in that
     * order.
     */
    private static final String WHERE_ALARM = "eventtype = ? and followid = ?";

    /**
     * One write, run against the calendar's open database that onCalendarDatabase passes in.
     */
    private interface Work {
        void run(SQLiteDatabase db);
    }

    /**
     * Runs work on the calendar's database, then switches LitePal back to the star clock's.
     */
    private static void onCalendarDatabase(Work work) {
        // The lock is on the LitePal class, so two calls through here never interleave their
        // database switches.
        synchronized (LitePal.class) {
            try {
                LitePal.useDefault();
                work.run(LitePal.getDatabase());
            } catch (Exception e) {
                Logger.e(TAG, "calendar events not written: " + e.getMessage());
            } finally {
                // Restoring in finally means later LitePal calls go back to the star clock's
                // database even when the work threw.
                LitePal.use(StarClockApplication.sStarClockDb);
            }
        }
    }

    /**
     * Builds the values for WHERE_ALARM in its order: for alarm 42 this gives {"9", "42"}.
     */
    private static String[] whereAlarm(int alarmId) {
        return new String[]{String.valueOf(EVENT_TYPE_CLOCK), String.valueOf(alarmId)};
    }

    /**
     * Adds a row without looking for an existing one, so calling it twice for one alarm leaves two
     * events; update avoids that.
     */
    public void insert(final Alarm alarm) {
        final ContentValues values = toValues(alarm);
        onCalendarDatabase(new Work() {
            @Override
            public void run(SQLiteDatabase db) {
                // createtime is set only when a row is inserted, so a later update keeps the first
                // creation time.
                values.put("createtime", System.currentTimeMillis());
                db.insert(EVENT_TABLE, null, values);
            }
        });
    }

    /**
     * Rewrites the alarm's event; makes it when the alarm has none yet.
     */
    public void update(final Alarm alarm) {
        final ContentValues values = toValues(alarm);
        onCalendarDatabase(new Work() {
            @Override
            public void run(SQLiteDatabase db) {
                // update returns the number of rows it changed. When that is 0 the alarm had no
                // event, so one is inserted; when several rows match, all of them are rewritten.
                if (db.update(EVENT_TABLE, values, WHERE_ALARM, whereAlarm(alarm.getId())) == 0) {
                    values.put("createtime", System.currentTimeMillis());
                    db.insert(EVENT_TABLE, null, values);
                }
            }
        });
    }

    public void delete(final int alarmId) {
        onCalendarDatabase(new Work() {
            @Override
            public void run(SQLiteDatabase db) {
                // Removes every row of the alarm; finding none is not an error.
                db.delete(EVENT_TABLE, WHERE_ALARM, whereAlarm(alarmId));
            }
        });
    }

    /**
     * The Alarm-taking form that AlarmListActivity calls when an alarm is switched off or deleted.
     */
    public void deleteEvent(Alarm alarm) {
        delete(alarm.getId());
    }

    /**
     * Replaces the clock events with one for each saved alarm.
     */
    public void syncClockEvents() {
        // The alarms are read before the switch, while LitePal still points at the star clock's
        // database.
        List<Alarm> alarms = LitePal.findAll(Alarm.class);
        final ContentValues[] rows = new ContentValues[alarms.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = toValues(alarms.get(i));
            rows[i].put("createtime", System.currentTimeMillis());
        }
        onCalendarDatabase(new Work() {
            @Override
            public void run(SQLiteDatabase db) {
                // The transaction makes the delete and the inserts all-or-nothing. An exception
                // skips setTransactionSuccessful, so the old rows stay, and onCalendarDatabase
                // logs the error.
                db.beginTransaction();
                try {
                    // Every clock event goes, including those of alarms no longer saved; with no
                    // saved alarms, the table ends with no clock events at all.
                    db.delete(EVENT_TABLE, "eventtype = ?", new String[]{String.valueOf(EVENT_TYPE_CLOCK)});
                    for (ContentValues row : rows) {
                        db.insert(EVENT_TABLE, null, row);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

    /**
     * Both title and remark take the alarm's remark. starttime is the millisecond time
     * getAlarmTime returns for a Calendar set to now, and updatetime is refreshed on every call.
     */
    private static ContentValues toValues(Alarm alarm) {
        ContentValues values = new ContentValues();
        values.put("eventtype", EVENT_TYPE_CLOCK);
        values.put("followid", alarm.getId());
        values.put("title", alarm.getRemark());
        values.put("remark", alarm.getRemark());
        values.put("starttime", alarm.getAlarmTime(Calendar.getInstance()).getTimeInMillis());
        values.put("updatetime", System.currentTimeMillis());
        return values;
    }
}
