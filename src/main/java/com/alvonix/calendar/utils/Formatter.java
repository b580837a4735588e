/*
 * Formats Calendar, millisecond and Date values through the single Date overload, and converts
 * date strings from one pattern to another.
 */
package com.alvonix.calendar.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Formatter {

    public static String format(Calendar time, String pattern) {
        return format(time.getTime(), pattern);
    }

    public static String format(long time, String pattern) {
        return format(new Date(time), pattern);
    }

    public static String format(Date time, String pattern) {
        // A null or empty pattern falls back to yyyy-MM-dd. For example, 2 Feb 2018 becomes
        // "2018-02-02".
        String patternStr = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd" : pattern;
        SimpleDateFormat outputFormat = new SimpleDateFormat(patternStr);
        return outputFormat.format(time);
    }

    /**
     * Parses with srcPattern, then formats with dstPattern. For example, "2018-02-02" with
     * "yyyy-MM-dd" to "M/d" gives "2/2". Text that does not parse returns "".
     */
    public static String format(String timeStr, String srcPattern, String dstPattern) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(srcPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(dstPattern);
        try {
            Date time = inputFormat.parse(timeStr);
            return outputFormat.format(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
