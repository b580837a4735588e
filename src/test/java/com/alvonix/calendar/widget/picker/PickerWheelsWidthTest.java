/*
 * Constructs each picker holder on a plain activity, measures it at a 360 pixel width and up to
 * 640 pixels high, lays it out at its measured size and walks its view tree. The walk counts the
 * wheels that are not gone and fails on any with zero width, and each holder must show at least
 * one wheel. The mdpi qualifier makes one dp one pixel, so the width is that of a 360 dp phone.
 */
package com.alvonix.calendar.widget.picker;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.widget.elderPicker.ElderWheelTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each picker holder sets itself VERTICAL and inflates its wheels into itself: laid out at a phone's
 * width, every shown wheel stands side by side with the others, wider than zero, so a finger can turn it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowSignedPackageManager.class)
public class PickerWheelsWidthTest {

    /**
     * Skips a whole subtree once a view is GONE; invisible wheels still count and are checked. A
     * wheel ends the descent, so nothing inside a wheel is counted.
     */
    private static int wheels(View view, String holder) {
        if (view.getVisibility() == View.GONE) {
            return 0;
        }
        if (view instanceof WheelView) {
            assertTrue(holder + ": a wheel is " + view.getWidth() + " px wide", view.getWidth() > 0);
            return 1;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += wheels(((ViewGroup) view).getChildAt(i), holder);
            }
        }
        return count;
    }

    @Test
    public void everyHoldersWheelsHaveAWidthOnAPhone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View[] holders = {new DateTimeLunarWheel(activity), new WheelTime(activity), new CustomWheelTime(activity),
                new ElderWheelTime(activity), new TimeWheel2(activity), new TimeWheelNoDay(activity),
                new TimeWheelNoDay2(activity), new NumberWheel(activity), new NumberWheelWithLabel(activity)};
        for (View holder : holders) {
            holder.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST));
            // Layout at the measured size gives the children their final widths, which the walk
            // reads.
            holder.layout(0, 0, holder.getMeasuredWidth(), holder.getMeasuredHeight());
            assertTrue(holder.getClass().getSimpleName() + " shows no wheel",
                    wheels(holder, holder.getClass().getSimpleName()) > 0);
        }
    }
}
