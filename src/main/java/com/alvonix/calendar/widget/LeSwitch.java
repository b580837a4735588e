/*
 * A Switch that can colour its track per state and can change its checked state without the thumb
 * animation.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on/off switch of the setting rows, whose track takes the given colour when on.
 */
public class LeSwitch extends Switch {

    private static final int TRACK_OFF = 0xffd9d9d9;

    public LeSwitch(Context context) {
        super(context);
    }

    public LeSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTrackColor(int color) {
        // States are matched in order: checked gets the colour, and the empty state set, which
        // matches anything, must stay last so that unchecked gets the grey.
        setTrackTintList(new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{color, TRACK_OFF}));
    }

    /** Without animate the thumb goes straight to its new place. */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
        if (!animate) {
            jumpDrawablesToCurrentState();
        }
    }
}
