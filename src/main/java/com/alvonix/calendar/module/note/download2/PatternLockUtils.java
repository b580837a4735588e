/*
 * Turns a pattern-lock drawing into a string of dot ids, each followed by a comma, so dots with
 * ids 0, 4 and 8 give "0,4,8," and an empty pattern gives "".
 */
package com.alvonix.calendar.module.note.download2;

import com.alvonix.calendar.module.note.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {

    public static String patternToString(List<PatternLockView.Dot> pattern) {
        StringBuilder sb = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            sb.append(dot.getId()).append(",");
        }
        return sb.toString();
    }

}
