/*
 * Opens the step settings page, lays out its list so the rows exist, then drives the target row's
 * picker dialog and the last row's switch, checking the stored value each one changes. The two
 * helpers give a fixed 720 by 1280 pixel layout and a recursive text search used to see what a row
 * or the window shows.
 */
package com.alvonix.calendar.module.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.picker.NumberWheel;
import com.alvonix.calendar.widget.row.SettingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The step settings: the target row's picker stores the chosen daily target and shows it in the
 * row (the page itself holds none of the picker's views), and the medal reminder row switches the
 * reminder off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class StepSettingsActivityTest {

    /**
     * Measures with exact specs and lays the view out at 720 by 1280 pixels so the list creates
     * its row views; getChildAt returns rows only after this.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly; it stops at
     * the first match and returns false when none is found.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void targetPickerStoresTheTargetAndRemindRowSwitchesOff() {
        StepSettingsActivity activity = Robolectric.buildActivity(StepSettingsActivity.class).setup().get();
        SettingView list = activity.findViewById(R.id.setting_list);
        layout(list);
        // The page lists six rows; row 1 is the target row and row 5 the medal reminder row.
        assertEquals(6, list.getAdapter().getItemCount());
        assertFalse(hasText(activity.getWindow().getDecorView(), "确定")); // only the picker holds it

        list.getChildAt(1).performClick();
        // Clicking the target row shows the picker as a dialog, which the shadow records as the
        // latest one.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        NumberWheel wheel = sheet.findViewById(R.id.wheel);
        // Sets the wheel's number the way turning it would, before the confirm button reads it.
        wheel.notifyNumberChanged(12000);
        sheet.findViewById(R.id.confirm_button).performClick();
        assertEquals(12000, StepProfile.getStepTarget());
        // Laying out again rebinds the rows, so row 1 shows the new target.
        layout(list);
        assertTrue(hasText(list.getChildAt(1), "12000"));

        // The reminder flag is read with a default of true, so it counts as on until a value is
        // stored.
        assertTrue(SharedPrefs.getBoolean("step_medal_is_show", true));
        list.getChildAt(5).performClick();
        assertFalse(SharedPrefs.getBoolean("step_medal_is_show", true));
    }
}
