package com.alvonix.calendar.module.calendar.weather.home;

/**
 * Held by WeatherHomeFragment for its presenter; nothing is called on it.
 */
public interface WeatherHomeCallback {
}
