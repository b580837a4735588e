package com.letv.shared.widget.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The year, month and day wheels of the date picker, as the user info screen shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateWheel2Test {
    private DateWheel2 dateWheel;
    private final int[] reported = new int[3];

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dateWheel = new DateWheel2(activity);
        activity.setContentView(dateWheel);
        dateWheel.addOnDateChangedListener(new DateWheel2.OnDateChangedListener() {
            @Override
            public void onDateChanged(DateWheel2 view, int year, int monthOfYear, int dayOfMonth) {
                reported[0] = year;
                reported[1] = monthOfYear;
                reported[2] = dayOfMonth;
            }
        });
        dateWheel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        dateWheel.layout(0, 0, dateWheel.getMeasuredWidth(), dateWheel.getMeasuredHeight());
        dateWheel.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void picksADateAndKeepsTheDayInsideTheMonth() {
        dateWheel.updateDate(2024, 1, 31);
        assertReported(2024, 0, 31);
        assertEquals(2024 - dateWheel.MIN_YEAR, dateWheel.getYear().getCurrentItem());
        assertEquals(30, dateWheel.getDay().getCurrentItem());

        // February of a leap year has 29 days: the 31st becomes the 29th
        dateWheel.getMonth().setCurrentItem(1);
        assertReported(2024, 1, 29);
        assertEquals(28, dateWheel.getDay().getCurrentItem());

        dateWheel.getYear().setCurrentItem(2025 - dateWheel.MIN_YEAR);
        assertReported(2025, 1, 28);

        dateWheel.getDay().setCurrentItem(9);
        assertReported(2025, 1, 10);
    }

    @Test
    public void allZerosPicksToday() {
        Calendar today = Calendar.getInstance();
        dateWheel.updateDate(0, 0, 0);
        assertReported(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));
        assertEquals(today.get(Calendar.MONTH), dateWheel.getMonth().getCurrentItem());
    }

    @Test
    public void timedModeLeavesTheEarlierYearsToOtherPickersAndAfterwards() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        dateWheel.setIsTimed(true);
        assertEquals(String.valueOf(thisYear), dateWheel.getYearList().get(0));

        DateWheel2 other = new DateWheel2(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals("1901", other.getYearList().get(0));

        dateWheel.setIsTimed(false);
        assertEquals("1901", dateWheel.getYearList().get(0));
    }

    @Test
    public void aLastYearSetOnOnePickerStaysWithIt() {
        // The birthday picker ends at this year; the reminder's date and time picker, built after
        // it, does not.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        dateWheel.setMaxYear(thisYear);
        assertFalse(dateWheel.getYearList().contains(String.valueOf(thisYear + 1)));

        DateWheel2 other = new DateWheel2(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(other.getYearList().contains(String.valueOf(thisYear + 1)));
    }

    private void assertReported(int year, int month, int day) {
        assertEquals(year, reported[0]);
        assertEquals(month, reported[1]);
        assertEquals(day, reported[2]);
    }
}
