/*
 * Sets the new_star_clock preference to true when a broadcast carries an extra of that name; the
 * extra's value is ignored.
 */
package com.eldeno.clock.starclock.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldeno.clock.starclock.utils.Logger;
import com.eldeno.clock.starclock.utils.PrefUtils;

public class InitProcessReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i("", "init process receiver");
        if (intent.hasExtra("new_star_clock")) {
            PrefUtils.setBoolean("new_star_clock", true);
        }
    }
}
