/*
 * Handles every alarm broadcast that AlarmStateManager schedules and tells the three kinds apart
 * by their extras. A shutdown trigger is passed on as a SHUT_DOWN_ACTION broadcast that carries
 * the alarm id. A regular or snooze trigger opens KeyguardAlertActivity and then schedules the
 * alarm's next occurrence. A trigger that no longer matches the stored alarm is dropped or only
 * rescheduled.
 */
package com.eldeno.clock.starclock.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.ui.KeyguardAlertActivity;
import com.eldeno.clock.starclock.utils.Logger;

import java.util.Calendar;

import org.litepal.LitePal;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i("AlarmReceiver", "alarm manager trigger");
        // 0 is the fallback when the extra is missing and means no alarm, so such a broadcast does
        // nothing.
        int alarmId = intent.getIntExtra("alarm_id", 0);
        if (alarmId != 0) {
            if (intent.getBooleanExtra("alarm_shutdown", false)) {
                Logger.i("AlarmReceiver", "send close alarm page intent");
                Intent alarmPage = new Intent();
                alarmPage.putExtra("alarm_id", alarmId);
                alarmPage.setAction("com.alvonix.starclock.SHUT_DOWN_ACTION");
                context.sendBroadcast(alarmPage);
            } else {
                boolean snooze = intent.getBooleanExtra("alarm_snooze", false);
                Logger.i("AlarmReceiver", "snooze = " + snooze);
                Alarm alarmToUpdate = LitePal.find(Alarm.class, alarmId);
                Calendar nowTime = Calendar.getInstance();
                // A regular trigger counts only if the alarm is still enabled and the current hour
                // and minute equal its stored time. A trigger that arrives after the alarm was
                // disabled or moved is only logged.
                if (!snooze && !(
                        alarmToUpdate.isEnable()
                                && nowTime.getTime().getMinutes() == alarmToUpdate.getMinute()
                                && nowTime.getTime().getHours() == alarmToUpdate.getHour())) {
                    Logger.i("AlarmReceiver", "onReceive 1");
                } else {
                    if (snooze) {
                        long snoozeTime = intent.getLongExtra("snooze_time", 0);
                        // Now is cut to the whole minute because registerSnoozeAlarm stored
                        // snooze_time the same way. A snooze set for 07:08:00.000 that fires at
                        // 07:08:05 matches and opens the page; one delivered at 07:09 does not
                        // match and only reschedules.
                        nowTime.set(Calendar.SECOND, 0);
                        nowTime.set(Calendar.MILLISECOND, 0);
                        Logger.i("AlarmReceiver", "send close alarm page intent");
                        if (snoozeTime != nowTime.getTimeInMillis()) {
                            AlarmStateManager.registerNextAlarm(context, alarmToUpdate);
                            Logger.i("AlarmReceiver", "onReceive 2");
                            return;
                        }
                    }
                    // A regular trigger carries no count extra, so the page gets the default of 1;
                    // a snooze trigger passes on the count it was built with.
                    openAlarmPage(context, alarmId, intent.getIntExtra("alarm_no_action_count", 1));
                    AlarmStateManager.registerNextAlarm(context, alarmToUpdate);
                }
            }

        }
    }

    public void openAlarmPage(Context context, int alarmId, int noActionCount) {
        Logger.i("AlarmReceiver", "open alarm page");
        Intent alarmPage = new Intent(context, KeyguardAlertActivity.class);
        alarmPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alarmPage.putExtra("alarm_id", alarmId);
        alarmPage.putExtra("alarm_no_action_count", noActionCount);
        context.startActivity(alarmPage);
    }
}
