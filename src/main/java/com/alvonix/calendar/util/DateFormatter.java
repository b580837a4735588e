/*
 * Builds date and time display strings from separate fields or a Calendar. Month arguments are
 * zero-based, as in Calendar.MONTH, and every formatter adds one.
 */
package com.alvonix.calendar.util;

import java.util.Calendar;

public class DateFormatter {

  /**
   * Values below 10 get one leading zero: 3 gives "03" and 42 gives "42".
   */
  public static String padTwo(int num) {
    return num < 10 ? "0" + num : num + "";
  }

  public static String formatDateTime(int year, int month, int day, int hour, int minute) {
    return year + "/" + (month + 1) + "/" + day + "/" + padTwo(hour) + ":" + padTwo(minute);
  }

  public static String formatDate(int year, int month, int day) {
    return year + "/" + (month + 1) + "/" + day;
  }

  public static String formatCalendar(Calendar cal) {
    return formatDateTime(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
        cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
  }

  public static String formatMonthDayTime(int month, int day, int hour, int minute) {
    // Every field is padded here, unlike formatDate: month 0, day 5, hour 9, minute 7 gives "01/05
    // 09:07".
    return padTwo(month + 1) + "/" + padTwo(day) + " " + padTwo(hour) + ":" + padTwo(minute);
  }

  public static String formatTime(int hour, int minute) {
    return padTwo(hour) + ":" + padTwo(minute);
  }
}
