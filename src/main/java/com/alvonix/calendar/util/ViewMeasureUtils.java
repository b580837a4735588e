/*
 * Measures views at their natural size with no constraints, and tells whether a RecyclerView is
 * scrolled to its top.
 */
package com.alvonix.calendar.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewMeasureUtils {

    private ViewMeasureUtils() {
    }

    public static boolean isAtTop(RecyclerView recyclerView) {
        // A list that cannot scroll further up, direction -1, is at the top.
        return !recyclerView.canScrollVertically(-1);
    }

    public static int measureHeight(View view) {
        measureView(view);
        return view.getMeasuredHeight();
    }

    public static int measureWidth(View view) {
        measureView(view);
        return view.getMeasuredWidth();
    }

    private static void measureView(View view) {
        // Both specs are UNSPECIFIED, so the view reports the size it wants with no parent limit;
        // no layout pass happens.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }
}
