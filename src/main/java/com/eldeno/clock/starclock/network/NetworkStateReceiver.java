/*
 * Android broadcast receiver that keeps a wasConnected flag starting at false. Its onReceive
 * leaves both the intent and that flag untouched.
 */
package com.eldeno.clock.starclock.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStateReceiver extends BroadcastReceiver {

    private boolean wasConnected = false;
    private static final String TAG = NetworkStateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
