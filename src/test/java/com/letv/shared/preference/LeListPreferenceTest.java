package com.letv.shared.preference;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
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
import org.robolectric.shadows.ShadowListPopupWindow;

/** In drop-down mode a click opens the entries under the row; choosing one sets and saves its value. */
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
        pref.setValue("10");
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(pref.getView(null, root));
        shadowOf(getMainLooper()).idle();

        pref.performClick(screen);
        shadowOf(getMainLooper()).idle();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getListView();
        assertEquals(3, list.getChildCount());
        assertEquals("半小时", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertTrue(((LeCheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((LeCheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());

        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals("30", pref.getValue());
        assertEquals("半小时", pref.getEntry());
        assertEquals("30", pref.getSharedPreferences().getString("remind_ahead", null));
    }
}
