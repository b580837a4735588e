/*
 * Strikethrough character style with no settings of its own, stored under type 16.
 */
package com.alvonix.calendar.module.note.rtf;

import android.text.style.StrikethroughSpan;

public class RTFStrikethroughSpan extends StrikethroughSpan implements TypedRTFSpan {

    @Override
    public int getType() {
        return 16;
    }
}
