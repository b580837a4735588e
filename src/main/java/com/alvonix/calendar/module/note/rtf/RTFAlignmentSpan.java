/*
 * Standard AlignmentSpan whose getType maps the chosen Layout.Alignment to its stored id.
 */
package com.alvonix.calendar.module.note.rtf;

import android.text.Layout;
import android.text.style.AlignmentSpan;

/**
 * Paragraph alignment: type 10 left, 11 centre, 12 right.
 */
public class RTFAlignmentSpan extends AlignmentSpan.Standard implements RTFBlockSpan {

    public RTFAlignmentSpan(Layout.Alignment align) {
        super(align);
    }

    @Override
    public int getType() {
        Layout.Alignment alignment = getAlignment();
        if (alignment == Layout.Alignment.ALIGN_CENTER) {
            return 11;
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            return 12;
        }
        // ALIGN_NORMAL, and any alignment not matched above, is stored as 10.
        return 10;
    }
}
