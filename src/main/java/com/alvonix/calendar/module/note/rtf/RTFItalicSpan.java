/*
 * Italic character style: a StyleSpan fixed to Typeface.ITALIC, stored under type 8.
 */
package com.alvonix.calendar.module.note.rtf;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class RTFItalicSpan extends StyleSpan implements TypedRTFSpan {

    public RTFItalicSpan() {
        super(Typeface.ITALIC);
    }

    @Override
    public int getType() {
        return 8;
    }
}
