/*
 * Finds the lunar festival name for a date string by matching the string's last four characters
 * against the first space-separated token of each entry in a string-array resource. The overload
 * without a Context always throws, so callers must pass one to reach the resources.
 */
package com.letv.shared.pim.lunar;

import android.content.Context;

import com.le.eui.support.widget.R;

import java.security.InvalidParameterException;

public class LunarFestival {
    public static String getLunarFestival(String nowChinaDate, Lunar aLunarCal) {
        throw new InvalidParameterException("Please Using getLunarFestival(Context c, String chinaDate, Lunar lunar) instead");
    }

    public static String getLunarFestival(Context c, String nowChinaDate, Lunar aLunarCal) {
        String[] lunarFestivalArray = c.getResources().getStringArray(R.array.le_lunar_festival);
        // Stays empty when no entry matches, so callers get "" rather than null for ordinary days.
        String lunarFestivalStr = "";
        // Takes the final four characters, so the date string must be at least four characters
        // long or substring throws.
        String mingIchszusha = nowChinaDate.substring(nowChinaDate.length() - 4, nowChinaDate.length());

        for (int i = 0; i < lunarFestivalArray.length; ++i) {
            String[] tempStr = lunarFestivalArray[i].split(" ");
            // Only the first matching entry is used because of the break below.
            if (tempStr[0].equals(mingIchszusha)) {
                // the first entry only applies when the month is not a big month
                if (i == 0 && aLunarCal.isBigMonth(tempStr[0])) {
                    lunarFestivalStr = "";
                } else {
                    // Each matching entry needs a second token after the space, or this index
                    // throws.
                    lunarFestivalStr = tempStr[1];
                }

                break;
            }
        }

        return lunarFestivalStr;
    }
}
