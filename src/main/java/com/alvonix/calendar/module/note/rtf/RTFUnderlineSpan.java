/*
 * Underline span that also reports an RTF type through getType.
 */
package com.alvonix.calendar.module.note.rtf;

import android.text.style.UnderlineSpan;

public class RTFUnderlineSpan extends UnderlineSpan implements TypedRTFSpan {
    @Override
    public int getType() {
        return 9;
    }
}
