/*
 * Installs a touch listener on the activity's decor view that remembers where a press began and
 * finishes the activity when the finger lifts far enough to the right. Setting it replaces any
 * listener already on the decor view. The listener returns false, so it never consumes an event.
 */
package com.eldeno.clock.starclock.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swipe right to go back: a drag to the right over a third of the window's width closes the
 * activity.
 */
public class SlideUtils {
    private static final float EDGE_FRACTION = 0.1f;

    public static void enableSlideBack(Activity activity) {
        enableSlideBackWithEdge(activity, false);
    }

    /**
     * @param fromEdge only drags that start at the left edge (a tenth of the width) count
     */
    public static void enableSlideBackWithEdge(final Activity activity, final boolean fromEdge) {
        if (activity == null) {
            return;
        }
        final View decor = activity.getWindow().getDecorView();
        decor.setOnTouchListener(new View.OnTouchListener() {
            private float downX = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int width = v.getWidth();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // -1 marks a press that does not count; with fromEdge on a 1080 px window,
                        // a press at x 100 counts (limit 108) and one at 200 does not.
                        downX = (!fromEdge || event.getX() <= width * EDGE_FRACTION) ? event.getX() : -1;
                        break;
                    case MotionEvent.ACTION_UP:
                        // On a 1080 px window the drag must exceed 360 px, measured only from down
                        // to up, so a drag that goes further and comes back does not count.
                        if (downX >= 0 && event.getX() - downX > width / 3f) {
                            activity.finish();
                        }
                        // Reset after every lift so each gesture is judged alone.
                        downX = -1;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        downX = -1;
                        break;
                }
                return false;
            }
        });
    }
}
