/*
 * Maps an alarm colour int to its resources by position: indexOf finds the colour's index in
 * COLORS, and each getter reads the same index from its own parallel table.
 */
package com.eldeno.clock.starclock.utils;

import com.eldeno.clock.starclock.R;

/**
 * The resources of each alarm colour offered by ColorIndicatorAdapter: the card's two-stop
 * gradient, the default avatar and the note background. An unknown colour gets the first one's.
 */
public class AlarmColorMapper {
    /**
     * The four tables are parallel, so entry i in each belongs to the same colour; a new colour
     * must go at the same place in all four.
     */
    private static final int[] COLORS = {
            0xFFFF5465, 0xFFE91C1C, 0xFF00ADCE, 0xFF2F88FF, 0xFFFC6B24, 0xFF08BE1C, 0xFF844BF3
    };
    private static final int[] GRADIENTS = {
            R.array.alarm_color_pink, R.array.alarm_color_red, R.array.alarm_color_cyan,
            R.array.alarm_color_blue, R.array.alarm_color_orange, R.array.alarm_color_green,
            R.array.alarm_color_purple
    };
    private static final int[] AVATARS = {
            R.drawable.avatar_default_pink, R.drawable.avatar_default_red, R.drawable.avatar_default_cyan,
            R.drawable.avatar_default_blue, R.drawable.avatar_default_orange, R.drawable.avatar_default_green,
            R.drawable.avatar_default_purple
    };
    private static final int[] NOTES = {
            R.drawable.alarm_note_bg_pink, R.drawable.alarm_note_bg_red, R.drawable.alarm_note_bg_cyan,
            R.drawable.alarm_note_bg_blue, R.drawable.alarm_note_bg_orange, R.drawable.alarm_note_bg_green,
            R.drawable.alarm_note_bg_purple
    };

    private static int indexOf(int color) {
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                return i;
            }
        }
        // With no match the index falls back to 0, so every getter returns a valid resource id for
        // any int.
        return 0;
    }

    public static int getColorNameResId(int color) {
        // Returns the gradient array resource from GRADIENTS, not a name string.
        return GRADIENTS[indexOf(color)];
    }

    public static int getAvatarResId(int color) {
        return AVATARS[indexOf(color)];
    }

    public static int getNoteBackgroundResId(int color) {
        return NOTES[indexOf(color)];
    }
}
