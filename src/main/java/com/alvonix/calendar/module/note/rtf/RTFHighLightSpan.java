/*
 * Background-colour span fixed to Color.YELLOW with no colour argument, so every highlight paints
 * the same; stored under type 13.
 */
package com.alvonix.calendar.module.note.rtf;

import android.graphics.Color;
import android.text.style.BackgroundColorSpan;

/**
 * The yellow marker of the editor.
 */
public class RTFHighLightSpan extends BackgroundColorSpan implements TypedRTFSpan {

    public RTFHighLightSpan() {
        super(Color.YELLOW);
    }

    @Override
    public int getType() {
        return 13;
    }
}
