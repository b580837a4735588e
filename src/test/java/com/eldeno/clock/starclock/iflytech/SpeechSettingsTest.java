/*
 * Drives the settings screens through Robolectric: the main settings screen, the voice setting
 * screen it opens, and the SpeechChangeVolume screen that records from the microphone. Recording
 * depends on ShadowMicrophone, registered in @Config, which replaces AudioRecord's native calls so
 * the recording thread can start and read without hardware. The tests sleep to let that thread
 * gather audio, and they idle the main looper so posted work such as dialogs runs before the
 * checks. Choices are read back through PrefUtils and LitePal rows.
 */
package com.eldeno.clock.starclock.iflytech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockTestDb;
import com.eldeno.clock.starclock.iflytech.speech.SpeechChangeVolume;
import com.eldeno.clock.starclock.iflytech.voice.VoiceSettingActivity;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.ui.MainSettingActivity;
import com.eldeno.clock.starclock.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The star clock's settings: the volume keys' job while ringing, the speech settings (speed, tone,
 * volume from 0 to 100) and the screen that records a ringtone of one's own and saves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = SpeechSettingsTest.ShadowMicrophone.class)
public class SpeechSettingsTest {
    /** A microphone whose buffer holds whole stereo frames, as a device's does; reads give silence. */
    @Implements(AudioRecord.class)
    public static class ShadowMicrophone {
        /**
         * A fixed minimum buffer size makes AudioRecord size its buffer the same way on every run.
         */
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            return 7104;
        }

        @Implementation
        protected int native_start(int syncEvent, int sessionId) {
            // 0 is AudioRecord's success code, so the start counts as successful.
            return 0;
        }

        @Implementation
        protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes,
                boolean isBlocking) {
            // Each read blocks for 20 ms and then reports the full requested size, which paces the
            // recording loop; a 200 ms wait between taps gives about ten reads.
            SystemClock.sleep(20);
            return sizeInBytes;
        }
    }

    private Context context;

    @Before
    public void setUp() {
        context = StarClockTestDb.startStarClock("http://127.0.0.1:9/");
    }

    @Test
    public void volumeKeysChoiceIsKeptAndSpeechValuesOutsideZeroToHundredAreRefused() {
        ActivityController<MainSettingActivity> main = Robolectric.buildActivity(MainSettingActivity.class).setup();
        MainSettingActivity settings = main.get();
        // The tap opens the chooser; picking position 1 stores 1 under volume_button and changes
        // the row's label to the shut-alarm text.
        settings.findViewById(R.id.setting_volume_button).performClick();
        android.support.v7.app.AlertDialog choice =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1);
        assertEquals(1, PrefUtils.getInt("volume_button", 0));
        assertEquals(context.getString(R.string.volume_button_value_shut_alarm),
                ((TextView) settings.findViewById(R.id.setting_volume_button_value)).getText().toString());

        settings.findViewById(R.id.setting_voice).performClick();
        // The started intent is only recorded here; it is used below to build the voice setting
        // screen.
        Intent voice = shadowOf(settings).getNextStartedActivity();
        assertEquals(VoiceSettingActivity.class.getName(), voice.getComponent().getClassName());
        main.pause().stop().destroy();

        ActivityController<VoiceSettingActivity> voiceController = Robolectric.buildActivity(VoiceSettingActivity.class, voice).setup();
        VoiceSettingActivity voiceSettings = voiceController.get();
        TextView speed = voiceSettings.findViewById(R.id.setting_value_speed);
        // The speed shows 50 before anything is changed.
        assertEquals("50", speed.getText().toString());
        voiceSettings.findViewById(R.id.clock_voice_setting_speed).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText value = dialog.findViewById(R.id.value_edit);
        // 120 is above 100, so OK is refused and the dialog stays open.
        value.setText("120");
        dialog.findViewById(R.id.delete_ok).performClick();
        assertTrue("an out-of-range speed keeps the dialog open", dialog.isShowing());
        // 70 is inside 0 to 100, so it is stored as a string preference and shown on the row.
        value.setText("70");
        dialog.findViewById(R.id.delete_ok).performClick();
        assertEquals("70", PrefUtils.getString("clock_voice_speed", "50"));
        assertEquals("70", speed.getText().toString());
        voiceController.pause().stop().destroy();
    }

    @Test
    public void recordingIsPausedAndSavedAsARingtone() throws InterruptedException {
        // The permission is granted up front, so recording starts without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<SpeechChangeVolume> controller = Robolectric.buildActivity(SpeechChangeVolume.class).setup();
        SpeechChangeVolume screen = controller.get();
        TextView state = screen.findViewById(R.id.start_continue_text);

        // The first tap starts recording; the sleep lets the shadow reads run, and the second tap
        // pauses, which enables saving.
        screen.findViewById(R.id.start_continue_title).performClick();
        assertEquals(context.getString(R.string.recording_audio), state.getText().toString());
        Thread.sleep(200);
        screen.findViewById(R.id.start_continue_title).performClick();
        assertEquals(context.getString(R.string.recording_continue_record_audio), state.getText().toString());
        assertTrue(screen.findViewById(R.id.save_ringtone).isEnabled());

        // Saved in the original voice under a name of one's own, as a ringtone of this device.
        screen.findViewById(R.id.save_ringtone).performClick();
        // Idling runs the posted work that shows the naming dialog before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.value_edit)).setText("我的声音");
        name.findViewById(R.id.delete_ok).performClick();
        // The ringtone row is found by the name typed into the dialog.
        RingtoneMedia saved = LitePal.where("name = ?", "我的声音").findFirst(RingtoneMedia.class);
        // The saved file on disk holds more than 44 bytes.
        assertTrue(new File(saved.getRingtone_media_path()).length() > 44);
        // After saving, the screen sets result code 1000 and finishes.
        assertEquals(1000, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void aVoiceThatFailsToRenderIsNotOfferedForSaving() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every media source reports a 1000 ms duration and no preparation delay, so previews get
        // ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<SpeechChangeVolume> controller = Robolectric.buildActivity(SpeechChangeVolume.class).setup();
        SpeechChangeVolume screen = controller.get();
        View record = screen.findViewById(R.id.start_continue_title);
        record.performClick();
        Thread.sleep(200);
        record.performClick();

        // The faster voice (the changer here fails to render it), then more is recorded in it.
        RecyclerView voices = screen.findViewById(R.id.record_change_vole);
        // Scrolling and idling bind the row at position 2; without the layout,
        // findViewHolderForAdapterPosition could return null.
        voices.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        voices.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.people_item_img).performClick();
        // The voice is rendered off the main thread and its outcome is posted back, so the test
        // sleeps and then idles before checking.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the failed preview hides its loading ring", View.GONE, screen.findViewById(R.id.loading).getVisibility());
        // Recording goes on in the chosen voice, so the save has to render that voice again.
        record.performClick();
        Thread.sleep(200);
        record.performClick();

        screen.findViewById(R.id.save_ringtone).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.clock_save_ring_fail), ShadowToast.getTextOfLatestToast());
        // No dialog has been shown in this test, so getLatestDialog returns null when no naming
        // dialog opens.
        assertNull("a failed render offers no name to save it under", ShadowDialog.getLatestDialog());
        controller.pause().stop().destroy();
    }
}
