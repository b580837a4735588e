package com.letv.shared.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** At most one choice of the group is checked, the one set or the last one clicked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeRadioGroupPreferenceTest {

    @Test
    public void oneChoiceIsCheckedAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceScreen screen = new PreferenceManager(activity, 0) {
        }.createPreferenceScreen(activity);
        LeRadioGroupPreference group = new LeRadioGroupPreference(activity);
        group.setKey("prefs_ring_system");
        screen.addPreference(group);
        group.setCheckedKey("bell");
        LeRadioPreference[] choices = new LeRadioPreference[3];
        String[] keys = {"bell", "birds", "rain"};
        for (int i = 0; i < 3; i++) {
            choices[i] = new LeRadioPreference(activity);
            choices[i].setKey(keys[i]);
            choices[i].setPersistent(false);
            group.addPreference(choices[i]);
        }
        assertTrue(choices[0].isChecked());
        assertFalse(choices[1].isChecked());

        choices[2].performClick(screen);
        assertEquals("rain", group.getCheckedKey());
        assertTrue(choices[2].isChecked());
        assertFalse(choices[0].isChecked());

        choices[2].performClick(screen); // clicking the checked one leaves it checked
        assertTrue(choices[2].isChecked());

        group.setCheckedKey(null);
        for (LeRadioPreference p : choices) {
            assertFalse(p.isChecked());
        }
    }

    @Test
    public void aClickAsksTheChangeListenerWhichMayRefuse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceScreen screen = new PreferenceManager(activity, 0) {
        }.createPreferenceScreen(activity);
        LeRadioGroupPreference group = new LeRadioGroupPreference(activity);
        screen.addPreference(group);
        group.setCheckedKey("bell");
        LeRadioPreference bell = new LeRadioPreference(activity);
        bell.setKey("bell");
        LeRadioPreference rain = new LeRadioPreference(activity);
        rain.setKey("rain");
        rain.setPersistent(false);
        group.addPreference(bell);
        group.addPreference(rain);
        final List<Object> asked = new ArrayList<>();
        rain.setOnPreferenceChangeListener((preference, newValue) -> {
            asked.add(newValue);
            return false; // refuses the change
        });

        rain.performClick(screen);
        assertEquals(Arrays.<Object>asList(true), asked);
        assertFalse(rain.isChecked());
        assertTrue(bell.isChecked());
        assertEquals("bell", group.getCheckedKey());
    }
}
