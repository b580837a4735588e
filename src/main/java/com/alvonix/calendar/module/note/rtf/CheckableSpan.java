/*
 * Draws a checkbox at the start of each checklist paragraph and keeps room for it. As a
 * RelativeSizeSpan of factor 1, it leaves the text size alone but is handed the paint on every
 * measure and draw pass, and measure uses that paint to size the box and margin. drawLeadingMargin
 * paints the box and records whether the line lies inside the span. getLeadingMargin reads that
 * state, so the two calls depend on the order in which the layout makes them.
 */
package com.alvonix.calendar.module.note.rtf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Checkbox-list span (type 3). It reserves a margin one sample character wide plus a gap, and on a
 * paragraph's first line draws the checked or unchecked box, after the CheckState that starts at
 * that line. Lines that hold an image get no box.
 */
public class CheckableSpan extends RelativeSizeSpan implements LeadingMarginSpan,
        CopyableSpan, RTFBlockSpan, Cloneable {

    /**
     * The boxes the editor builds once, tinted with its text colour, and shares between spans.
     */
    public static Drawable checkedDrawable;
    public static Drawable uncheckedDrawable;

    /**
     * The boxes of the last span built, for restoring spans without an editor at hand.
     */
    public static Drawable lastChecked;
    public static Drawable lastUnchecked;

    /**
     * Each span keeps the drawables it was built with, so later changes to the static fields do
     * not reach existing spans. Tinting a drawable that a span shares still shows in that span.
     */
    private final Drawable checked;
    private final Drawable unchecked;

    private int boxSize;
    private int marginWidth;
    private boolean startsLine = true;
    private boolean marginPending = false;

    public CheckableSpan(Drawable checked, Drawable unchecked) {
        super(1.f);
        this.checked = checked;
        this.unchecked = unchecked;
        // Every construction overwrites lastChecked and lastUnchecked, so they always hold the
        // newest span's boxes.
        lastChecked = checked;
        lastUnchecked = unchecked;
    }

    /**
     * Tints the checked box, for example with a stationery's font colour.
     */
    public static void setCheckColor(int color) {
        // Does nothing until checkedDrawable has been set.
        if (checkedDrawable != null) {
            checkedDrawable.setTint(color);
        }
    }

    /**
     * Tints the unchecked box with the text colour.
     */
    public static void setDefaultColor(int color) {
        if (uncheckedDrawable != null) {
            uncheckedDrawable.setTint(color);
        }
    }

    public static void updateTextColor(int color) {
        setDefaultColor(color);
    }

    @Override
    public int getSpanTypeId() {
        return 0;
    }

    private void measure(TextPaint paint) {
        // The box side is the text size, rounded, and the margin adds half the measureSample
        // width. Text size 42 and a sample width of 30 give a 42 px box and a 57 px margin.
        int sampleWidth = (int) (paint.measureText(measureSample) + 0.5);
        boxSize = (int) (paint.getTextSize() + 0.5);
        marginWidth = boxSize + sampleWidth / 2;
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        super.updateMeasureState(ds);
        measure(ds);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        measure(ds);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Same rule as SymbolSpanExt: zero only for the one query after a draw outside this span.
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
            Spanned spanned = (Spanned) text;
            // When the box is skipped, getLeadingMargin still reserves the margin, so the line
            // keeps its indent.
            if (spanned.getSpans(start, end, ImageSourceSpan.class).length == 0) {
                boolean isChecked = false;
                CheckState[] states = spanned.getSpans(start, start + 1, CheckState.class);
                for (int i = 0; i < states.length; i++) {
                    // Only a CheckState that starts exactly at the line start counts. If several
                    // do, the last one returned decides, and if none does the box is unchecked.
                    if (spanned.getSpanStart(states[i]) == start) {
                        isChecked = states[i].checked;
                    }
                }
                Drawable box = isChecked ? checked : unchecked;
                if (box != null) {
                    // boxSize is 0 before any measure pass, so the paint's text size is used
                    // instead.
                    int size = boxSize > 0 ? boxSize : (int) p.getTextSize();
                    // Puts the box's bottom half a descent below the baseline. With size 42 and
                    // descent 10, the box spans baseline - 37 to baseline + 5.
                    int boxTop = baseline - size + (int) (p.descent() / 2);
                    box.setBounds(x, boxTop, x + size, boxTop + size);
                    box.draw(c);
                }
            }
            startsLine = true;
        } else {
            // For a wrapped line, records whether the line start lies within this span's range,
            // which getLeadingMargin uses on its next query.
            startsLine = ((Spanned) text).getSpanStart(this) <= start
                    && start < ((Spanned) text).getSpanEnd(this);
        }
        marginPending = true;
    }

    @Override
    public Object copy() {
        Object o = null;
        try {
            // Object.clone gives a shallow copy, so the copy shares the box drawables and the
            // current measurements.
            o = clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public int getType() {
        return 3;
    }

    /**
     * Marks the first character of one checkbox paragraph with its checked state.
     */
    public static class CheckState {
        public boolean checked;
    }
}
