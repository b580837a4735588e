/*
 * Colours text with the int passed in and reports type 15; the colour value is not part of the
 * type id.
 */
package com.alvonix.calendar.module.note.rtf;

import android.text.style.ForegroundColorSpan;

/**
 * A font colour chosen on the font board.
 */
public class RTFFontColorSpan extends ForegroundColorSpan implements TypedRTFSpan {

    public RTFFontColorSpan(int color) {
        super(color);
    }

    @Override
    public int getType() {
        return 15;
    }
}
