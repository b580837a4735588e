/*
 * Shared constants for the weather notifications: the expiry window, the switch values and
 * defaults, the preference keys for the three switches, and the id strings that NotificationHelper
 * compares against each notification's "id_string" extra.
 */
package com.alvonix.calendar.module.calendar.weather.notification;

public class NotificationConstants {

	/**
	 * 2 * 60 * 60 = 7200 seconds. NotificationHelper multiplies it by 1000 to compare against
	 * millisecond timestamps, while ServiceSwitch compares it directly with seconds.
	 */
	public static final int expireTimeSeconds = 2 * 60 * 60; // seconds

	/**
	 * switch open or close values
	 */
	public static final int switchOn = 1;
	public static final int switchOff = 0;
	/**
	 * When the "isAlert" extra holds this value, NotificationHelper opens the alert screen instead
	 * of the home screen.
	 */
	public static final int alertFlag = 100;

	/**
	 * default switch status, open or close
	 */
	public static final boolean commonSwitchDefault = true;
	public static final boolean morningEveningSwitchDefault = false;
	public static final boolean alertSwitchDefault = true;
	/**
	 * switch keys
	 */
	public static final String commonSwitchKey = "key_common_weather_notifications_switch";
	public static final String morningEveningSwitchKey = "key_morning_and_night_weather_notifications_switch";
	public static final String extremeAlertSwitchKey = "key_extreme_weather_alerts_switch";

	/**
	 * id values
	 */
	public static final String alertOneId = "id_alert_one";
	public static final String alertTwoId = "id_alert_two";
	public static final String aqiId = "id_aqi";
	public static final String morningId = "id_morning";
	public static final String eveningId = "id_evening";
	public static final String temperatureId = "id_temperature";
	public static final String weatherConId = "id_weathercon";
	public static final String windId = "id_wind";
	
	/**
	 * Same text as the extra key that NotificationHelper reads to get a notification's id string.
	 */
	public static final String stringId = "id_string";
}
