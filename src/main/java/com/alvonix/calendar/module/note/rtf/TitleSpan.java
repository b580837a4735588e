/*
 * Heading span that scales text by its proportion and makes it fake-bold; the measure pass also
 * switches to a typeface created from a family name, and getType singles out the 1.1 scale.
 */
package com.alvonix.calendar.module.note.rtf;

import android.graphics.Typeface;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;

public class TitleSpan extends RelativeSizeSpan implements RTFBlockSpan {

    private Typeface mTypeface = Typeface.create("helve-neue-medium", Typeface.NORMAL);

    public TitleSpan(float proportion) {
        super(proportion);
    }

    public TitleSpan(final Parcel src) {
        super(src);
    }

    @Override
    public int getSpanTypeId() {
        return 0;
    }

    @Override
    public int getType() {
        // A tolerance is needed because the float 1.1f differs slightly from the double 1.1; scale
        // 1.1 gives type 1, scale 1.3 gives 0.
        return Math.abs(getSizeChange() - 1.1) < 0.001 ? 1 : 0;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setFakeBoldText(true);
        super.updateDrawState(ds);
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        ds.setTypeface(mTypeface);
        ds.setFakeBoldText(true);
        super.updateMeasureState(ds);
    }
}
