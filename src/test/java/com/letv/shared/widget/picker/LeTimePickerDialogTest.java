/*
 * Opens LeTimePickerDialog sheets through show and checks the hour of the day, 0 to 23, that goes
 * in and comes out in both 24-hour and 12-hour mode. The confirm test sets the minute on the
 * TimeWheel and clicks the OK button found by its text. It expects onTimeSet to get the wheels'
 * time and the sheet to close. The second test turns the TimeWheel alone and reads its hour back,
 * including across a switch of mode.
 */
package com.letv.shared.widget.picker;

import static com.alvonix.calendar.ViewsOfType.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The time picker sheet: hours in and out as hours of the day, in 12- and 24-hour mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeTimePickerDialogTest {
    /**
     * Records each onTimeSet call as hour:minute, in order.
     */
    private final List<String> set = new ArrayList<>();

    /**
     * Builds the dialog in a new activity, shows it, and runs the main looper so the shown window
     * is ready before a test looks into it.
     */
    private LeTimePickerDialog show(int hour, int minute, boolean is24Hour) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LeTimePickerDialog dialog = new LeTimePickerDialog(activity, new LeTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(int hourOfDay, int minute) {
                set.add(hourOfDay + ":" + minute);
            }
        }, hour, minute, is24Hour);
        dialog.show();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void confirmingReportsTheTimeOnTheWheels() {
        LeTimePickerDialog dialog = show(15, 30, true);
        dialog.getTimeWheel().setCurrentMin(45);
        Button ok = find(dialog.getWindow().getDecorView(), Button.class, dialog.getContext().getString(android.R.string.ok));
        assertNotNull(ok);
        ok.performClick();
        assertEquals("[15:45]", set.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void twelveHourModeKeepsTheHourOfTheDay() {
        // In 12-hour mode the hour is still read as an hour of the day: midnight is 0, noon is 12,
        // and 23 stays 23 rather than 11.
        TimeWheel wheel = show(0, 5, false).getTimeWheel();
        assertEquals(0, (int) wheel.getCurrentHour()); // 12 AM
        wheel.setCurrentHour(12);
        assertEquals(12, (int) wheel.getCurrentHour()); // 12 PM
        wheel.setCurrentHour(23);
        assertEquals(23, (int) wheel.getCurrentHour());

        // Switching between modes leaves the hour of the day unchanged.
        wheel.setIs24Hours(true);
        assertEquals(23, (int) wheel.getCurrentHour());
        wheel.setIs24Hours(false);
        assertEquals(23, (int) wheel.getCurrentHour());
    }
}
