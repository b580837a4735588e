package com.alvonix.calendar.module.calendar.weather;

import android.support.v4.content.FileProvider;

/**
 * Uses FileProvider's behavior unchanged under a weather-specific class name.
 */
public class WeatherFileProvider extends FileProvider {

}
