package com.eldeno.clock.starclock.ui;

import android.os.Bundle;

import com.eldeno.clock.starclock.R;

/**
 * Edits one alarm: hosts AlarmSettingEditFragment with the intent's extras as its arguments
 * ("STRING_CLOCK_ID", the id of the alarm to edit; none for a new alarm).
 */
public class AlarmSettingEdit extends ClockBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting_edit);
        if (savedInstanceState == null) {
            AlarmSettingEditFragment fragment = new AlarmSettingEditFragment();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args != null ? args : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.alarm_setting_container, fragment)
                    .commit();
        }
    }
}
