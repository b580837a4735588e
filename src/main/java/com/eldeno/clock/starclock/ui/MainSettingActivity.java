/*
 * Reads and writes its settings through PrefUtils, storing each one the moment it changes; there
 * is no separate save step. The volume-key label is drawn from the stored value on creation and
 * redrawn after each choice. Two rows open VoiceSettingActivity and SpeechChangeVolume.
 */
package com.eldeno.clock.starclock.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.iflytech.speech.SpeechChangeVolume;
import com.eldeno.clock.starclock.iflytech.voice.VoiceSettingActivity;
import com.eldeno.clock.starclock.utils.AlarmTextUtils;
import com.eldeno.clock.starclock.utils.PrefUtils;

/**
 * The star clock's settings: what the volume keys do while an alarm rings ("volume_button": 0
 * snooze, 1 close, 2 nothing), whether the ring grows louder ("volume_increase"), the speech
 * settings and the recording of a ringtone of one's own.
 */
public class MainSettingActivity extends ClockBaseActivity {
    private TextView volumeButtonValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_setting);
        volumeButtonValue = findViewById(R.id.setting_volume_button_value);
        // Shows the label before any click. With nothing stored the value is 0, so the first
        // choice is shown.
        showVolumeButton();
        findViewById(R.id.setting_volume_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseVolumeButton();
            }
        });
        Switch increase = findViewById(R.id.setting_volume_increase);
        // Defaults to false, so the switch is off until it is first turned on.
        increase.setChecked(PrefUtils.getBoolean("volume_increase", false));
        increase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtils.putBoolean("volume_increase", isChecked);
            }
        });
        findViewById(R.id.setting_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainSettingActivity.this, VoiceSettingActivity.class));
            }
        });
        findViewById(R.id.setting_record_ringtone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainSettingActivity.this, SpeechChangeVolume.class));
            }
        });
    }

    /**
     * AlarmTextUtils turns the stored int into its label; the same call builds the dialog rows, so
     * the label and the rows always agree.
     */
    private void showVolumeButton() {
        volumeButtonValue.setText(AlarmTextUtils.getVolumeButtonText(this, PrefUtils.getInt("volume_button", 0)));
    }

    private void chooseVolumeButton() {
        // The row index is the stored value. The array size must cover every value 0–2 that the
        // label text handles: picking the second row stores 1.
        String[] choices = new String[3];
        for (int i = 0; i < choices.length; i++) {
            choices[i] = AlarmTextUtils.getVolumeButtonText(this, i);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_volume_button)
                .setSingleChoiceItems(choices, PrefUtils.getInt("volume_button", 0), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is stored and the label redrawn before the dialog closes, so
                        // the screen shows it at once.
                        PrefUtils.putInt("volume_button", which);
                        showVolumeButton();
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
