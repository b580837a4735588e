/*
 * Truncates to whole seconds, so 59999 ms shows 00:59; minutes are not capped at 59, so 3723000 ms
 * gives 62:03.
 */
package com.eldeno.clock.starclock.utils;

import java.util.Locale;

/**
 * Milliseconds as "mm:ss", for the recorder's timer and the waveform's marks.
 */
public class DurationFormatter {
    public static String formatDuration(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
