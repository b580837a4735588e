/*
 * Numbered-list paragraph span: it leaves text size unchanged, reserves a leading margin wide
 * enough for its number plus a gap, and draws a number label on a paragraph's first line when a
 * NumberLabel starts there. Measure and draw passes recompute the margin from the paint, spans are
 * chained through previousSpan and nextSpan so renumbering one renumbers those after it, and the
 * number and widths are parcelled. drawLeadingMargin and getLeadingMargin share startsLine and
 * marginPending, so a line drawn outside the span's range gets no margin on the next margin query.
 */
package com.alvonix.calendar.module.note.rtf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

public class SerialSpanExt extends RelativeSizeSpan implements LeadingMarginSpan,
        CopyableSpan, RTFBlockSpan, Cloneable {
    /**
     * Width of one measureSample character, measured once and reused.
     */
    private int chineseWidth;

    /**
     * startsLine and marginPending are written by drawLeadingMargin and consumed by the next
     * getLeadingMargin call.
     */
    private boolean startsLine = true;

    private int paragraphNumber = 0;

    private int marginWidth = 0;

    private String numberText = "0.";

    private boolean marginPending = false;

    /**
     * Neighbours in a numbered list; setParagraphNumber walks forward through nextSpan.
     */
    public SerialSpanExt previousSpan = null;

    public SerialSpanExt nextSpan = null;

    private int bulletWidth;

    private int numberGap;

    public String format = "%d.";

    public SerialSpanExt() {
        super(1.f);
    }

    /**
     * Reads the four ints in writeToParcel's order after RelativeSizeSpan's own data, then
     * rebuilds numberText from the number.
     */
    public SerialSpanExt(final Parcel src) {
        super(src);
        paragraphNumber = src.readInt();
        marginWidth = src.readInt();
        bulletWidth = src.readInt();
        numberGap = src.readInt();
        numberText = String.format("%d.", paragraphNumber);
    }

    /**
     * Renumbers this span and, recursively, each following span: setting 1 on the head of a
     * three-span chain yields 1, 2 and 3.
     */
    public void setParagraphNumber(int num) {
        paragraphNumber = num;
        numberText = String.format("%d.", paragraphNumber);
        if (nextSpan != null) {
            nextSpan.setParagraphNumber(num + 1);
        }
    }

    public int getParagraphNumber() {
        return paragraphNumber;
    }

    public void setFormat(final String format) {
        this.format = format;
    }

    @Override
    public int getSpanTypeId() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(paragraphNumber);
        dest.writeInt(marginWidth);
        dest.writeInt(bulletWidth);
        dest.writeInt(numberGap);
    }

    /**
     * The sample and "0." widths, and the gap between them, are measured once; the margin is
     * numberText's width plus that gap, never under the "0." width, rounded by adding 0.5. Sample
     * 40 px and "0." 20 px give a 20 px gap, so "12." at 30 px needs a 50 px margin.
     */
    private void updateIndentWidth(final TextPaint paint) {
        if (chineseWidth == 0) {
            chineseWidth = (int)(paint.measureText(
                    measureSample) + 0.5);
        }

        if (bulletWidth == 0) {
            bulletWidth = (int)(paint.measureText("0.") + 0.5);
        }

        if (numberGap == 0) {
            numberGap = chineseWidth - bulletWidth;
        }

        marginWidth = (int)(paint.measureText(numberText) + numberGap + 0.5);
        if (marginWidth < bulletWidth) {
            marginWidth = bulletWidth;
        }
    }

    @Override
    public void updateMeasureState(final TextPaint ds) {
        // Both passes refresh marginWidth with the paint of the span's own text.
        super.updateMeasureState(ds);
        updateIndentWidth(ds);
    }

    @Override
    public void updateDrawState(final TextPaint tp) {
        super.updateDrawState(tp);
        updateIndentWidth(tp);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // After a draw for a line outside this span's range, the next query returns 0 once; every
        // other call returns the full margin. This relies on drawLeadingMargin for a line coming
        // before the margin query it affects.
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
        // Only a paragraph's first line gets a label; paint fields that style spans change are
        // saved here and restored after drawing.
        if (first) {
            final float old_skewX = p.getTextSkewX();
            final boolean old_fakeBold = p.isFakeBoldText();
            final Typeface old_typeface = p.getTypeface();
            final Paint.Style oldStyle = p.getStyle();
            p.setStyle(Paint.Style.FILL);

            // apply the style spans at the line start to the number's paint
            if (p instanceof TextPaint) {
                // A leading U+FEFF is skipped so the style of the first visible character applies
                // to the number.
                int s = (start < text.length() && start >= 0) && (text.charAt(start) == '\ufeff') ? (start + 1)
                        : start;
                StyleSpan[] basicStyles = ((Spanned)text).getSpans(s, start + 1, StyleSpan.class);
                for (int i = 0; i < basicStyles.length; i++) {
                    basicStyles[i].updateDrawState((TextPaint)p);
                }
            }
            // The margin is re-measured with the styled paint, so a bold paragraph gets a
            // bold-width margin.
            marginWidth = (int)(p.measureText(numberText) + numberGap + 0.5);

            String reNumber = null;
            int withLabelMargin = marginWidth;

            // Only a NumberLabel starting exactly at the line start supplies the drawn text;
            // without one nothing is drawn.
            NumberLabel[] labels = ((Spanned)text).getSpans(start, start + 1, NumberLabel.class);
            for (int i = 0; i < labels.length; ++i) {
                NumberLabel label = labels[i];
                if (((Spanned)text).getSpanStart(label) == start) {
                    reNumber = label.toString();
                    withLabelMargin = (int)(p.measureText(reNumber) + 0.5);
                }
            }

            if (reNumber != null) {
                // The label is right-aligned against the gap: margin 50, gap 20 and a 20 px "3."
                // give offset 10, so the label covers x+10 to x+30.
                int offsetX = marginWidth - numberGap - withLabelMargin;
                c.drawText(reNumber, offsetX + x + dir * 0, baseline, p);
            }

            p.setStyle(oldStyle);
            p.setTextSkewX(old_skewX);
            p.setFakeBoldText(old_fakeBold);
            p.setTypeface(old_typeface);

            startsLine = true;
        } else {
            // For later lines, startsLine records whether the line begins inside this span, which
            // getLeadingMargin then reads.
            if (((Spanned) text).getSpanStart(this) <= start
                    && start < ((Spanned)text).getSpanEnd(this)) {
                startsLine = true;
            } else {
                startsLine = false;
            }
        }
        marginPending = true;
    }

    @Override
    public Object copy() {
        // Object.clone makes a shallow copy, so previousSpan and nextSpan still point at the
        // original's neighbours; null comes back if cloning fails.
        Object o = null;
        try {
            o = clone();
            if (o instanceof SerialSpanExt) {
                ((SerialSpanExt)o).startsLine = startsLine;
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Marker span whose index is drawn as the label, e.g. index 3 gives "3.".
     */
    public static class NumberLabel {
        int index;

        @Override
        public String toString() {
            return String.format("%d.", index);
        }
    }

    @Override
    public int getType() {
        return 5;
    }
}
