/*
 * Declares an item that reports an integer notification level.
 */
package com.alvonix.calendar.module.calendar.weather.notification;

public interface NotificationItem {

	int getLevel();
}
