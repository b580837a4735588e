/*
 * Caps how much text an edit can hold. For each edit it gets the incoming slice and the current
 * text. It returns null to accept the slice as is, an empty string to reject it and show a short
 * toast, or a shortened slice that fits.
 */
package com.eldeno.clock.starclock.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.eldeno.clock.starclock.R;

/**
 * Limit a EditText input meet some length
 */
public class LengthLimitFilter implements InputFilter {

    private final int maxLength;
    private Context context;

    public LengthLimitFilter(int max, Context context) {
        maxLength = max;
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced span is taken out. For example, maxLength 10, dest length 8
        // and replacing 2 chars gives 10 - (8 - 2) = 4.
        int keep = maxLength - (dest.length() - (dend - dstart));

        CharSequence result = null;

        if (keep <= 0) {
            Toast.makeText(context, context.getString(R.string.clock_ring_name_hint), Toast.LENGTH_SHORT).show();
            result = "";
        } else if (keep >= end - start) {
            result = null; // keep original
        } else {
            keep += start;
            // A high surrogate at the cut would split a pair, so the cut moves back one char. If
            // that leaves nothing, the edit is rejected.
            if (Character.isHighSurrogate(source.charAt(keep - 1)) && --keep == start) {
                result = "";
            } else {
                result = source.subSequence(start, keep);
            }
        }
        return result;
    }
}
