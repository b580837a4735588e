/*
 * Recursive text search over a view tree, used by tests to check that a window or a list row shows
 * given words.
 */
package com.alvonix.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Looks for words among the views a window or a row shows, for tests that check what the user reads. */
public final class ViewTexts {

    private ViewTexts() {
    }

    /** True when the view, or a view inside it, is a text view reading exactly the text. */
    public static boolean hasText(View view, String text) {
        // Exact, case-sensitive match on the whole text, so a label that holds more words does not
        // match; text must not be null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first over the children in index order, stopping at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
