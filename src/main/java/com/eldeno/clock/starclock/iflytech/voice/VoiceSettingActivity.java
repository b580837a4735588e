/*
 * Lets the user edit three speech settings, speed, tone and volume, each stored in preferences as
 * a string from 0 to 100 with a default of "50". onCreate shows the saved values in three
 * TextViews. Tapping a row logs an analytics click, rereads that setting and opens showEditDialog,
 * which checks the typed number, saves it under the given key and updates that row's TextView.
 */
package com.eldeno.clock.starclock.iflytech.voice;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.ui.ClockBaseActivity;
import com.eldeno.clock.starclock.utils.PrefUtils;

/**
 * UI interface for voice setting.
 * Now include:
 * 1.speed
 * 2.tone
 * 3.volume
 */
public class VoiceSettingActivity extends ClockBaseActivity implements View.OnClickListener {

    private TextView speedView;
    private TextView toneView;
    private TextView volumeView;

    /**
     * These hold the last values read from preferences. The dialog updates preferences and the
     * TextViews but not these fields, so onClick rereads them before each dialog.
     */
    private String speedValue;
    private String toneValue;
    private String volumeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_setting);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        speedView = (TextView) findViewById(R.id.setting_value_speed);
        toneView = (TextView) findViewById(R.id.setting_value_tone);
        volumeView = (TextView) findViewById(R.id.setting_value_volume);

        findViewById(R.id.clock_voice_setting_speed).setOnClickListener(this);
        findViewById(R.id.clock_voice_setting_tone).setOnClickListener(this);
        findViewById(R.id.clock_voice_setting_volume).setOnClickListener(this);

        // A missing key yields "50", so a fresh install shows 50 in all three rows.
        speedValue = PrefUtils.getString("clock_voice_speed",
                "50");

        volumeValue = PrefUtils.getString("clock_voice_volume",
                "50");

        toneValue = PrefUtils.getString("clock_voice_tone",
                "50");

        speedView.setText(speedValue);
        toneView.setText(toneValue);
        volumeView.setText(volumeValue);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean back_finish = false;
        // The toolbar's up arrow closes the screen; other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            back_finish = true;
        } else {
            back_finish = super.onOptionsItemSelected(item);
        }
        return back_finish;

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.clock_voice_setting_speed) {
            EventTracker.event(
                    "SCDIYRtF2SSetSrClk",
                    AnalyticsConstants.EventKey.CLICK).commit();

            speedValue = PrefUtils.getString("clock_voice_speed",
                    "50");
            // The current value becomes only the hint, so the field starts empty, and blank input
            // is rejected rather than keeping the old value.
            showEditDialog("clock_voice_speed", getString(R.string.clock_input_speed), speedValue, speedView);
        } else if (id == R.id.clock_voice_setting_tone) {
            EventTracker.event(
                    "SCDIYRtF2SSetToneClk",
                    AnalyticsConstants.EventKey.CLICK).commit();

            toneValue = PrefUtils.getString("clock_voice_tone", "50");
            showEditDialog("clock_voice_tone", getString(R.string.clock_input_tone), toneValue, toneView);
        } else if (id == R.id.clock_voice_setting_volume) {
            EventTracker.event(
                    "SCDIYRtF2SSetVolumeClk",
                    AnalyticsConstants.EventKey.CLICK).commit();

            volumeValue = PrefUtils.getString("clock_voice_volume", "50");
            showEditDialog("clock_voice_volume", getString(R.string.clock_input_volume), volumeValue, volumeView);
        }
    }

    /**
     * Builds a custom dialog for one setting. key is the preference to write, hint shows the
     * current value, and changeView is the TextView refreshed after a valid save. Invalid input
     * leaves the dialog open and shows a toast.
     */
    public void showEditDialog(final String key, String title, String hint, final TextView changeView) {
        final AlertDialog mDialog = new AlertDialog.Builder(this).create();
        // Inflated without a parent; the AlertDialog supplies one through setView below.
        View edit = LayoutInflater.from(this).inflate(R.layout.edit_set_layout, null, false);

        TextView mTitle = (TextView) edit.findViewById(R.id.edit_set_title);
        mTitle.setText(title);

        final EditText mEditText = (EditText) edit.findViewById(R.id.value_edit);
        mEditText.setHint(hint);

        edit.findViewById(R.id.delete_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        edit.findViewById(R.id.delete_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped, and this trimmed text, not the parsed int, is
                // what gets stored and shown.
                String edit = mEditText.getText().toString().trim();

                if (TextUtils.isEmpty(edit)) {
                    Toast.makeText(VoiceSettingActivity.this.getBaseContext(),
                            getString(R.string.clock_value_null), Toast.LENGTH_SHORT).show();
                    return;
                }

                int value;
                try {
                    // "abc" and "99999999999" (beyond int range) both throw and become -1, while
                    // "050" parses to 50.
                    value = Integer.parseInt(edit);
                } catch (NumberFormatException e) {
                    // not a number or too large: treated as out of range
                    value = -1;
                }

                // Accepts 0 to 100 inclusive: "100" is saved, while "101" and the -1 from a failed
                // parse show the invalid toast.
                if (value < 0 || value > 100) {
                    Toast.makeText(VoiceSettingActivity.this.getBaseContext(),
                            getString(R.string.clock_value_invalid), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Stored as typed after trimming, so " 050 " is saved and shown as "050" even
                // though it was checked as 50.
                PrefUtils.putString(key, edit);
                mDialog.dismiss();

                changeView.setText(edit);
            }
        });

        mDialog.setView(edit);
        mDialog.show();
    }
}
