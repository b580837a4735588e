/*
 * Rebuilds the AlarmManager entry of every enabled alarm whenever this receiver gets a broadcast,
 * whatever its action. It reads the enabled alarms from LitePal and hands each one to
 * AlarmStateManager, through either registerAlarm or registerNextAlarm.
 */
package com.eldeno.clock.starclock.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.utils.Logger;

import java.util.List;

import org.litepal.LitePal;

public class AlarmInitReceiver extends BroadcastReceiver {

    public static final String TAG = AlarmInitReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "receive action " + intent.getAction());
        // LitePal binds the 1 as a string to the placeholder, so only rows whose enable column is
        // 1 are rescheduled and disabled alarms stay unset.
        List<Alarm> alarms = LitePal.where("enable = ?", String.valueOf(1)).find(Alarm.class);
        Logger.i(TAG, alarms.size() + "items to be update");
        for (Alarm alarm : alarms) {
            // registerNextAlarm skips one-off alarms (day_of_week 0 or -3), so one still ahead is
            // set here as the editor sets it.
            if ((alarm.getType() == Alarm.TYPE_CUSTOM || alarm.getType() == Alarm.TYPE_MORNING_CALL)
                    && alarm.isEnableWithTime()
                    && (alarm.getDay_of_week() == 0 || alarm.getDay_of_week() == -3)) {
                AlarmStateManager.registerAlarm(context, alarm);
            } else {
                AlarmStateManager.registerNextAlarm(context, alarm);
            }
        }
    }
}
