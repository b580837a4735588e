/*
 * Formats epoch-millisecond times as text with a pattern the caller gives.
 */
package cn.com.xy.sms.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getTimeString(String format, long time) {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared between threads.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    public static String getCurrentTimeString(String format) {
        return getTimeString(format, System.currentTimeMillis());
    }
}
