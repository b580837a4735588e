/*
 * On first creation, puts AlarmSettingEditFragment into alarm_setting_container. The bar's cancel
 * acts as back, and its save calls the fragment's saveAlarm.
 */
package com.eldeno.clock.starclock.ui;

import android.os.Bundle;
import android.view.View;

import com.eldeno.clock.starclock.R;

/**
 * Edits one alarm: hosts AlarmSettingEditFragment with the intent's extras as its arguments
 * ("STRING_CLOCK_ID", the id of the alarm to edit; none for a new alarm). Its bar cancels or
 * saves the alarm (the fragment's own save button stays hidden).
 */
public class AlarmSettingEdit extends ClockBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting_edit);
        // After recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            AlarmSettingEditFragment fragment = new AlarmSettingEditFragment();
            Bundle args = getIntent().getExtras();
            // A plain intent, such as the add button's, has no extras, so the fragment always gets
            // a Bundle, possibly an empty one.
            fragment.setArguments(args != null ? args : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.alarm_setting_container, fragment)
                    .commit();
        }
        findViewById(R.id.alarm_setting_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The cast assumes the container still holds an AlarmSettingEditFragment; anything else
        // there would throw.
        findViewById(R.id.alarm_setting_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AlarmSettingEditFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.alarm_setting_container)).saveAlarm();
            }
        });
    }
}
