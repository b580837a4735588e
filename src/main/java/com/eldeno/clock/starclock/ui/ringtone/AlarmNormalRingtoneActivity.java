/*
 * Preference screen for choosing an alarm's sound: a system ringtone from a radio group, or a
 * custom audio or video from a separate selector. The alarm arrives as a parcelable extra.
 * onCreate then starts a background task that reads the RingtoneManager cursor and adds one radio
 * item per ringtone that has an alias. Clicking a system item updates the alarm and plays a
 * preview through a MediaPlayer. A picker result or a back press returns the edited alarm with
 * RESULT_OK and finishes. ringtone_type 0 marks a stored ringtone and 1 marks custom mode; the
 * player and ringtone manager are static, so all instances share them.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.utils.AlarmState;
import com.eldeno.clock.starclock.utils.AlarmTextUtils;
import com.eldeno.clock.starclock.utils.AlarmUtils;
import com.eldeno.clock.starclock.utils.CaseInsensitiveMap;
import com.eldeno.clock.starclock.utils.RingtoneMediaHelper;
import com.eldeno.clock.starclock.utils.SlideUtils;
import com.eldeno.clock.starclock.widget.media.CustomMusicSelectorActivity;
import com.eldeno.clock.starclock.widget.media.CustomVideoSelectorActivity;
import com.letv.shared.preference.LeRadioGroupPreference;
import com.letv.shared.preference.LeRadioPreference;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

import org.litepal.LitePal;

public class AlarmNormalRingtoneActivity extends PreferenceActivity {

    private LeRadioGroupPreference systemRingtonePref;
    // 选择自定义铃声
    private Preference customRingtonePref;
    // 选择自定义视频
    private Preference customVideoPref;

    /**
     * The URI last chosen; syncRingtoneFromUri uses the default ringtone record when it is null.
     */
    private Uri ringtoneUri;
    private Alarm mAlarm;
    private RingtoneMedia ringtoneMedia;

    /**
     * Created once, run on the serial executor, and cancelled in onDestroy.
     */
    private LoadRingtonesTask loadTask;
    // 16: 自定义铃声选择器, 17: 自定义视频选择器
    private int pickerType = 16;
    private boolean isCancel;

    /**
     * 系统铃声的Uri和标题
     */
    private Map<String, Uri> ringtoneUriMap = new CaseInsensitiveMap<>();
    /**
     * Filled by AlarmUtils.fillRingtoneAliases with title-to-alias pairs. Keys match
     * case-insensitively, and only cursor titles found here become radio items.
     */
    private Map<String, String> ringtoneTitleMap = new CaseInsensitiveMap<>();
    /**
     * Static, so every instance of this screen shares them and each onCreate replaces them; the
     * load task reads ringtoneManager from here.
     */
    private static RingtoneManager ringtoneManager;
    private static MediaPlayer mMediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_ALARM);

        // Without the alarm extra mAlarm stays null, and onBackPressed then throws
        // IllegalStateException.
        if (getIntent().hasExtra("alarm")) {
            mAlarm = getIntent().getParcelableExtra("alarm");
            // Only type 0 alarms have a stored RingtoneMedia row to look up by ringtone_id.
            if (mAlarm.getRingtone_type() == 0) {
                ringtoneMedia = LitePal.find(RingtoneMedia.class, mAlarm.getRingtone_id());
            }
        }
        SlideUtils.enableSlideBack(this);
        AlarmState.currentAlarm = mAlarm;
        // 管理required音频
        ringtoneManager = new RingtoneManager(getApplicationContext());
        mMediaPlayer = new MediaPlayer();
        // 设置获取该种类型音频
        ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE | RingtoneManager.TYPE_ALARM);

        findViewById(android.R.id.list).setFitsSystemWindows(true);
        setupActionBar();
        loadCustomTitles();
        setupPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        syncSelection();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops any preview and drops audio focus whenever the screen leaves the foreground.
        stopPreview();
        releaseAudioFocus();
    }

    @Override
    public void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }

        if (loadTask != null) {
            loadTask.cancel(true);
        }

        releaseAudioFocus();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        if (mAlarm == null) {
            throw new IllegalStateException("No alarm to set ringotne.");
        }
        // finishWithAlarm sets the RESULT_OK result and calls finish before super.onBackPressed
        // runs.
        finishWithAlarm(mAlarm, true);
        super.onBackPressed();
    }

    /**
     * Sets the alarm per the ringtone page.
     */
    private void finishWithAlarm(Alarm alarm, boolean updateAlarm) {
        Intent alarmData = new Intent();
        alarmData.putExtra("alarm", alarm);
        // The finish extra carries updateAlarm; every caller shown passes true.
        alarmData.putExtra("finish", updateAlarm);
        setResult(RESULT_OK, alarmData);
        finish();
    }


    /**
     * Handles all clicks on preferences. Will check to see if the selected.
     * preference is system, custom ringtone or custom tone mode, and call the
     * appropriate method.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        final boolean result;

        final String uriKey = preference.getKey();

        // Either custom entry only opens its selector; the alarm changes when that selector's
        // result comes back.
        if (preference == customRingtonePref || preference == customVideoPref) {
            if (preference == customVideoPref) {
                pickerType = 17;
            } else {
                pickerType = 16;
            }

            launchPicker(pickerType);
            result = true;
        } else if (preference instanceof LeRadioPreference) {
            mAlarm.setRingtone_type(0);
            mAlarm.setRingtone_mode(0);
            customRingtonePref.setSummary(null);
            // The mute key maps to Alarm.NO_RINGTONE_URI. A key missing from ringtoneUriMap falls
            // back to the default alarm sound URI.
            if (uriKey.equals(getString(R.string.alarm_ringtone_system_mute))) {
                this.ringtoneUri = Alarm.NO_RINGTONE_URI;
                ringtoneMedia = RingtoneMediaHelper.findRingtoneMediaByPath(ringtoneUri.toString());
            } else {
                this.ringtoneUri = (this.ringtoneUriMap.containsKey(uriKey)) ? (this.ringtoneUriMap.get(uriKey)) : (RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
                ringtoneMedia = RingtoneMediaHelper.findRingtoneMediaByPath(ringtoneUri.toString());
            }
            // The record found for the chosen URI must exist, since its id is read directly.
            setRingtoneId(ringtoneMedia.get_id());
            // The preview reads the id just stored on the alarm by setRingtoneId.
            playPreview(mAlarm.getRingtone_id());

            result = true;
        } else {
            result = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return result;
    }

    /**
     * Type 16 opens the music selector and 17 opens the video selector. Without ringtoneMedia no
     * current path is passed, and the picker's result comes back under request code 2.
     */
    private void launchPicker(final int type) {
        // Only types 16 and 17 create an intent.
        Intent intent = null;
        switch (type) {
            case 16:
                intent = new Intent(this, CustomMusicSelectorActivity.class);
                break;
            case 17:
                intent = new Intent(this, CustomVideoSelectorActivity.class);
                break;
        }

        intent.putExtra("extra_ringtone_type", mAlarm.getRingtone_type());
        intent.putExtra("extra_custom_ringtone_uri", ringtoneMedia == null ? null : ringtoneMedia.getRingtone_media_path());
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 257 means the picker chose a custom ringtone whose path is in
        // AlarmState.ringtonePath. The page then closes at once in custom mode. A cancelled
        // result only marks the choice as cancelled.
        if (resultCode != RESULT_OK) {
            // 选择器返回了自定义铃声
            if (resultCode == 257) {
                mAlarm.setRingtone_type(1);
                ringtoneUri = Uri.parse(AlarmState.ringtonePath);
                ringtoneMedia = RingtoneMediaHelper.findRingtoneMediaByPath(AlarmState.ringtonePath);

                selectCustomMode();

                finishWithAlarm(mAlarm, true);
            } else if (resultCode == RESULT_CANCELED) {
                isCancel = true;
            }
            return;
        }

        // OK result from a selector: a returned URI selects its stored record, and in either case
        // the alarm goes back to the caller.
        if (requestCode == 2) {
            final Uri uri = data.<Uri>getParcelableExtra("extra_custom_ringtone_uri");
            if (uri != null) {
                mAlarm.setRingtone_type(0);
                ringtoneMedia = RingtoneMediaHelper.findRingtoneMediaByPath(uri.toString());
                mAlarm.setRingtone_id(ringtoneMedia.get_id());
                setRingtoneId(ringtoneMedia.get_id());
            }

            if (data.hasExtra("extra_res_type")) {
                int type = data.getIntExtra("extra_res_type", 0);
                // Any extra_res_type other than video is stored as audio.
                type = type == Alarm.RESOURCE_TYPE_VIDEO
                        ? Alarm.RESOURCE_TYPE_VIDEO : Alarm.RESOURCE_TYPE_AUDIO;
                mAlarm.setRingtone_res_type(type);
            }

            finishWithAlarm(mAlarm, true);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final boolean result;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                AlarmTextUtils.startLauncherTask(this);
                result = true;
                break;
            default:
                result = super.dispatchKeyEvent(event);
                break;
        }
        return result;
    }

    private void setupActionBar() {

        final ActionBar actionBar = getActionBar();
        // Home-as-up reaches onBackPressed through onOptionsItemSelected, so the up arrow also
        // returns the alarm.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.alarm_alert_title_ringtone_system);
    }

    private void loadCustomTitles() {
        AlarmUtils.fillRingtoneAliases(ringtoneTitleMap,this);
    }

    private void setupPreferences() {
        addPreferencesFromResource(R.xml.alarm_ring_selector);
        // These keys must match the alarm_ring_selector XML, or findPreference returns null.
        customRingtonePref = findPreference("prefs_ring_custom");
        customVideoPref = findPreference("prefs_video_custom");
        systemRingtonePref = (LeRadioGroupPreference) findPreference("prefs_ring_system");

        startLoadingRingtones();
    }

    /**
     * The catch only prints failures, such as an AsyncTask that is executed a second time.
     */
    private void startLoadingRingtones() {
        try {
            if (loadTask == null) {
                loadTask = new LoadRingtonesTask(this);
            }
            // 加载铃声（只保留有别名的铃声，并使用别名作为标题）
            loadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射将LeRadioPreference的内部字段设为可访问
     */
    private void makeFieldsAccessible(LeRadioPreference lePreference) {
        // Each field is looked up on the runtime class. A missing one throws NoSuchFieldException,
        // which skips the remaining lookups and is printed.
        try {
            Field mA = lePreference.getClass().getDeclaredField("mA");
            if (mA != null) {
                mA.setAccessible(true);
            }
            Field mz = lePreference.getClass().getDeclaredField("mz");
            if (mz != null) {
                mz.setAccessible(true);
            }
            Field mB = lePreference.getClass().getDeclaredField("mB");
            if (mB != null) {
                mB.setAccessible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs the ringtone URI and the alarm alert selector.
     */
    public void syncRingtoneFromUri() {
        // Acts only in custom mode (type 1). It switches to type 0 and points the alarm at the
        // record for ringtoneUri, or at the default record when no URI was chosen.
        if (mAlarm.getRingtone_type() == 1) {
            {
                mAlarm.setRingtone_type(0);
                ringtoneMedia = (ringtoneUri == null) ? (RingtoneMediaHelper.getDefaultRingtoneMedia()) : (RingtoneMediaHelper.findRingtoneMediaByPath(ringtoneUri.toString()));
                mAlarm.setRingtone_id(ringtoneMedia.get_id());
            }
        }
    }

    /**
     * Selects the custom mode: clears the system selection and the custom
     * summaries.
     */
    public void selectCustomMode() {
        mAlarm.setRingtone_type(1);
        // A null key leaves no system radio item checked.
        systemRingtonePref.setCheckedKey(null);
        customRingtonePref.setSummary(null);
        customVideoPref.setSummary(null);
    }

    /**
     * Runs on resume and again after the ringtone list loads, so the selection reflects items
     * added late.
     */
    private void syncSelection() {
        if (mAlarm.getRingtone_type() == 0) {
            syncRingtoneFromUri();
        } else {
            selectCustomMode();
        }
    }

    /**
     * Task to load ringtones on a background thread.
     */
    class LoadRingtonesTask extends AsyncTask<Void, Void, Cursor> {

        /**
         * Held weakly so the pending task does not keep the activity alive.
         */
        private final WeakReference<AlarmNormalRingtoneActivity> activityRef;

        public LoadRingtonesTask(final AlarmNormalRingtoneActivity activity) {
            activityRef = new WeakReference<AlarmNormalRingtoneActivity>(activity);
        }

        @Override
        protected Cursor doInBackground(final Void... params) {
            // Runs off the main thread and returns null when ringtoneManager is unset.
            Cursor ringtongManagerCursor = queryRingtoneCursor(params);

            return ringtongManagerCursor;
        }

        @Override
        protected void onPostExecute(final Cursor cursor) {
            populatePreferences(cursor);
        }

        protected Cursor queryRingtoneCursor(Void... params) {
            return ringtoneManager == null ? null : ringtoneManager.getCursor();
        }

        protected void populatePreferences(Cursor cursor) {
            // Called from onPostExecute, so it runs on the main thread, where adding preferences
            // is allowed.
            super.onPostExecute(cursor);

            try {
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int repeatedTimes = 0;
                    do {
                        // Column 1 is RingtoneManager's title column; titles without an alias are
                        // skipped.
                        final String title = cursor.getString(1);
                        if (activityRef.get().ringtoneTitleMap.containsKey(title)) {
                            // repeatedTimes counts every row, skipped or not, so it equals the
                            // cursor position getRingtoneUri expects. For example, if only rows 0
                            // and 2 have aliases, they get getRingtoneUri(0) and
                            // getRingtoneUri(2).
                            final Uri uri = ringtoneManager.getRingtoneUri(repeatedTimes);
                            // Duplicate titles, compared case-insensitively, keep only their first
                            // URI and radio item.
                            if (!activityRef.get().ringtoneUriMap.containsKey(title)) {
                                activityRef.get().ringtoneUriMap.put(title, uri);

                                LeRadioPreference preference = new LeRadioPreference(activityRef.get());
                                // 设置需要显示24dp图标的布局
                                preference.setLayoutResource(R.layout.le_preference_normal24);
                                // 将title设置为key，方便后续查询时使用
                                preference.setKey(title.toLowerCase());
                                // The displayed title is the alias, not the cursor title.
                                preference.setTitle(activityRef.get().ringtoneTitleMap.get(title));
                                makeFieldsAccessible(preference);
                                activityRef.get().systemRingtonePref.addPreference(preference);
                            }
                        }
                        repeatedTimes++;
                    } while (cursor.moveToNext());
                }
            } catch (Throwable dontCare) {
                dontCare.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // 同步选中时候，动态数据更换后，给界面一些状态变化（界面获取到焦点也可能是上次界面消失或者其他动态数据变化）
                syncSelection();
            }
        }
    }

    /**
     * Id 0 means no sound, so any preview is stopped and focus released. Otherwise the record's
     * URI plays once on the music stream after asynchronous preparation. Transient audio focus is
     * requested only when preparation completes.
     */
    private void playPreview(int ringtoneId) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setLooping(false);
        }
        stopPreview();
        if (ringtoneId == 0) {
            releaseAudioFocus();
        } else {
            try {
                RingtoneMedia ringtoneMedia = RingtoneMedia.getRingtongMediaById(ringtoneId);
                // reset returns the player to idle so setDataSource is allowed after an earlier
                // preview.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(this, ringtoneMedia.getUri());
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setOnCompletionListener(completionListener);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mMediaPlayer != null) {
                            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            if (am != null) {
                                am.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                            }
                            //开始播放
                            mMediaPlayer.start();

                        }
                    }
                });
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After a preview ends, the player is stopped and reset so the next playPreview can set a new
     * source, and audio focus is dropped.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            player.stop();
            player.reset();
            releaseAudioFocus();
        }
    };

    public void stopPreview() {
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            } catch (Exception e) {
                // If isPlaying or stop throws because the player is in a bad state, a fresh player
                // replaces it.
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setLooping(false);
            }
        }
    }

    /**
     * Passing null abandons the focus that playPreview requested with a null listener.
     */
    private void releaseAudioFocus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(null);
        }
    }

    /**
     * Does nothing when no alarm was passed in.
     */
    private void setRingtoneId(int id) {
        if (mAlarm != null) {
            mAlarm.setRingtone_type(0);
            mAlarm.setRingtone_id(id);
        }
    }
}
