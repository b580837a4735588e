/*
 * Formats and parses dates and numbers using a shared set of SimpleDateFormat and DecimalFormat
 * patterns. The millisecond and Calendar entry points all lead into formatDate, which falls back
 * to yyyy-MM-dd for a null or empty pattern. Each call builds its own formatter, so no formatter
 * state is shared between calls or threads. Parse failures never throw: they print the stack trace
 * and return a fallback value.
 */
package com.alvonix.calendar.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils3 {

  /**
   * The CJK characters in these patterns are not SimpleDateFormat pattern letters, so they are
   * copied into the output as literal text. Only ASCII letters such as y, M, d, H and m are
   * fields.
   */
  public static final String FORMAT_DATE_DASH = "yyyy-MM-dd";
  public static final String FORMAT_DATE_CN = "yyyy年MM月dd日";
  public static final String FORMAT_DATE_SLASH = "yyyy/MM/dd";
  public static final String FORMAT_DATE_COMPACT = "yyyyMMdd";
  public static final String FORMAT_DATETIME_CN = "yyyy年MM月dd日 HH:mm";
  public static final String FORMAT_TIME = "HH:mm";
  public static final String FORMAT_DATETIME_SLASH = "yyyy/MM/dd/HH:mm";
  public static final String FORMAT_MONTH_DAY_TIME_SLASH = "MM/dd HH:mm";
  public static final String FORMAT_MONTH_DAY_CN = "MM月dd日";
  public static final String FORMAT_MONTH_DAY_CN_TIME = "MM月dd日 HH:mm";
  /**
   * A single M or d drops the leading zero, so month 3 and day 5 print as 3 and 5, while MM and dd
   * give 03 and 05.
   */
  public static final String FORMAT_DATE_SHORT = "yyyy-M-d";
  public static final String FORMAT_MONTH_DAY_TIME_DASH = "MM-dd HH:mm";
  public static final String FORMAT_DATETIME_DASH = "yyyy-MM-dd HH:mm";
  public static final String FORMAT_YEAR_MONTH_CN = "yyyy年MM月";
  public static final String FORMAT_MONTH_DAY_SHORT_CN = "M月d日";
  public static final String FORMAT_YEAR_MONTH_DAY_SHORT_CN =  "yyyy年M月d日";
  public static final String FORMAT_MONTH_DAY_DOT = "M.d";
  public static final String FORMAT_MONTH_DAY_CN_TIME_SHORT = "M月d日 HH:mm";
  /**
   * The last two constants are DecimalFormat patterns for formatDecimal, not date patterns: 1.5
   * formats as 1.5000 and 1.50.
   */
  public static final String FORMAT_DECIMAL_FOUR = "0.0000";
  public static final String FORMAT_DECIMAL_TWO = "0.00";

  private DateUtils3() {

  }

  public static String formatCalendar(Calendar calendar, String format) {
    return formatDate(calendar.getTime(), format);
  }

  /**
   * Same as formatTime and formatMillis; all three take epoch milliseconds.
   */
  public static String format(long timeMills, String format) {
    return formatMillis(timeMills, format);
  }

  public static String formatTime(long timeMills, String format) {
    return formatMillis(timeMills, format);
  }

  public static String formatMillis(long timeMills, String format) {
    return formatDate(new Date(timeMills), format);
  }

  /**
   * SimpleDateFormat built from a pattern alone uses the device's default locale and time zone.
   * The same millis can therefore print differently on devices set to different time zones.
   */
  public static String formatDate(Date date, String format) {
    if (TextUtils.isEmpty(format)) {
      format = FORMAT_DATE_DASH;
    }
    SimpleDateFormat dateFormat = new SimpleDateFormat(format);
    return dateFormat.format(date);
  }

  /**
   * Re-renders a date string from one pattern in another by parsing and then formatting, for
   * example turning a yyyyMMdd string into yyyy-MM-dd. Returns an empty string if date does not
   * match fromFormat. Parsing is lenient by default, so out-of-range fields roll over instead of
   * failing.
   */
  public static String convertDateFormat(String date, String fromFormat, String toFormat) {
    SimpleDateFormat sdf = new SimpleDateFormat(fromFormat);
    SimpleDateFormat sdf2 = new SimpleDateFormat(toFormat);
    String result;
    try {
      result = sdf2.format(sdf.parse(date));
    } catch (ParseException e) {
      e.printStackTrace();
      result = "";
    }
    return result;
  }

  /**
   * Groups digits in threes with the DecimalFormat pattern #,###. For example, 1234567 becomes
   * 1,234,567 where the default locale uses a comma separator. The int is first turned into a
   * Number by NumberFormat.parse of its own decimal text; if that parse fails, the plain digits
   * are returned.
   */
  public static String formatThousands(int money) {
    NumberFormat format = NumberFormat.getInstance();
    String mSum;
    try {
      mSum = new DecimalFormat("#,###").format(format.parse(String.valueOf(money)));
    } catch (ParseException e) {
      e.printStackTrace();
      mSum = String.valueOf(money);
    }
    return mSum;
  }

  /**
   * Rounds to the pattern's decimal places using DecimalFormat's default half-even rounding; for
   * example, 3.14159 with 0.00 gives 3.14, and 2 gives 2.00.
   */
  public static String formatDecimal(double value, String format) {
    DecimalFormat df = new DecimalFormat(format);
    return df.format(value);
  }

  /**
   * On a parse failure this returns the current time rather than null, so callers cannot tell a
   * bad string apart from now.
   */
  public static Date parseDate(String time, String format) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
    Date date;
    try {
      date = simpleDateFormat.parse(time);
    } catch (ParseException e) {
      e.printStackTrace();
      date = new Date();
    }
    return date;
  }

}
