/*
 * Runs one background pass that first migrates stored settings and then re-registers alarms for
 * stored events. For events of type 5, migration copies the category id of the matching Followable
 * into the event's follow type. For older stored versions it also resets the holiday version, then
 * saves the live LitePal database version. Alarm processing loads events of ten types, deletes
 * events whose alarms are long past, skips done or ended ones, and hands each of the rest to a
 * scheduler chosen by event type. updateAlarmTime and updateBirthdayAlarm compute a time, register
 * it and write it back to the event.
 */
package com.alvonix.calendar;

import android.text.TextUtils;
import android.util.Log;

import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.calendar.CalendarDataManager;
import com.alvonix.calendar.module.event.AlarmRegister;
import com.alvonix.calendar.util.EventHelper;
import com.alvonix.calendar.util.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;

public class AlarmUpdateThread extends Thread {
    /**
     * One day in milliseconds, 86,400,000; sixty of these (5,184,000,000 ms) is the age past which
     * some events are deleted below.
     */
    private static final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;
    /**
     * SharedPrefs key for the database version last migrated to; migrateDatabase compares it with
     * 10 and 14 and then overwrites it.
     */
    private static final String DB_VERSION_KEY = "db_version";

    @Override
    public void run() {
        try {
            // Both steps share one try, so an exception escaping migrateDatabase also skips
            // processAlarms, and the pass ends with only a printed trace.
            migrateDatabase();
            processAlarms();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processAlarms() {
        // Only events whose type is one of these ten values get any pruning or scheduling in this
        // pass.
        List<Event> events = EventDao.findEventsByTypes(
                0, 2, 3,
                4, 5, 6,
                8, 11, 12,
                13
        );
        if (events == null || events.size() <= 0) {
            return;
        }
        Iterator<Event> iterator = events.iterator();
        // The current time and the one-year-ago cutoff are taken once, so every event in the loop
        // is judged against the same moment.
        long now = Calendar.getInstance().getTimeInMillis();

        Calendar minusOneYearCalendar = Calendar.getInstance();
        minusOneYearCalendar.add(Calendar.YEAR, -1);

        while (iterator.hasNext()) {
            Event event = iterator.next();
            // Events with alarm definition type 0 are neither deleted nor rescheduled.
            if (event.getAlarmDefType() == 0) {
                continue;
            }
            // Type -1 events are never rescheduled here, only deleted once their custom alarm time
            // is more than 60 days old: an alarm 61 days ago is deleted, one 59 days ago is kept.
            if (event.getAlarmDefType() == -1) {
                if (event.getCustomAlarmTime().getTime() + ONE_DAY_MS * 60 < now) {
                    //超过60天删除
                    event.delete();
                }
                continue;
            } else if (event.getEventType() == 6) {
                // Events of type 6, the type App's SMS listener gives the events it creates, are
                // only pruned: deleted when their alarm time falls before the one-year-ago cutoff,
                // never rescheduled.
                long alarmTime = event.getCustomAlarmTime().getTime();
                if (alarmTime < minusOneYearCalendar.getTimeInMillis()) {
                    event.delete();
                }
                continue;
            } else if ((event.getAlarmDefType() == 11 ||
                    event.getAlarmDefType() == 10)
                    && (event.getEndTime().getTime() + ONE_DAY_MS * 60 < now)) {
                //超过60天删除
                event.delete();
            }

            // Skips events in state 1, events whose end time has passed, events whose custom alarm
            // time is after their end, and type 8. The 10/11 deletion above does not continue, but
            // an end time over 60 days ago is also before now, so such an event is skipped here.
            if (event.getState() == 1
                    || (event.getEndTime() != null
                    && event.getEndTime().before(Calendar.getInstance().getTime()))
                    || (event.getEndTime() != null && event.getCustomAlarmTime() != null
                    && event.getEndTime().before(event.getCustomAlarmTime()))
                    || event.getEventType() == 8) {
                continue;
            }
            // Type 2 goes to updateBirthdayAlarm; type 12 goes to the traffic alarm with its
            // interval passed as a string. Type 0 with a multi-alarm string schedules several
            // alarms, and every other event goes through updateAlarmTime.
            if (event.getEventType() == 2) {
                updateBirthdayAlarm(event);
            } else if (event.getEventType() == 12) {
                CalendarDataManager.getInstance().scheduleTrafficAlarm(event, event.getInterval() + "");
            } else if (event.getEventType() == 0 &&
                    !TextUtils.isEmpty(event.getMultiAlarmStr())) {
                EventHelper.scheduleMultiAlarm(event);
            } else {
                updateAlarmTime(event);
            }
        }
    }

    /**
     * The alarm time is the stored custom time if there is one, else the start time moved by
     * AlarmRegister.applyAlarmOffset; the alarm is registered only when isWithinRepeatRange
     * accepts that time.
     */
    private void updateAlarmTime(Event event) {
        long now = Calendar.getInstance().getTimeInMillis();
        Calendar calendar = Calendar.getInstance();
        if (event.getCustomAlarmTime() == null) {
            calendar.setTime(event.getStartTime());
            AlarmRegister.applyAlarmOffset(calendar, event);
        } else {
            calendar.setTime(event.getCustomAlarmTime());
        }

        if (AlarmRegister.isWithinRepeatRange(calendar, event)) {
            AlarmRegister.setAlarm(App.instance, calendar, event);
        }
        // Saved even when no alarm was set, so later passes take the custom-time branch instead of
        // recomputing from the start time.
        event.setCustomAlarmTime(calendar.getTime());
        // LitePal update(id) writes the changed fields to this event's row.
        event.update(event.getId());
        Log.d("Alarm", "AlarmUpdateService -- set custom time :" +
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime()) +
                ", event=" + event.getId());
    }

    /**
     * Starts from the start time, lets the event adjust its alarm type, and moves the calendar
     * with advanceToMatchingYear. The alarm is then registered without a range check and the
     * result is saved as the custom alarm time.
     */
    private void updateBirthdayAlarm(Event event) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(event.getStartTime());
        event.changeBirthdayAlarmType();
        AlarmRegister.advanceToMatchingYear(calendar, event);
        AlarmRegister.setAlarm(App.instance, calendar, event);
        event.setCustomAlarmTime(calendar.getTime());
        event.update(event.getId());
        Log.d("Alarm", "AlarmUpdateService -- set birthday custom time :" +
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime()) +
                ", event=" + event.getId());
    }

    /**
     * A fresh install reads 0 and runs both steps. Because the live version is stored at the end,
     * each step runs once per upgrade past its threshold: a stored 12 with database version 15
     * runs only the holiday reset and stores 15.
     */
    private void migrateDatabase() {
        int dbVersion = SharedPrefs.getInt(DB_VERSION_KEY, 0);
        if (dbVersion < 10) {
            List<Event> existFollowEvent;
            try {
                // For each type-5 event, the first Followable with the same followId supplies the
                // category id saved as its follow type; events with no match stay unchanged.
                existFollowEvent = LitePal.where("eventType = ?", String.valueOf(5))
                        .find(Event.class);
                for (Event event : existFollowEvent) {
                    List<Followable> follow = LitePal.where("followId = ?", String
                            .valueOf(event.getFollowId())).find(Followable.class);
                    if (!follow.isEmpty()) {
                        Followable f = follow.get(0);
                        event.setFollowType(f.getCategoryId());
                        EventDao.updateEventAndNotify(event);
                    }
                }
            } catch (Exception e) {
                // The failure is only printed and the stored version is still advanced below, so
                // this step is not retried on later starts.
                e.printStackTrace();
            }
        }

        if (dbVersion < 14) {
            // reset holiday data version
            SharedPrefs.put("holiday_version", 0L);
        }

        SharedPrefs.put(DB_VERSION_KEY, LitePal.getDatabase().getVersion());
    }
}
