/*
 * Broadcast receiver whose onReceive ignores every intent it gets.
 */
package com.alvonix.calendar.module.step;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProcessLifeReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
  }
}
