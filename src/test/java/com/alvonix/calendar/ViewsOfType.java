/*
 * Depth-first search of a view tree for the first view of a class, optionally also with exact
 * text. A polling variant runs the main looper between searches until that view is shown. The two
 * find methods share one walker and differ only in the test they pass it.
 */
package com.alvonix.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

/** Finds a view by its class, or its class and words, in a window or a sheet whose views have no id, for tests that tap into them. */
public final class ViewsOfType {

    private ViewsOfType() {
    }

    /** The view itself, or the first view inside it in drawing order, that is of the type; null when none is. */
    public static <T extends View> T find(View root, Class<T> type) {
        // The test always passes, so only the class decides.
        return first(root, type, view -> true);
    }

    /** The view itself, or the first view inside it in drawing order, of the type whose words read text; null when none is. */
    public static <T extends TextView> T find(View root, Class<T> type, String text) {
        // contentEquals compares against the CharSequence without calling toString, so styled text
        // still matches when its characters match; a null text would throw.
        return first(root, type, view -> text.contentEquals(view.getText()));
    }

    /**
     * Runs the main looper, for up to five seconds, until a shown view of the type inside root reads
     * text; gives the last one found, or null.
     */
    public static <T extends TextView> T waitForShown(View root, Class<T> type, String text) throws InterruptedException {
        T found = null;
        // 100 rounds of a 50 ms sleep give the five seconds. The loop ends early once the found
        // view is shown, meaning it and all its ancestors are visible and it is attached to a
        // window. A view found but never shown is still returned after the last round.
        for (int i = 0; i < 100 && (found == null || !found.isShown()); i++) {
            // Runs the tasks queued on the main looper before each search, so posted layout and
            // adapter work has landed.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            found = find(root, type, text);
        }
        return found;
    }

    /**
     * Pre-order: root is tested before its children, so a matching container wins over a matching
     * child. The cast is needed because the predicate takes T.
     */
    private static <T extends View> T first(View root, Class<T> type, Predicate<T> which) {
        if (type.isInstance(root) && which.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type, which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
