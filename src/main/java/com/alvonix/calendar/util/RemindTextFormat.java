/*
 * Turns a reminder offset in minutes into display text built from string resources.
 * formatRemindTime picks the largest unit that fits: negative values, minutes, hours with optional
 * minutes, or whole days. formatRemindText uses that directly or switches to day-based wording
 * when ruleInDay is set, and formatRemindDays is used when the AppUtils device check returns true.
 * Every string is read through App.instance, so it must be set before any call.
 */
package com.alvonix.calendar.util;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;

public class RemindTextFormat {

    public static String formatRemindTime(int minutes) {
        if (minutes < 0) {
            // Negative input counts whole hours of the magnitude, because the unary minus applies
            // before the division; for example, -90 gives 90 / 60 = 1.
            return String.format(App.instance.getString(R.string.negative_minute), -minutes / 60);
        } else if (minutes < 60) {
            // 0 gives the at-the-time text; 1 to 59 print as minutes, for example 45.
            return minutes == 0
                    ? App.instance.getString(R.string.that_time_remind)
                    : String.format(App.instance.getString(R.string.some_minutes_left), minutes);
        } else if (minutes < 24 * 60) {
            // For example, 90 gives 1 hour and 30 minutes, while 120 has no remainder and uses the
            // hour-only text with 2.
            int hours = minutes / 60;
            int leftMinutes = minutes % 60;
            return leftMinutes == 0
                    ? String.format(App.instance.getString(R.string.some_hour_left), hours)
                    : String.format(App.instance.getString(R.string.some_hour_minutes_left), hours,
                    leftMinutes);
        } else {
            // Days truncate: 2000 gives 1 day and drops the remaining 560 minutes.
            int days = minutes / (24 * 60);
            return String.format(App.instance.getString(R.string.some_day_left), days);
        }
    }

    public static String formatRemindText(int minutes, boolean ruleInDay) {
        String remindText;
        if (!ruleInDay) {
            remindText = formatRemindTime(minutes);
        } else if (AppUtils.isHuawei()) {
            remindText = formatRemindDays(minutes);
        } else if (minutes < 0) {
            remindText = String.format(App.instance.getString(R.string.negative_minute), -minutes / 60);
        } else {

            // For example, 600 gives hours 10, days 0 and remainder 10, so the text gets 1 and 14.
            // 1500 gives hours 25, days 1 and remainder 1, so the text gets 2 and 23.
            int hours = minutes / 60;
            int days = hours / 24;
            int remainderHours = hours % 24;
            remindText = String.format(App.instance.getString(R.string.some_day_some_hour_before),
                    days + 1, 24 - remainderHours);
        }
        return remindText;
    }

    public static String formatRemindDays(int minutes) {
        // Below 1440 minutes, days is 0 and the negative-minute text is used with a fixed
        // argument; 2880 gives 2 with the day-before text.
        int days = minutes / (24 * 60);
        return days == 0
                ? String.format(App.instance.getString(R.string.negative_minute), 9)
                : String.format(App.instance.getString(R.string.some_day_before), days);
    }
}
