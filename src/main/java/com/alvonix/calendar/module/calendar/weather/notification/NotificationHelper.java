/*
 * Posts weather notifications through one lazily created helper, and later cancels them using the
 * extras stored on each one. showNotification puts the app name in place of a placeholder in the
 * title and content, and picks the alert screen or the home screen as the tap target. It builds
 * the notification with the event module's builder, merges the caller's extras with "level",
 * "timeStamp" and "currentTimeStamp", and posts it under notifyId. Each cleanup method reads the
 * active notifications and their extras back, and cancels by the id that getNotificationId derives
 * from "level". A cancel only takes effect where the notification was posted with that same
 * derived id as notifyId.
 */
package com.alvonix.calendar.module.calendar.weather.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.module.calendar.weather.home.WeatherAlertActivity;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.module.calendar.weather.home.WeatherHomeActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class NotificationHelper {

	private static final String TAG = "WeatherNotification";

	/**
	 * Set on the first getInstance call and shared by every caller after that.
	 */
	private static NotificationHelper instance;
	/**
	 * Fetched once from App.instance in the constructor, and used for every post, query and cancel
	 * here.
	 */
	private NotificationManager notificationManager;

	public static NotificationHelper getInstance() {
		if (instance == null) {
			// Checks again while holding the class lock, so that two threads racing on first use
			// do not both build an instance.
			synchronized (NotificationHelper.class) {
				if (instance == null) {
					instance = new NotificationHelper();
				}
			}
		}
		return instance;
	}

	private NotificationHelper() {
		notificationManager = (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from Android O on. The channel id is the package name
		// and the channel name is the app's name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String packageName = App.instance.getPackageName();
			String appName = App.instance.getString(R.string.app_name);
			NotificationChannel channel = new NotificationChannel(packageName, appName, NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * Passes a null AlertDTO, so an alert notification posted through this overload carries no
	 * "alertInfo" extra.
	 */
	public void showNotification(final String title, final String content, final long timeStamp, int level, int notifyId, Bundle extras) {
		showNotification(title, content, timeStamp, level, notifyId, extras, null);
	}

	public void showNotification(String title, String content, long timeStamp, int level, int notifyId, Bundle extras, WeatherDetailDTO.AlertDTO alertDTO) {
		// Replaces the longer "eui天气" before "eui" because the longer text contains the shorter
		// one. If "eui" ran first, "eui天气 rain" would become the app name followed by "天气 rain",
		// instead of the app name followed by " rain".
		if (!TextUtils.isEmpty(title) && (title.contains("eui天气") || title.contains("eui"))) {
			if (title.contains("eui天气")) {
				title = title.replaceAll("eui天气", App.instance.getResources().getString(R.string.app_name));
			}
			if (title.contains("eui")) {
				title = title.replaceAll("eui", App.instance.getResources().getString(R.string.app_name));
			}
		}
		// Same two-step replacement as for the title, in the same order and for the same reason.
		if (!TextUtils.isEmpty(content) && (content.contains("eui天气") || content.contains("eui"))) {
			if (content.contains("eui天气")) {
				content = content.replaceAll("eui天气", App.instance.getResources().getString(R.string.app_name));
			}
			if (content.contains("eui")) {
				content = content.replaceAll("eui", App.instance.getResources().getString(R.string.app_name));
			}
		}

		Intent intentStart;
		// True only when extras exist and "isAlert" equals alertFlag (100). A missing key reads as
		// -1, so that notification opens the home screen.
		boolean isAlert = extras != null && extras.getInt("isAlert", -1) == NotificationConstants.alertFlag;
		if (isAlert) {
			intentStart = new Intent(App.instance, WeatherAlertActivity.class);
			// Forwards the caller's "index", or -1 when it is absent. The city index is always 0.
			intentStart.putExtra("index", extras.getInt("index", -1));
			intentStart.putExtra("cityIndex", 0);
			if (alertDTO != null) {
				intentStart.putExtra("alertInfo", alertDTO);
			}
		} else {
			intentStart = new Intent(App.instance, WeatherHomeActivity.class);
			intentStart.putExtra("from", 2);
		}
		intentStart.putExtra("isFrom", "push");
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
		// context rather than from an activity.
		intentStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code notifyId with FLAG_UPDATE_CURRENT gives each notification id its own
		// PendingIntent whose extras are replaced by the latest call for that id.
		PendingIntent pendingIntent = PendingIntent.getActivity(App.instance, notifyId,
				intentStart, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification;
		// Both builders are static methods of the event module's NotificationHelper, a different
		// class with the same name. Android O and later use buildNotification, and older versions
		// use buildCompatNotification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notification = com.alvonix.calendar.module.event.NotificationHelper.buildNotification(App.instance, title, content, pendingIntent).build();
		} else {
			notification = com.alvonix.calendar.module.event.NotificationHelper.buildCompatNotification(App.instance, title, content, pendingIntent).build();
		}
		// Reuses the builder's own extras when present, so its entries are kept. The caller's
		// extras then overwrite matching keys, and the three puts below come last, so the caller
		// cannot override "level" or the timestamps.
		Bundle tmpExtras;
		if (notification.extras != null) {
			tmpExtras = notification.extras;
		} else {
			tmpExtras = new Bundle();
		}
		if (extras != null) {
			tmpExtras.putAll(extras);
		}
		tmpExtras.putInt("level", level);
		tmpExtras.putLong("timeStamp", timeStamp);
		// The posting time in milliseconds. cleanNotificationsByDay and
		// tryCleanNotificationsByExpireTime2 read it, while "timeStamp" only holds the caller's
		// value.
		tmpExtras.putLong("currentTimeStamp", System.currentTimeMillis());
		notification.extras = tmpExtras;

		// Posting again with the same notifyId replaces the notification already shown under that
		// id.
		notificationManager.notify(notifyId, notification);
		EventTracker.with("WeatherPushExp", TrackingConstants.EventTypeNames.EXPOSE).send();
	}

	/**
	 * Draws the launcher drawable onto a bitmap at its intrinsic size and uses that bitmap as the
	 * large icon. The bitmap is ARGB_8888 unless the drawable reports itself opaque. The drawable
	 * needs a positive intrinsic size, or createBitmap throws.
	 */
	private void applyIcons(Notification.Builder remoteViews, Context context) {
		android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(R.mipmap.alvonix_springfestival_launcher_square);
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				drawable.getOpacity() != android.graphics.PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		remoteViews.setLargeIcon(bitmap);

		remoteViews.setSmallIcon(R.drawable.weather_statusbar_icon);
	}

	/**
	 * Cancels each active notification whose "currentTimeStamp" falls on a different day of the
	 * month from day. For example, one posted on the 3rd is cancelled when day is 4. Only the day
	 * of the month is compared, so one posted on the 4th of an earlier month is kept. A missing
	 * timestamp reads as 0, the epoch date in the device time zone.
	 */
	public void cleanNotificationsByDay(int day) {
		StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
		if (notifications != null) {
			Log.i(TAG, "tryCleanOutTimeNotificationsByDay() -->> notifications.length = " + notifications.length + " currentDay = " + day);
		}
		if (notifications != null && notifications.length > 0) {

			for (int i = notifications.length - 1; i >= 0; i--) {
				StatusBarNotification notification = notifications[i];
				Notification notificationObj = notification.getNotification();
				Bundle extras = notificationObj.extras;
				if (extras != null) {
					long notifyTimeStamp = extras.getLong("currentTimeStamp");
					// "level" reads as 0 when absent, so such a notification is cancelled under
					// getNotificationId(0).
					int level = extras.getInt("level");
					Date tmpDate = new Date(notifyTimeStamp);
					GregorianCalendar gc = new GregorianCalendar();
					gc.setTime(tmpDate);
					int notifyDay = gc.get(GregorianCalendar.DAY_OF_MONTH);

					if (notifyDay != day) {
						Log.i(TAG, "tryCleanOutTimeNotificationsByDay() -->> notifyDay = " + notifyDay 
								+ " level = " + level + " ");
						//dismiss the old title notification
						notificationManager.cancel(getNotificationId(level));
					}
				}
			}
		}
	}

	/**
	 * The id is the String hash of the level followed by "_notify", for example "3_notify" for
	 * level 3. The same level always maps to the same id.
	 */
	private int getNotificationId(int level) {
		return (level + "_notify").hashCode();
	}

	/**
	 * Returns the "level" of each active notification that has extras, in the order the system
	 * returns them. Duplicates are kept, 0 stands in for a missing level, and the list is empty
	 * when nothing is showing.
	 */
	public List<Integer> getAlreadyNotificationsLevel2() {
		List<Integer> result = new ArrayList<Integer>();
		StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
		if (notifications != null) {
			Log.i(TAG, "getAlreadyNotificationsLevel() -->> notifications.length = " + notifications.length);
		}
		if (notifications != null && notifications.length > 0) {

			for (int i = 0; i < notifications.length; i++) {
				StatusBarNotification notification = notifications[i];
				Notification notificationObj = notification.getNotification();
				Bundle extras = notificationObj.extras;
				if (extras != null) {
					int level = extras.getInt("level");
					result.add(level);
				}
			}
		}
		return result;
	}

	/**
	 * Cancels the level-derived id of every active notification of this app that has extras,
	 * whatever its level or id string.
	 */
	public void removeAllNotifications2() {
		StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
		if (notifications != null) {
			Log.i(TAG, "removeAllNotifications() -->> notifications.length = " + notifications.length);
		}
		if (notifications != null && notifications.length > 0) {

			for (int i = notifications.length - 1; i >= 0; i--) {
				StatusBarNotification notification = notifications[i];
				Notification notificationObj = notification.getNotification();
				Bundle extras = notificationObj.extras;
				if (extras != null) {
					int level = extras.getInt("level");
					Log.i(TAG, "removeAllNotifications() -->> level = " + level);
					//dismiss the old title notification
					notificationManager.cancel(getNotificationId(level));
				}
			}
		}
	}

	/**
	 * Every notification with the same level maps to the same id, so a single cancel covers them
	 * all. Any repeated cancel for later matches has no further effect.
	 */
	public void removeLevelNotification2(int removedLevel) {
		StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
		if (notifications != null) {
			Log.i(TAG, "removeLevelNotification() -->> notifications.length = " + notifications.length + " level = " + removedLevel);
		}
		if (notifications != null && notifications.length > 0) {
			
			for (int i = notifications.length - 1; i >= 0; i--) {
				StatusBarNotification notification = notifications[i];
				Notification notificationObj = notification.getNotification();
				Bundle extras = notificationObj.extras;
				if (extras != null) {
					int level = extras.getInt("level");
					if (removedLevel == level) {
						Log.i(TAG, "removeLevelNotification() -->> level = " + level);
						//dismiss the old title notification
						notificationManager.cancel(getNotificationId(level));
					}
				}
			}
		}
	}

	/**
	 * Matches on the "id_string" extra. A null idString matches nothing, so nothing is cancelled.
	 */
	public void removeIdStringNotification2(String idString) {
		StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
		if (notifications != null) {
			Log.i(TAG, "removeIdStringNotification() -->> notifications.length = " + notifications.length + " idString = " + idString);
		}
		if (notifications != null && notifications.length > 0) {

			for (int i = notifications.length - 1; i >= 0; i--) {
				StatusBarNotification notification = notifications[i];
				Notification notificationObj = notification.getNotification();
				Bundle extras = notificationObj.extras;
				if (extras != null) {
					int level = extras.getInt("level");
					String idStringTmp = extras.getString("id_string");
					if (idString != null && idString.equals(idStringTmp)) {
						Log.i(TAG, "removeIdStringNotification() -->> idString = " + idString);
						//dismiss the old title notification
						notificationManager.cancel(getNotificationId(level));
					}
				}
			}
		}
	}

	/**
	 * Needs a positive "currentTimeStamp" and a non-null id string. Morning and evening
	 * notifications are judged by the current hour alone, the six other known ids by their age,
	 * and any other id string is left alone.
	 */
	public void tryCleanNotificationsByExpireTime2() {
		StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
		if (notifications != null) {
			Log.i(TAG, "tryCleanNotificationsByExpireTime() -->> notifications.length = " + notifications.length);
		}
		if (notifications != null && notifications.length > 0) {

			for (int i = notifications.length - 1; i >= 0; i--) {
				StatusBarNotification notification = notifications[i];
				Notification notificationObj = notification.getNotification();
				Bundle extras = notificationObj.extras;
				if (extras != null) {
					int level = extras.getInt("level");
					String idStringTmp = extras.getString("id_string");
					long oldTimeStamp = extras.getLong("currentTimeStamp", -1);

					// Only the age-based branch sets this flag. The morning and evening branches
					// cancel directly.
					boolean needToCleanNotification = false;
					if (oldTimeStamp > 0 && idStringTmp != null) {

						if (idStringTmp.equals(NotificationConstants.morningId)) {
							int hourOfDay = getHourOfDay(System.currentTimeMillis());
							// A morning notification stays from 06:00 through 11:59. For example,
							// hour 5 or hour 12 cancels it, and hour 9 keeps it.
							if (hourOfDay < 6 || hourOfDay >= 12) {
								Log.i(TAG, "tryCleanNotificationsByExpireTime() -->> morning hour = " + hourOfDay
										+ " idStringTmp = " + idStringTmp);
								//dismiss the old title notification
								notificationManager.cancel(getNotificationId(level));
							}
						} else if (idStringTmp.equals(NotificationConstants.eveningId)) {
							int hourOfDay = getHourOfDay(System.currentTimeMillis());
							Log.i(TAG, "tryCleanNotificationsByExpireTime() -->> evening hour = " + hourOfDay
									+ " idStringTmp = " + idStringTmp);
							// An evening notification stays only from 18:00 through 23:59. For
							// example, hour 17 cancels it.
							if (hourOfDay < 18) {
								//dismiss the old title notification
								notificationManager.cancel(getNotificationId(level));
							}
						} else if (idStringTmp.equals(NotificationConstants.alertOneId)
								|| idStringTmp.equals(NotificationConstants.alertTwoId)
								|| idStringTmp.equals(NotificationConstants.aqiId)
								|| idStringTmp.equals(NotificationConstants.temperatureId)
								|| idStringTmp.equals(NotificationConstants.weatherConId)
								|| idStringTmp.equals(NotificationConstants.windId)) {

							long currentTimeStamp = System.currentTimeMillis();
							// The limit is 1000 * 7200 = 7,200,000 ms. At exactly 7,200,000 ms old
							// a notification is kept, and at 7,200,001 ms it is cancelled. A
							// posting time later than now, such as after the clock moved back,
							// never expires here.
							if (currentTimeStamp > oldTimeStamp && currentTimeStamp - oldTimeStamp > 1000 * NotificationConstants.expireTimeSeconds) {
								needToCleanNotification = true;
							}

							if (needToCleanNotification) {
								Log.i(TAG, "tryCleanNotificationsByExpireTime() -->> tmpTevel = " + level
										+ " idStringTmp = " + idStringTmp);
								//dismiss the old title notification
								notificationManager.cancel(getNotificationId(level));

							}
						}

					}
				}
			}
		}
	}

	/**
	 * Returns -1 when timeStamp is 0 or less. Otherwise it returns the hour from 0 to 23 in the
	 * device's default time zone.
	 */
	private int getHourOfDay(long timeStamp) {

		int hourOfDay = -1;
		if (timeStamp > 0) {
			Date date = new Date();
			date.setTime(timeStamp);
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(date);
			hourOfDay = gc.get(GregorianCalendar.HOUR_OF_DAY);
		}

		return hourOfDay;
	}
}
