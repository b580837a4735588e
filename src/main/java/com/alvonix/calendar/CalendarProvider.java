/*
 * FileProvider subclass that adds no behavior of its own.
 */
package com.alvonix.calendar;

import android.support.v4.content.FileProvider;

public class CalendarProvider extends FileProvider {

}
