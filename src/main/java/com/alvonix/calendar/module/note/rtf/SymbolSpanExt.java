/*
 * Bulleted-list paragraph span: it leaves text size unchanged, reserves a margin one full-width
 * character wide, and draws a bold middle dot centred in that margin on a paragraph's first line
 * unless that line holds an image. Both widths are measured lazily from the first paint the span
 * sees and are parcelled with it. drawLeadingMargin sets startsLine and marginPending, and
 * getLeadingMargin returns 0 once after a line drawn outside the span's range.
 */
package com.alvonix.calendar.module.note.rtf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;

public class SymbolSpanExt extends RelativeSizeSpan implements LeadingMarginSpan,
        CopyableSpan, RTFBlockSpan, Cloneable {
    private boolean startsLine = true;

    private boolean marginPending = false;

    private int marginWidth;

    private int bulletWidth;

    /**
     * bullet char: middle dot
     */
    private static final String bulletChar = "\u00b7";

    public SymbolSpanExt() {
        super(1.f);
    }

    /**
     * Reads the widths in writeToParcel's order after RelativeSizeSpan's data; nonzero parcelled
     * widths are kept rather than re-measured.
     */
    public SymbolSpanExt(final Parcel src) {
        super(src);
        marginWidth = src.readInt();
        bulletWidth = src.readInt();
    }

    @Override
    public int getSpanTypeId() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(marginWidth);
        dest.writeInt(bulletWidth);
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        super.updateMeasureState(ds);
        measureBullet(ds);
    }

    /**
     * A width of 0 means not yet measured; once set, neither width follows later text-size
     * changes.
     */
    private void measureBullet(TextPaint ds) {
        if (marginWidth == 0) {
            marginWidth = (int)(ds.measureText(
                    measureSample) + 0.5);
        }
        if (bulletWidth == 0) {
            bulletWidth = (int)(ds.measureText(bulletChar) + 0.5);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        measureBullet(ds);
    }

    @Override
    public int getLeadingMargin(boolean first) {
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
            // Lines containing an ImageSourceSpan keep the margin but get no bullet.
            if (((Spanned)text).getSpans(start, end, ImageSourceSpan.class).length == 0) {
                final Paint.Style style = p.getStyle();
                final boolean old_fakeBoldText = p.isFakeBoldText();

                p.setStyle(Paint.Style.FILL);
                p.setFakeBoldText(true);
                // The bullet is centred in the margin: a 40 px margin and a 10 px bullet put it at
                // x + 15.
                c.drawText(bulletChar, 0 + (x
                        + (marginWidth - bulletWidth)
                                     / 2.f), baseline, p);
                p.setStyle(style);
                p.setFakeBoldText(old_fakeBoldText);
            }
            startsLine = true;
        } else {
            // For later lines, startsLine records whether the line begins inside this span, which
            // getLeadingMargin reads.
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
        // Shallow copy through Object.clone; null if cloning fails.
        Object o = null;
        try {
            o = clone();
            if (o instanceof SymbolSpanExt) {
                ((SymbolSpanExt)o).startsLine = startsLine;
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public int getType() {
        return 4;
    }
}
