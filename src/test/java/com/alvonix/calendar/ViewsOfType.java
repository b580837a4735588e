package com.alvonix.calendar;

import android.view.View;
import android.view.ViewGroup;

/** Finds a view by its class in a window or a sheet whose views have no id, for tests that tap into them. */
public final class ViewsOfType {

    private ViewsOfType() {
    }

    /** The view itself, or the first view inside it in drawing order, that is of the type; null when none is. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
