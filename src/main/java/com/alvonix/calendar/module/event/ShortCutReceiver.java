/*
 * Responds to any broadcast by logging a debug message under the ShortCut tag and doing nothing
 * else.
 */
package com.alvonix.calendar.module.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvonix.calendar.util.AppLog;

public class ShortCutReceiver extends BroadcastReceiver {
    private static final String TAG = "ShortCut";
    @Override
    public void onReceive(Context context, Intent intent) {

        AppLog.logDebugWithTag(TAG, "add shortcut success");
    }
}
