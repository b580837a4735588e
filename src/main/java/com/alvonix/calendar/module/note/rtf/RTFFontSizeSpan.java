/*
 * Sets text to the absolute pixel size passed in and reports type 14; the size is not part of the
 * type id.
 */
package com.alvonix.calendar.module.note.rtf;

import android.text.style.AbsoluteSizeSpan;

/**
 * A font size in pixels chosen on the font board.
 */
public class RTFFontSizeSpan extends AbsoluteSizeSpan implements TypedRTFSpan {

    public RTFFontSizeSpan(int size) {
        super(size);
    }

    @Override
    public int getType() {
        return 14;
    }
}
