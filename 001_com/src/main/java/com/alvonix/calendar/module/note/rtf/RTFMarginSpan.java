package com.alvonix.calendar.module.note.rtf;

import android.text.style.LeadingMarginSpan;

/**
 * Paragraph indent in pixels; the editor indents and outdents in steps of 100.
 */
public class RTFMarginSpan extends LeadingMarginSpan.Standard implements RTFBlockSpan {

    public RTFMarginSpan(int margin) {
        super(margin);
    }

    @Override
    public int getType() {
        return 17;
    }
}
