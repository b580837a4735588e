/*
 * Builds LeDatePickerDialog sheets that start on 2024, month 1, day 29, and turns the DateWheel
 * the dialog exposes. It then shows the sheet and clicks its OK button, to check that onDateSet
 * gets the date on the wheels. Each confirmed date is added to the set list as year-month-day, so
 * the list's toString shows every call in order. The second test also listens for the texts the
 * wheel shows, taken from its year, month and day lists at the current items.
 */
package com.letv.shared.widget.picker;

import static com.alvonix.calendar.ViewsOfType.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The date picker sheet on its DateWheel: the date on the wheels is the one confirmed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeDatePickerDialogTest {
    /**
     * Records every onDateSet call in order; toString gives, for example, [2024-1-10].
     */
    private final List<String> set = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private final LeDatePickerDialog.OnDateSetListener listener = new LeDatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
            set.add(year + "-" + monthOfYear + "-" + dayOfMonth);
        }
    };

    /**
     * Shows the sheet and runs the main looper so the work the show posts is done. It then finds
     * the button labelled with the platform's OK text in the dialog's window and clicks it; the
     * test fails if there is no such button.
     */
    private void confirm(LeDatePickerDialog dialog) {
        dialog.show();
        ShadowLooper.idleMainLooper();
        Button ok = find(dialog.getWindow().getDecorView(), Button.class, activity.getString(android.R.string.ok));
        assertNotNull(ok);
        ok.performClick();
    }

    @Test
    public void confirmingReportsTheDayTurnedTo() {
        // The month goes in and comes back in the same count: 1 is passed in, getCurrentMonth
        // returns 1, and onDateSet reports 1.
        LeDatePickerDialog dialog = new LeDatePickerDialog(activity, listener, 2024, 1, 29, false);
        DateWheel wheel = dialog.getDateWheel();
        // Day item 9 is the 10th, so the confirmed date becomes 2024-1-10.
        wheel.getDay().setCurrentItem(9);
        assertEquals(2024, wheel.getCurrentYear());
        assertEquals(1, wheel.getCurrentMonth());
        assertEquals(10, wheel.getCurrentDayOfMonth());
        confirm(dialog);
        assertEquals("[2024-1-10]", set.toString());
    }

    @Test
    public void theWheelTellsItsDateInNumbersAndInTheTextsShown() {
        LeDatePickerDialog dialog = new LeDatePickerDialog(activity, listener, 2024, 1, 29, false);
        DateWheel wheel = dialog.getDateWheel();
        final List<String> texts = new ArrayList<>();
        wheel.setOnLunarDateChangedListener(new DateWheel.OnLunarDateChangedListener() {
            @Override
            public void onDateChange(DateWheel view, String year, String monthOfYear, String dayOfMonth) {
                texts.add(year + "/" + monthOfYear + "/" + dayOfMonth);
            }
        });
        // One turn of the month wheel gives exactly one text report. The day stays on the 29th,
        // which month 2 also has, so OK reports 2024-2-29.
        wheel.getMonth().setCurrentItem(2);
        assertEquals(2, wheel.getCurrentMonth());
        assertEquals(1, texts.size());
        assertEquals(wheel.getYearList().get(wheel.getYear().getCurrentItem()) + "/"
                + wheel.getMonthList().get(2) + "/"
                + wheel.getDayList().get(wheel.getDay().getCurrentItem()), texts.get(0));
        confirm(dialog);
        assertEquals("[2024-2-29]", set.toString());
    }
}
