/*
 * Handles the close action of an alarm notification: it logs a close-click analytics event,
 * schedules the alarm's next occurrence and removes the notification.
 */
package com.eldeno.clock.starclock.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;

import org.litepal.LitePal;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventTracker.logEvent("SCNbRmlCloseClk", AnalyticsConstants.EventKey.CLOSE_CLICK)
                .send();
        int alarmId = intent.getIntExtra("alarm_id", 0);
        if (alarmId != 0) {
            Alarm alarm = LitePal.find(Alarm.class, alarmId);
            if (alarm != null) AlarmStateManager.registerNextAlarm(context, alarm);
            // The notification is cancelled by the alarm id, so it must have been posted under
            // that id. It is removed even when the alarm row no longer exists.
            NotificationManagerCompat.from(context).cancel(alarmId);
        }
    }
}
