/*
 * Indents every line of its paragraph by a fixed pixel width and draws nothing in the gap; getType
 * reports 17.
 */
package com.alvonix.calendar.module.note.rtf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Paragraph indent in pixels; the editor indents and outdents in steps of 100. Like the list spans
 * it is also a character style, so the HTML writer meets it among the runs of a line.
 */
public class RTFMarginSpan extends RelativeSizeSpan implements LeadingMarginSpan, RTFBlockSpan {

    private final int margin;

    public RTFMarginSpan(int margin) {
        // A relative size of 1.0 leaves the text size unchanged.
        super(1.f);
        this.margin = margin;
    }

    @Override
    public int getSpanTypeId() {
        return 0;
    }

    /**
     * Gives the same width to first and later lines, so a span made with 200 shifts the whole
     * paragraph 200 px, which is two indent steps.
     */
    @Override
    public int getLeadingMargin(boolean first) {
        return margin;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        // the indent is blank space
    }

    @Override
    public int getType() {
        return 17;
    }
}
