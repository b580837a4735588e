/*
 * Drives a ten-item WheelView, numbers 0 to 9, with synthetic touch drags and with setCurrentItem,
 * and records what its changing listener is told in the heard list. setUp gives the wheel a fixed
 * 200 by 500 pixel size and draws it once. drag feeds one down event, ten move events and one up
 * event. Items are 100 pixels high here, so a drag of 300 pixels moves three items.
 */
package com.letv.shared.widget.picker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.letv.shared.widget.picker.adapters.NumericWheelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Dragging the wheel, its ends and its going round. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelViewTest {
    private WheelView wheel;
    /**
     * Records each onChanged as old>new and each onChangedDiff as "diff n", in the order the
     * listener is called.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        wheel = new WheelView(activity);
        wheel.setViewAdapter(new NumericWheelAdapter(activity, 0, 9, "%02d"));
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                heard.add(oldValue + ">" + newValue);
            }

            @Override
            public void onChangedDiff(WheelView w, int diff) {
                heard.add("diff " + diff);
            }
        });
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 200, 500);
        draw();
    }

    private void draw() {
        wheel.draw(new Canvas(Bitmap.createBitmap(200, 500, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Moves are spread evenly in integer steps; for example, 400 to 200 goes 380, 360 and so on
     * down to 200. Events are one second apart, so the drag is slow, and the tests expect the
     * wheel to stop where the finger let go.
     */
    private void drag(int fromY, int toY) {
        long t = 0;
        wheel.onTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            t += 1000;
            wheel.onTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / steps, 0));
        }
        t += 1000;
        wheel.onTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void draggingUpTwoItemsMovesTwoOnAndTellsTheDifference() {
        drag(400, 200); // items are 100 px high
        assertEquals(2, wheel.getCurrentItem());
        // A drag reports each one-item change as it passes, then reports the whole distance once
        // as a diff.
        assertEquals("[0>1, 1>2, diff 2]", heard.toString());
    }

    @Test
    public void aWheelStopsAtItsEndsUnlessItIsCyclic() {
        // Dragging down from item 0 on a wheel that is not cyclic leaves it at 0, and
        // setCurrentItem(-1) is ignored.
        drag(100, 400);
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCurrentItem(-1);
        assertEquals(0, wheel.getCurrentItem());

        wheel.setCyclic(true);
        // Once the wheel is cyclic, -1 wraps to the last item, 9.
        wheel.setCurrentItem(-1);
        assertEquals(9, wheel.getCurrentItem());
        heard.clear();
        // The wheel is drawn again after the switch to cyclic, before the next drag.
        draw();
        drag(100, 400); // down three items: 9, 8, 7, 6
        assertEquals(6, wheel.getCurrentItem());
        // Each upward drag of 300 pixels adds three items: first 6 to 9, then round past 9 to 2.
        drag(400, 100);
        drag(400, 100);
        assertEquals(2, wheel.getCurrentItem()); // 6 + 6 goes round past 9
    }
}
