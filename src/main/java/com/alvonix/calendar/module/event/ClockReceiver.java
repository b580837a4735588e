/*
 * Relays one specific broadcast action onto the default EventBus as an AlarmEntry(-1, 4) so
 * subscribers can react.
 */
package com.alvonix.calendar.module.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

public class ClockReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFY_CLOCK_EVENT =
            "com.alvonix.calendar.action.NOTIFY_CLOCK_EVENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored.
        if (intent != null && ACTION_NOTIFY_CLOCK_EVENT.equals(intent.getAction())) {
            EventBus.getDefault().post(new AlarmEntry(-1, 4));
        }
    }
}
