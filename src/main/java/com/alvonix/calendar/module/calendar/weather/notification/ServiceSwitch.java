/*
 * Decides whether a weather notification may be shown, based on the last operation time stored in
 * seconds, and always runs the time-based cleanup of active notifications.
 */
package com.alvonix.calendar.module.calendar.weather.notification;

import android.util.Log;

import com.alvonix.calendar.util.SharedPrefs;

public class ServiceSwitch {

	/** returns whether the last notification operation is older than the expire time; expired notifications are cleaned either way */
	public static boolean checkOutOfTimeAndCleanNotifications2(String TAG) {
		
		boolean needShow = true;

		long lastOperationTime = SharedPrefs.getLong(
				"last_notification_operation_time", 0L);
		// use seconds
		long currentTimeStamp = System.currentTimeMillis() / 1000;
		// needShow becomes false only when the last operation was 1 to 7199 seconds ago. A zero
		// difference, a stored time in the future, or a missing value (0) keeps it true.
		if (lastOperationTime > 0
				&& (currentTimeStamp - lastOperationTime < NotificationConstants.expireTimeSeconds)
				&& (currentTimeStamp - lastOperationTime) > 0) {
			needShow = false;
		}

		// Runs whatever the result, so expired notifications are cleared even when a new one is
		// allowed.
		cleanExpiredNotifications();

		Log.i(TAG, "checkOutOfTimeAndCleanNotifications() -->> currentTime - lastTime = "
				+ (currentTimeStamp - lastOperationTime) + " flag = " + needShow);
		return needShow;
	}
	
	private static void cleanExpiredNotifications() {
		NotificationHelper.getInstance().tryCleanNotificationsByExpireTime2();
	}
}
