/*
 * Handles any broadcast in the same way. It logs the action, or "null" when there is no intent,
 * and then launches WeatherNotificatonService with a fixed source label.
 */
package com.alvonix.calendar.module.calendar.weather.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WeatherNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("WeatherNotificaton", "WeatherNotificationReceiver() -->> onReceive() -->> action =  " + (intent != null ? intent.getAction() : "null"));

		WeatherNotificatonService.launch(context,  "weather_notification_receiver");
	}
}
