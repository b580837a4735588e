/*
 * Schedules and cancels alarm broadcasts to AlarmReceiver through the system AlarmManager. Each
 * alarm has one PendingIntent slot, keyed by its id. The regular, snooze and shutdown intents
 * differ only in their extras, so the one built last overwrites the extras under
 * FLAG_UPDATE_CURRENT, and a new setAlarm replaces the earlier trigger. registerNextAlarm decides
 * whether an alarm has a future occurrence and then calls registerAlarm, which asks the Alarm for
 * its trigger time and passes it to setAlarm.
 */
package com.eldeno.clock.starclock.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.utils.Logger;

import java.util.Calendar;

public class AlarmStateManager {

    public static void cancelAlarm(Context context, Alarm alarm) {
        // The AlarmManager comes from the application context; the context passed in is used only
        // to build the intent.
        AlarmManager am = (AlarmManager) StarClockApplication.sContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(createAlarmIntent(context, alarm));
    }

    public static void registerAlarm(Context context, Alarm alarm) {
        PendingIntent pendingIntent = createAlarmIntent(context, alarm);
        // The Alarm computes its own trigger time from the current time. For work-schedule and
        // medical alarms that hour and minute are written back and saved, so the stored fields
        // follow the next occurrence.
        Calendar registerTime = alarm.getAlarmTime(Calendar.getInstance());
        if (alarm.getType() == Alarm.TYPE_WORK_SCHEDULE || alarm.getType() == Alarm.TYPE_MEDICAL) {
            alarm.setHour(registerTime.get(Calendar.HOUR_OF_DAY));
            alarm.setMinute(registerTime.get(Calendar.MINUTE));
            alarm.save();
        }
        Logger.d("AlarmStateManager", "testTime registerAlarm alarm time is " + registerTime.getTime().toString());
        Logger.d("AlarmStateManager", "testTime registerAlarm alarm Hour = " + alarm.getHour() + "; Minute = " + alarm.getMinute());
        setAlarm(registerTime.getTimeInMillis(), pendingIntent);
    }

    /**
     * set the next sleep or work time according to the weekday int
     */
    public static void registerNextAlarm(Context context, Alarm alarm) {
        Logger.d("AlarmStateManager", "testTime start register next alarm time");
        if (alarm.getType() == Alarm.TYPE_WORK_SCHEDULE) {
            String workAlarmString = alarm.getWorkAlarmContent();
            if (workAlarmString == null) return;
            // entries are "flags:hour:minute", one per day starting at the work start time
            String[] workContents = workAlarmString.split(",");
            boolean have = false;
            Calendar calendar = Calendar.getInstance(); //保存计算结果的变量
            Calendar now = Calendar.getInstance();
            calendar.setTimeInMillis(alarm.getWorkStartTime());
            for (int i = 0; i < workContents.length; i++) {
                String[] workContent = workContents[i].split(":");
                // Only bit 0 of the flags marks a day as on: flags 3 counts as on and 2 as off.
                int weekday = Integer.parseInt(workContent[0]) & 1;
                // A skipped day advances calendar, so the next entry is matched against the
                // following date.
                if (weekday == 0) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    continue;
                }
                int hour = Integer.parseInt(workContent[1]);
                int minute = Integer.parseInt(workContent[2]);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                // Worked case: start on Monday, entries 1:8:0,0:0:0,1:9:30, now Monday 10:00.
                // Monday 08:00 is past, so calendar moves to Tuesday. Tuesday is off, so it moves
                // to Wednesday. Wednesday 09:30 is ahead, so have becomes true. The date found
                // only proves that a future entry exists; registerAlarm still takes the time from
                // the Alarm.
                if (calendar.getTimeInMillis() > now.getTimeInMillis()) {
                    have = true;
                    break;
                } else {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
            }
            // When every entry is off or already past, nothing is scheduled.
            if (!have) return;
        } else if (alarm.getType() == Alarm.TYPE_CUSTOM || alarm.getType() == Alarm.TYPE_MORNING_CALL) {
            if (alarm.getDay_of_week() == 0 || alarm.getDay_of_week() == -3) {
                return;
            }
        }
        Logger.d("AlarmStateManager", "testTime end register next alarm time");

        registerAlarm(context, alarm);
    }

    public static void scheduleAutoClose(Context context, Alarm alarm) {
        // 300000 ms is five minutes. The shutdown broadcast then makes AlarmReceiver send the
        // close-page action. It uses the alarm's shared slot, so it replaces any pending regular
        // or snooze trigger for the same id.
        long triggerTime = 300000L + System.currentTimeMillis();
        PendingIntent autoCloseIntent = createShutdownIntent(context, alarm);
        setAlarm(triggerTime, autoCloseIntent);
    }

    public static void registerSnoozeAlarm(Context context, Alarm alarm, int noActionCount, int snoozeValue) {
        Logger.d("AlarmStateManager", "testTime registerSnoozeAlarm snoozeValue = " + snoozeValue + ";count = " + noActionCount);

        Calendar alarmTime = Calendar.getInstance();
        // Seconds and milliseconds are zeroed before the minutes are added, so now at 07:03:42
        // with snoozeValue 5 gives 07:08:00.000. AlarmReceiver compares against this exact value.
        alarmTime.set(Calendar.SECOND, 0);
        alarmTime.set(Calendar.MILLISECOND, 0);
        alarmTime.add(Calendar.MINUTE, snoozeValue);
        long snoozeTime = alarmTime.getTimeInMillis();
        PendingIntent snoozeIntent = createSnoozeIntent(context, alarm, snoozeTime, noActionCount);
        setAlarm(snoozeTime, snoozeIntent);
    }

    public static void setAlarm(long triggerTime, PendingIntent pendingIntent) {
        AlarmManager am = (AlarmManager) StarClockApplication.sContext.getSystemService(Context.ALARM_SERVICE);
        // From API 23 the alarm also fires during Doze, from API 19 it is exact, and older
        // releases use set, which is exact on those releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    triggerTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP,
                    triggerTime, pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    public static PendingIntent createAlarmIntent(Context context, Alarm alarm) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarm_id", alarm.getId());
        // The alarm id is the request code, so each alarm owns one slot. FLAG_UPDATE_CURRENT keeps
        // that slot and swaps in these extras, which is why cancelAlarm can rebuild this intent to
        // cancel whatever trigger is pending.
        return PendingIntent.getBroadcast(context, alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createSnoozeIntent(Context context, Alarm alarm, long snoozeTime, int noActionCount) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarm_id", alarm.getId());
        intent.putExtra("alarm_snooze", true);
        intent.putExtra("snooze_time", snoozeTime);
        intent.putExtra("alarm_no_action_count", noActionCount);
        return PendingIntent.getBroadcast(context, alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createShutdownIntent(Context context, Alarm alarm) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarm_id", alarm.getId());
        intent.putExtra("alarm_shutdown", true);
        return PendingIntent.getBroadcast(context, alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
