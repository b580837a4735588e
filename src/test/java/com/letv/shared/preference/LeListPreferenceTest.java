/*
 * Builds LeListPreference rows on a screen of their own and opens them with performClick. The
 * shown list is read back from Robolectric shadows: the latest ListPopupWindow in drop-down mode,
 * the latest dialog otherwise. Entries and entry values pair by index, so position 1 of the
 * drop-down gives the value "30" and the entry "半小时". Each choice is checked three ways: the
 * preference's value, its entry, and the string stored under its key in the screen's shared
 * preferences.
 */
package com.letv.shared.preference;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.le.eui.support.widget.R;
import com.letv.shared.widget.LeCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/**
 * A click opens the entries (in drop-down mode under the row, in the default bottom-sheet mode as a
 * sheet with the current one checked); choosing one sets and saves its value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeListPreferenceTest {

    @Test
    public void dropDownShowsEntriesAndChoosingOneSetsTheValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceScreen screen = new PreferenceManager(activity, 0) {
        }.createPreferenceScreen(activity);
        LeListPreference pref = new LeListPreference(activity);
        pref.setKey("remind_ahead");
        pref.setTitle("提前提醒");
        pref.setEntries(new CharSequence[]{"十分钟", "半小时", "一小时"});
        pref.setEntryValues(new CharSequence[]{"10", "30", "60"});
        pref.setMode(LeListPreference.MODE_DROPDOWN);
        screen.addPreference(pref);
        // "10" is the value at index 0, so the first row must come up checked and the second must
        // not.
        pref.setValue("10");
        FrameLayout root = new FrameLayout(activity);
        // The row's view goes into the activity's content, so the drop-down has an attached view
        // to show under.
        activity.setContentView(root);
        root.addView(pref.getView(null, root));
        shadowOf(getMainLooper()).idle();

        pref.performClick(screen);
        shadowOf(getMainLooper()).idle();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getListView();
        // Three entries give three child rows, one per entry, in entry order.
        assertEquals(3, list.getChildCount());
        assertEquals("半小时", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertTrue(((LeCheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((LeCheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());

        // The arguments are the row view, position 1 and id 1; the position selects both the entry
        // and its value.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals("30", pref.getValue());
        assertEquals("半小时", pref.getEntry());
        assertEquals("30", pref.getSharedPreferences().getString("remind_ahead", null));
    }

    /**
     * Set by weekStart and read by the bottom-sheet tests, which must pass this same screen to
     * performClick.
     */
    private PreferenceScreen screen;

    /** A bottom-sheet "week start" preference on a screen of its own. */
    private LeListPreference weekStart(CharSequence[] entries, CharSequence[] values) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new PreferenceManager(activity, 0) {
        }.createPreferenceScreen(activity);
        // No setMode call is made, so these preferences run in the default mode.
        LeListPreference pref = new LeListPreference(activity);
        pref.setKey("week_start");
        pref.setTitle("每周开始于");
        pref.setEntries(entries);
        pref.setEntryValues(values);
        screen.addPreference(pref);
        return pref;
    }

    @Test
    public void bottomSheetChecksTheValueAndChoosingOneSetsIt() {
        LeListPreference pref = weekStart(new CharSequence[]{"周日", "周一", "周六"},
                new CharSequence[]{"1", "2", "7"});
        pref.setValue("2");

        pref.performClick(screen);
        shadowOf(getMainLooper()).idle();
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ListView list = sheet.findViewById(R.id.select_dialog_listview);
        // A ListView makes its child rows only when laid out, so measure and layout must come
        // before getChildAt, or getChildAt finds no rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        assertEquals("周六", ((TextView) list.getChildAt(2)).getText().toString());
        // "2" sits at index 1 of the values, so the second row is the checked one.
        assertTrue(((Checkable) list.getChildAt(1)).isChecked());

        // Position 2 is "周六", whose value is "7".
        list.performItemClick(list.getChildAt(2), 2, 2);
        shadowOf(getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertEquals("7", pref.getValue());
        assertEquals("7", pref.getSharedPreferences().getString("week_start", null));
    }

    @Test
    public void bottomSheetOfAnEmptyListOpens() {
        LeListPreference pref = weekStart(new CharSequence[0], new CharSequence[0]);

        pref.performClick(screen);
        shadowOf(getMainLooper()).idle();
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // With no entries the sheet still opens, and its list simply holds nothing.
        assertEquals(0, ((ListView) sheet.findViewById(R.id.select_dialog_listview)).getCount());
    }
}
