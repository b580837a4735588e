/*
 * Bold character style: a StyleSpan fixed to Typeface.BOLD, stored under type 7.
 */
package com.alvonix.calendar.module.note.rtf;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class RTFBoldSpan extends StyleSpan implements TypedRTFSpan {

    public RTFBoldSpan() {
        super(Typeface.BOLD);
    }

    @Override
    public int getType() {
        return 7;
    }
}
