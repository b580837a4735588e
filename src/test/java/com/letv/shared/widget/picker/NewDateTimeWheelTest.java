/*
 * Puts a NewDateTimeWheel on March 10th 2024 in lunar mode, then measures, lays out and draws it
 * under the test runner's default locale, which is not Chinese. There are no assertions: the test
 * passes when none of these calls throws.
 */
package com.letv.shared.widget.picker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The day, AM/PM, hour and minute wheels, switched to lunar days on an English phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewDateTimeWheelTest {

    @Test
    public void drawsLunarDaysOutsideAChineseLocale() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewDateTimeWheel wheel = new NewDateTimeWheel(activity);
        activity.setContentView(wheel);
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 10);
        // Only year, month and day are set on the Calendar; its time fields keep the current time.
        wheel.setCalendar(day);
        // Lunar mode is switched on before the wheel is measured, so both layout and draw run with
        // it.
        wheel.setLunar(true);

        wheel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        // the next days' items are drawn with their lunar names
        wheel.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }
}
