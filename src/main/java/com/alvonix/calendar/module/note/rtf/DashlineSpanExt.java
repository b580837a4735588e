/*
 * Draws a centred dash in the leading margin of a list paragraph's first line and reserves a fixed
 * margin width for the lines the span covers. Both widths are measured once, from whichever paint
 * first reaches updateMeasureState or updateDrawState. drawLeadingMargin records whether the line
 * it just drew lies inside the span, and the next getLeadingMargin reads that record, so the
 * margin returned depends on the line drawn before it.
 */
package com.alvonix.calendar.module.note.rtf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Dash-list span (type 6): like SymbolSpanExt, with a dash in the margin instead of a dot.
 */
public class DashlineSpanExt extends RelativeSizeSpan implements LeadingMarginSpan,
        CopyableSpan, RTFBlockSpan, Cloneable {

    private static final String dashChar = "-";

    /**
     * startsLine and marginPending are written by drawLeadingMargin and read by the next
     * getLeadingMargin.
     */
    private boolean startsLine = true;
    private boolean marginPending = false;
    private int marginWidth;
    private int dashWidth;

    public DashlineSpanExt() {
        super(1.f);
    }

    @Override
    public int getSpanTypeId() {
        return 0;
    }

    /**
     * Measures only while a width is still 0, so the first paint seen fixes both widths; adding
     * 0.5 rounds, so 11.6 px becomes 12.
     */
    private void measureDash(TextPaint ds) {
        if (marginWidth == 0) {
            marginWidth = (int) (ds.measureText(measureSample) + 0.5);
        }
        if (dashWidth == 0) {
            dashWidth = (int) (ds.measureText(dashChar) + 0.5);
        }
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        super.updateMeasureState(ds);
        measureDash(ds);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        measureDash(ds);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Returns 0 only once, when the line drawn last started outside the span; every other call
        // clears the flag and returns the full width.
        if (!startsLine && marginPending) {
            marginPending = false;
            return 0;
        } else {
            marginPending = false;
            return marginWidth;
        }
    }

    @Override
    public void drawLeadingMargin(final Canvas c, final Paint p,
            final int x, final int dir,
            final int top, final int baseline, final int bottom,
            final CharSequence text, final int start, final int end,
            final boolean first, final Layout l) {
        if (first) {
            // No dash is drawn on a first line that holds an ImageSourceSpan; text must be Spanned
            // or the cast throws.
            if (((Spanned) text).getSpans(start, end, ImageSourceSpan.class).length == 0) {
                // The style is saved and restored so the paint goes back in the state it came in.
                final Paint.Style style = p.getStyle();
                p.setStyle(Paint.Style.FILL);
                // Centres the dash in the margin: with margin 40 and dash 10 it starts 15 px right
                // of x.
                c.drawText(dashChar, x + (marginWidth - dashWidth) / 2.f, baseline, p);
                p.setStyle(style);
            }
            startsLine = true;
        } else {
            // A later line keeps its margin only while its start lies in [span start, span end).
            startsLine = ((Spanned) text).getSpanStart(this) <= start
                    && start < ((Spanned) text).getSpanEnd(this);
        }
        marginPending = true;
    }

    @Override
    public Object copy() {
        Object o = null;
        try {
            // Shallow clone that carries the measured widths and both flags; if cloning throws,
            // the trace is printed and null is returned.
            o = clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public int getType() {
        return 6;
    }
}
