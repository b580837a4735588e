/*
 * Receives an inset rectangle passed in through setInsets.
 */
package com.alvonix.calendar.widget;

import android.graphics.Rect;

public interface InsetsAware {
    void setInsets(Rect insets);
}
