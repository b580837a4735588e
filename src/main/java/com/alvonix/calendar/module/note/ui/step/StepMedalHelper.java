/*
 * Reads a medal's earned flag from SharedPrefs under the key prefix plus its index, so index 2
 * reads "step_medal_achieved_2". A missing key counts as not earned.
 */
package com.alvonix.calendar.module.note.ui.step;

import com.alvonix.calendar.util.SharedPrefs;

/**
 * The six step medals, by index 0 to 5. Whether one was earned is kept in the shared prefs.
 */
public class StepMedalHelper {

    public static final int MEDAL_COUNT = 6;

    private static final String KEY_ACHIEVED = "step_medal_achieved_";

    public static boolean hasAchieved(int index) {
        return SharedPrefs.getBoolean(KEY_ACHIEVED + index, false);
    }
}
