/*
 * A Switch subclass that adds no behaviour; the two-argument constructor lets layouts inflate it
 * from XML.
 */
package com.eldeno.clock.starclock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on/off switch of the alarm settings.
 */
public class LeSwitch extends Switch {
    public LeSwitch(Context context) {
        super(context);
    }

    public LeSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
