package com.eldeno.clock.starclock.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.utils.Logger;

import org.litepal.LitePal;

import java.util.Calendar;
import java.util.List;

/**
 * Keeps one calendar event (event type 9, follow id = alarm id) per alarm in the calendar's
 * provider, so the calendar lists the alarms among its reminders. Callers run it off the main
 * thread and tell the calendar's ClockReceiver afterwards.
 */
public class AlarmEventRepository {
    private static final String TAG = "AlarmEventRepository";
    static final Uri EVENT_URI = Uri.parse("content://com.alvonix.star.calendar.provider/eventItem");
    static final int EVENT_TYPE_CLOCK = 9;

    private final ContentResolver resolver = StarClockApplication.sContext.getContentResolver();

    public void insert(Alarm alarm) {
        try {
            resolver.insert(EVENT_URI, toValues(alarm));
        } catch (Exception e) {
            Logger.e(TAG, "insert event failed: " + e.getMessage());
        }
    }

    public void update(Alarm alarm) {
        try {
            int rows = resolver.update(EVENT_URI, toValues(alarm), "event_type = ? and follow_id = ?",
                    new String[]{String.valueOf(EVENT_TYPE_CLOCK), String.valueOf(alarm.getId())});
            if (rows == 0) {
                resolver.insert(EVENT_URI, toValues(alarm));
            }
        } catch (Exception e) {
            Logger.e(TAG, "update event failed: " + e.getMessage());
        }
    }

    public void delete(int alarmId) {
        try {
            resolver.delete(EVENT_URI, "event_type = ? and follow_id = ?",
                    new String[]{String.valueOf(EVENT_TYPE_CLOCK), String.valueOf(alarmId)});
        } catch (Exception e) {
            Logger.e(TAG, "delete event failed: " + e.getMessage());
        }
    }

    public void deleteEvent(Alarm alarm) {
        delete(alarm.getId());
    }

    /**
     * Replaces the clock events with one for each saved alarm.
     */
    public void syncClockEvents() {
        List<Alarm> alarms = LitePal.findAll(Alarm.class);
        try {
            resolver.delete(EVENT_URI, "event_type = ?", new String[]{String.valueOf(EVENT_TYPE_CLOCK)});
            for (Alarm alarm : alarms) {
                resolver.insert(EVENT_URI, toValues(alarm));
            }
        } catch (Exception e) {
            Logger.e(TAG, "sync events failed: " + e.getMessage());
        }
    }

    private ContentValues toValues(Alarm alarm) {
        ContentValues values = new ContentValues();
        values.put("event_type", EVENT_TYPE_CLOCK);
        values.put("follow_id", alarm.getId());
        values.put("title", alarm.getRemark());
        values.put("start_time", alarm.getAlarmTime(Calendar.getInstance()).getTimeInMillis());
        values.put("enable", alarm.isEnable() ? 1 : 0);
        return values;
    }
}
