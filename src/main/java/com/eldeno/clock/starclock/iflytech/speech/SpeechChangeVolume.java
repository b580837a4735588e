/*
 * Records speech from the microphone into a raw PCM file, draws its waveform while recording, and
 * lets the user pick a voice effect, hear it, and save the result as a local ringtone entry that
 * can also become the alarm ringtone. The recorder and player report back through listener
 * callbacks, and the effect renderer runs as a task on a shared executor. Every worker-side result
 * is turned into a numbered message on the handler, so dialogs, toasts and playback start from the
 * handler's thread. The recorder's and player's integer state codes, read on every click, decide
 * which buttons are live. The expected order is record, pause or finish, pick a voice or press
 * play, then save or set as ringtone.
 */
package com.eldeno.clock.starclock.iflytech.speech;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.codec.AudioParam;
import com.iflytek.lib.audioprocessor.runnable.AudioRunnable;
import com.iflytek.lib.audioprocessor.runnable.VoiceChangeRunnable;
import com.iflytek.lib.audioprocessor.runnable.VoiceExecutor;
import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.cache.ResourceDownloader;
import com.eldeno.clock.starclock.iflytech.adapter.VoiceChangeAdapter;
import com.eldeno.clock.starclock.iflytech.model.VoiceRoles;
import com.eldeno.clock.starclock.iflytech.widget.WaveformRecordView;
import com.eldeno.clock.starclock.iflytech.widget.WaveformView;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.ui.ClockBaseActivity;
import com.eldeno.clock.starclock.ui.ringtone.RingtoneHelper;
import com.eldeno.clock.starclock.utils.AudioConstants;
import com.eldeno.clock.starclock.utils.CommonUtils;
import com.eldeno.clock.starclock.utils.DurationFormatter;
import com.eldeno.clock.starclock.utils.Logger;
import com.eldeno.clock.starclock.utils.PcmToWavConverter;
import com.eldeno.clock.starclock.utils.StorageUtils;
import com.eldeno.clock.starclock.widget.LengthLimitFilter;
import com.eldeno.clock.starclock.widget.loading.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One activity serves as the click handler, the voice adapter's selection listener, the player and
 * recorder listener, and the waveform touch listener, so all UI state lives in its fields.
 */
public class SpeechChangeVolume extends ClockBaseActivity implements View.OnClickListener, VoiceChangeAdapter.VoiceSelectListener, VoicePlayer.PlayerListener, VoiceRecorder.RecorderListener, WaveformView.WaveformTouchListener {

    private RecyclerView voiceRecycler;
    private View voicePeopleTitle;//变声人物标题

    VoiceChangeAdapter voiceAdapter;

    private Button saveButton;
    private Button setRingButton;

    private WaveformRecordView waveformView;//展示影响波形界面

    private View playStopTitle;//播放暂停按钮区域
    private ImageView playStopIcon;//播放暂停按钮图片
    private TextView playStopText;//播放暂停按钮文字

    private View startContinueTitle;//开始或者继续录音按钮区域
    private ImageView startContinueIcon;//开始或者继续录音按钮图片
    private TextView startContinueText;//开始或者继续录音按钮文字

    private View rerecordTitle;//重录按钮区域
    private TextView recordTimer;
    private AVLoadingIndicatorView loadingIndicator;

    //录音处理类
    private VoiceRecorder recorder;

    private final String recordDirName = "record_ring";
    private final int roleCount = 8;
    private final String tabKey = "needTab";

    private final int stateRecording = 1;
    private final int statePaused = 2;
    private final int stateFinished = 3;
    private final int stateStopped = 4;
    private final int stateRerecord = 5;
    private final int stateDone = 6;

    //音频播放处理类
    private VoicePlayer player;

    /**
     * The drag shift in onMove is measured from this x and not from the previous move event.
     */
    private float touchStartX; //被按下的点

    private PcmToWavConverter wavWriter;
    /**
     * Set by startRecording and never cleared here; once true, back, home and re-record go through
     * confirmation dialogs.
     */
    private boolean hasRecorded = false;//此变量记录是否产生过一段已完成录音
    /**
     * Derived in onGainsReady from the number of gain samples times the recorder's frame duration;
     * it is the waveform's own timeline.
     */
    private int recordedMs = 0;//录音长度 单位毫秒
    /**
     * Starts equal to recordedMs and is replaced by the player's duration after each conversion,
     * so an effect that stretches or shrinks the audio changes the ratio used in
     * updatePlaybackPosition.
     */
    private int totalMs = 0;   //含变声的录音以及位移后的长度, 单位毫秒

    /**
     * True after recording has been continued, so the next resume of paused playback renders the
     * longer recording again instead of continuing the old WAV.
     */
    private boolean resumePending = false;

    /**
     * All three temporary files sit in recordDir: raw microphone PCM, effect output PCM, and the
     * WAV that is played and copied on save.
     */
    private String recordFileName = "temp_record.pcm";
    private String resultFileName = "temp_result.pcm";
    private String wavFileName = "temp_wav.wav";

    private File recordDir = null;
    private String recordPath = null;
    private String resultPath = null;
    private String wavPath = null;
    /**
     * Fixed once in onCreate, so several saves from the same activity instance would target the
     * same file.
     */
    private String savePath = null;
    /**
     * When true, save opens the name dialog on the current WAV; when false, saveWithVoice first
     * renders the selected voice and then opens it.
     */
    private boolean voiceEdited = false;
    private boolean recordingDirty = false; // true代表录制过新的内容
    /**
     * Seconds counter shown by recordTimer; message 6 adds 1000 and several clicks reset it to
     * zero.
     */
    private int elapsedMs = 0;
    /**
     * startTimer and stopTimer replace or drop this pair, because a cancelled Timer cannot be
     * scheduled again.
     */
    private Timer timer = new Timer();
    private long saveTime;

    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(6);
        }
    };

    /**
     * Worker callbacks send only message codes here, so views are touched on the handler's thread;
     * this handler is built while the activity is created and so is bound to that thread's looper.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by applyVoiceChange once the effect output has been written as WAV.
                case 1:
                    onConvertDone();
                    break;
                // Codes 2 and 3 open the name dialog after saveWithVoice has prepared the WAV; 2
                // also sets the alarm ringtone.
                case 2:
                    showSaveDialog(true);
                    break;
                case 3:
                    showSaveDialog(false);
                    break;
                // Codes 4 and 5 report a failed effect render during a save; which toast appears
                // depends on whether the user asked to set the ringtone.
                case 4:
                    Toast.makeText(getBaseContext(), getString(R.string.clock_set_ring_fail), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 5:
                    Toast.makeText(getBaseContext(), getString(R.string.clock_save_ring_fail), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 6:
                    // 每秒更新一次计时
                    elapsedMs = elapsedMs + 1000;
                    recordTimer.setText(DurationFormatter.formatDuration(elapsedMs));
                    break;
                default:
                    // Any code outside 1 to 6 fails loudly.
                    throw new IllegalArgumentException("Invalid message code: " + msg.what);

            }
        }

    };
    // 0原声 1 汤姆猫 2 萝莉 4超男 5超快 6超慢 7回声 8机器人
    private int selectedVoice = 0;
    /**
     * -1 means no voice has been rendered since the last recording started; the play button checks
     * for it before playing anything.
     */
    private int lastSelectedVoice = -1;
    /**
     * Cap of 60 000 ms, checked in onGainsReady to stop recording and in setPlayState to keep the
     * record button disabled.
     */
    private final int maxRecordMs = 60*1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speech_change_volume);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // All temporary files are derived from one external directory, so every path below shares
        // it.
        recordDir = StorageUtils.getExternalDir(StarClockApplication.sContext, recordDirName);
        recordPath = recordDir.getAbsolutePath() + "//" + recordFileName;
        resultPath = recordDir.getAbsolutePath() + "//" + resultFileName;
        wavPath = recordDir.getAbsolutePath() + "//" + wavFileName;
        // The current time in milliseconds goes into the file name, so ringtones saved from
        // different sessions get different names.
        String ringName = "/r2r" + System.currentTimeMillis() + ".wav";
        savePath = ResourceDownloader.getRingtoneDir(this) + ringName;

        startContinueTitle = findViewById(R.id.start_continue_title);
        startContinueIcon = (ImageView) findViewById(R.id.start_continue_recording);
        startContinueText = (TextView) findViewById(R.id.start_continue_text);

        playStopTitle = findViewById(R.id.play_stop_title);
        playStopIcon = (ImageView) findViewById(R.id.play_stop_record);
        playStopText = (TextView) findViewById(R.id.play_stop_text);
        // Play and re-record stay hidden until setRecordState sees a state other than 0, that is,
        // after the first pause.
        playStopTitle.setVisibility(View.INVISIBLE);
        recordTimer = (TextView) findViewById(R.id.record_timer);

        playStopTitle.setVisibility(View.INVISIBLE);
        rerecordTitle = findViewById(R.id.rerecord_title);
        rerecordTitle.setVisibility(View.INVISIBLE);

        voiceRecycler = (RecyclerView) findViewById(R.id.record_change_vole);
        waveformView = (WaveformRecordView) findViewById(R.id.show_record_wave);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.loading);
        voicePeopleTitle = findViewById(R.id.sv_voice_people_title);
        saveButton = (Button) findViewById(R.id.save_ringtone);
        saveButton.setOnClickListener(this);
        setRingButton = (Button) findViewById(R.id.set_ring);
        setRingButton.setOnClickListener(this);
        /* 初始化变声按钮事件 */
        startContinueTitle.setOnClickListener(this);
        playStopTitle.setOnClickListener(this);
        rerecordTitle.setOnClickListener(this);

        //变声适配器
        voiceAdapter = new VoiceChangeAdapter(this, this);
        // Actor ids from the role list come back through onVoiceSelected; voiceName maps them to
        // labels.
        voiceAdapter.setData(VoiceRoles.generateVoiceRoles());
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        voiceRecycler.setLayoutManager(layout);
        voiceRecycler.setAdapter(voiceAdapter);
        // Recorder and effect renderer share recordPath as input and resultPath as output, so the
        // paths must be set before this line.
        recorder = new VoiceRecorder(recordPath, resultPath);
        recorder.setGainListener(this);
        player = new VoicePlayer();
        player.setListener(this);

        waveformView.setListener(this);
        // One converter serves every PCM-to-WAV step: the preview, the save path and the fallback
        // inside the name dialog.
        wavWriter = new PcmToWavConverter(AudioConstants.SAMPLE_RATES[3], 12, 2);

        // The recorder's sample rate and samples per frame are passed into setSpan as the
        // waveform's scale before any data arrives.
        drawWaveform(recorder.getSampleRate(), (int) (recorder.getSamplesPerFrame()));
        // Save, set-ringtone and voice choice stay disabled until a recording has been stopped.
        setControlsEnabled(false);
    }

    /**
     * State 0 means recording and shows the pause icon; any other state shows "continue" and
     * reveals play and re-record, e.g. after stopRecording leaves the recorder in 1 or 3.
     */
    private void setRecordState(int state) {
        if (state == 0) { // 录音中
            startContinueIcon.setBackground(getApplicationContext().getDrawable(R.drawable.ic_voice_pause_record));
            startContinueText.setText(getApplicationContext().getString(R.string.recording_audio));
        } else {
            startContinueIcon.setBackground(getApplicationContext().getDrawable(R.drawable.ic_voice_start_record));
            startContinueText.setText(getApplicationContext().getString(R.string.recording_continue_record_audio));
            playStopTitle.setVisibility(View.VISIBLE);
            rerecordTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when the 60 s cap is hit: recording cannot be continued, only played or redone.
     */
    public void showFinishedState() {
        startContinueIcon.setBackground(getApplicationContext().getDrawable(R.drawable.ic_recording_completed));
        startContinueText.setText(getApplicationContext().getString(R.string.recording_finish_record_audio));
        startContinueTitle.setEnabled(false);
        playStopTitle.setVisibility(View.VISIBLE);
        rerecordTitle.setVisibility(View.VISIBLE);
        startContinueTitle.setAlpha((float) (0.5));
    }

    /**
     * State 0 means playing and locks out recording and re-record so the two never share the audio
     * path; any other state unlocks re-record and unlocks recording only while recordedMs is below
     * maxRecordMs.
     */
    private void setPlayState(int state) {
        if (state == 0) { // 播放中
            playStopIcon.setBackground(getApplicationContext().getDrawable(R.drawable.ic_voice_pause));
            playStopText.setText(getApplicationContext().getString(R.string.recording_pause_record_audio));
            startContinueTitle.setEnabled(false);
            startContinueTitle.setAlpha((float) (0.5));
            rerecordTitle.setEnabled(false);
            rerecordTitle.setAlpha((float) (0.5));
        } else {
            playStopIcon.setBackground(getApplicationContext().getDrawable(R.drawable.ic_voice_play));
            playStopText.setText(getApplicationContext().getString(R.string.recording_play_record_audio));
            // E.g. recordedMs 60 000 keeps "continue" disabled after playback stops, and 59 000
            // enables it.
            if (recordedMs >= maxRecordMs) {
                startContinueTitle.setEnabled(false);
                startContinueTitle.setAlpha((float) (0.5));
            } else {
                startContinueTitle.setEnabled(true);
                startContinueTitle.setAlpha(1f);
            }
            rerecordTitle.setEnabled(true);
            rerecordTitle.setAlpha(1f);
        }
    }

    /**
     * The recycler's clickable flag doubles as the gate that onVoiceSelected checks, so it must
     * change together with the save buttons.
     */
    private void setControlsEnabled(boolean enable) {
        saveButton.setEnabled(enable);
        setRingButton.setEnabled(enable);
        voiceRecycler.setClickable(enable);

        if (enable) {
            saveButton.setAlpha(1.0f);
            setRingButton.setAlpha(1.0f);
            voiceRecycler.setAlpha(1.0f);
            voicePeopleTitle.setAlpha(1.0f);
        } else {
            saveButton.setAlpha(0.4f);
            setRingButton.setAlpha(0.4f);
            voiceRecycler.setAlpha(0.5f);
            voicePeopleTitle.setAlpha(0.5f);
        }

    }

    /**
     * The two values are handed straight to the waveform's setSpan and a redraw is requested.
     */
    public void drawWaveform(int color, int thresholds) {
        waveformView.setSpan(color, thresholds);
        waveformView.invalidate();
    }

    //变声人物回调方法
    @Override
    public boolean onVoiceSelected(int actorID) {
        // Selections are ignored while controls are disabled, i.e. during recording or before
        // anything has been stopped.
        if (voiceRecycler.isClickable()) {
            // Choosing the voice already rendered skips the render and replay, yet still marks the
            // recording edited.
            if (lastSelectedVoice != actorID) {
                String voiceName = voiceName(actorID);

                EventTracker.event("SCDIYRtVcInformantClk",
                        AnalyticsConstants.EventKey.CLICK).put("from", voiceName).report();
                // Ids other than 0 are rendered on the executor and reach onConvertDone through
                // message 1; id 0 converts the raw PCM synchronously on this thread and plays it
                // at once.
                if (actorID != 0) {//非原声先变声再转换
                    loadingIndicator.setVisibility(View.VISIBLE);
                    applyVoiceChange(actorID);
                } else {
                    loadingIndicator.setVisibility(View.VISIBLE);
                    wavWriter.convertToWav(recordPath, wavPath);
                    onConvertDone();
                }

                // Only changed when a new voice was actually rendered, so it names the effect now
                // inside the WAV.
                selectedVoice = actorID;
            }
            // Updated even for a repeat choice; it stays non-negative until startRecording resets
            // it to -1.
            lastSelectedVoice = actorID;
            voiceEdited = true;
            return true;
        }
        return false;

    }

    /**
     * Returns an empty string for id 3 or any id not listed, which then goes into analytics as is.
     */
    public String voiceName(int actorID) {
        String name = "";
        switch (actorID) {
            case 0:
                name = getString(R.string.voice_change_origin);
                break;
            case 1:
                name = getString(R.string.voice_change_tomcat);
                break;
            case 2:
                name = getString(R.string.voice_change_kid);
                break;
            case 4:
                name = getString(R.string.voice_change_male);
                break;
            case 5:
                name = getString(R.string.voice_change_faster);
                break;
            case 6:
                name = getString(R.string.voice_change_slower);
                break;
            case 7:
                name = getString(R.string.voice_change_echo);
                break;
            case 8:
                name = getString(R.string.voice_change_robot);
                break;
        }
        return name;
    }

    /**
     * Playback starts before the duration is read, and that duration becomes totalMs so the cursor
     * can map effect time back onto the recording's timeline.
     */
    private void onConvertDone() {
        loadingIndicator.setVisibility(View.GONE);
        player.play(wavPath);
        totalMs = player.getDuration();
        setPlayState(player.getState());
        updatePlaybackPosition();
    }

    /**
     * Existing timer and task are cancelled and replaced; with delay 0 the first tick fires at
     * once, so the display shows 1000 ms immediately after elapsedMs is reset to 0.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(6);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Both references are nulled, so calling this twice or before startTimer does nothing further.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Play/pause: if no voice has been rendered since recording and the player is not
            // paused, the selected voice is rendered and onVoiceSelected starts playback itself.
            case R.id.play_stop_title:
                // 播放器状态: 0播放中 2暂停 4停止
                if (lastSelectedVoice == -1 && player.getState() != 2) {
                    EventTracker.event("SCDIYRtVcPlayClk",
                            AnalyticsConstants.EventKey.CLICK).put("state", getString(R.string.recording_play_record_audio)).report();
                    onVoiceSelected(selectedVoice);
                    elapsedMs = 0;
                    startTimer();
                    voiceEdited = true;
                    return;
                }
                // While recording (state 0) the button does nothing.
                if (recorder.getState() == 0) {
                    return;
                }
                voiceEdited = true;
                // State 2 resumes or re-renders, state 4 replays the existing WAV from the start,
                // and any other state, playing, pauses and stops the timer.
                if (player.getState() == 2) {
                    EventTracker.event("SCDIYRtVcPlayClk",
                            AnalyticsConstants.EventKey.CLICK).put("state", getString(R.string.recording_play_record_audio)).report();
                    Logger.info("testSpeechChangeVolume", "testSpeechChangeVolume onClick play_stop_title 0");
                    startTimer();
                    resumePlayback();
                } else if (player.getState() == 4) {
                    EventTracker.event("SCDIYRtVcPlayClk",
                            AnalyticsConstants.EventKey.CLICK).put("state", getString(R.string.recording_play_record_audio)).report();
                    Logger.info("testSpeechChangeVolume", "testSpeechChangeVolume onClick play_stop_title 1");
                    startTimer();
                    startPlayback();
                } else {
                    EventTracker.event("SCDIYRtVcPlayClk",
                            AnalyticsConstants.EventKey.CLICK).put("state", getString(R.string.recording_pause_record_audio)).report();
                    Logger.info("testSpeechChangeVolume", "testSpeechChangeVolume onClick play_stop_title 2");
                    stopTimer();
                    pausePlayback();
                }
                break;
            case R.id.start_continue_title:  //启动或继续录音操作
                // Any record action invalidates the edited flag, so the next save renders the
                // selected voice again.
                voiceEdited = false;
                // 录音状态: 0录音中 1、3已暂停 4未开始
                if (recorder.getState() == 0) {
                    // Stopping leaves a paused recorder state, which setRecordState shows as
                    // "continue".
                    stopRecording();
                    setRecordState(recorder.getState());
                    EventTracker.event("SCDIYRtVcRecordClk",
                            AnalyticsConstants.EventKey.CLICK).put("state", getString(R.string.recording_pause_record_audio)).report();
                } else if (recorder.getState() == 4) { //开始录制
                    // State 4, not started: the timer reset below runs even when permission is
                    // missing and recording waits for onRequestPermissionsResult.
                    playStopTitle.setEnabled(true);
                    resumePending = false;
                    if (requestRecordPermission()) {
                        startRecording(false);
                        setRecordState(recorder.getState());
                        EventTracker.event("SCDIYRtVcRecordClk",
                                AnalyticsConstants.EventKey.CLICK).put("state", getString(R.string.recording_starting_record_audio)).report();
                    }
                    elapsedMs = 0;
                } else if (recorder.getState() == 1 || recorder.getState() == 3){         //继续录制操作
                    // Continuing appends to the recording, so the next resume of playback must
                    // render again; see resumePlayback.
                    resumePending = true;
                    startRecording(true);
                    setRecordState(recorder.getState());
                    EventTracker.event("SCDIYRtVcRecordClk",
                            AnalyticsConstants.EventKey.CLICK).put("state", getString(R.string.recording_continue_record_audio)).report();
                    elapsedMs = 0;
                }
                break;
            case R.id.rerecord_title:
                EventTracker.event("SCDIYRtVcRerecordClk",
                        AnalyticsConstants.EventKey.CLICK).report();
                // Re-record only asks for confirmation once something has been recorded; otherwise
                // the click is only logged.
                if (hasRecorded == true) {
                    showRerecordDialog();
                }
                break;
            case R.id.save_ringtone:
                EventTracker.event("SCDIYRtVcSaveClk",
                        AnalyticsConstants.EventKey.CLICK).put("from", getString(R.string.times_setting_save)).report();
                // An edited recording already has a current WAV, so only the name dialog is
                // needed; otherwise the selected voice is rendered first.
                if (voiceEdited) {
                    showSaveDialog(false);
                } else {
                    saveWithVoice(selectedVoice, false);
                }
                break;
            case R.id.set_ring:
                EventTracker.event("SCDIYRtVcSaveClk",
                        AnalyticsConstants.EventKey.CLICK).put("from", getString(R.string.voice_set_ringtone)).report();
                if (voiceEdited) {
                    showSaveDialog(true);
                } else {
                    saveWithVoice(selectedVoice, true);
                }
                break;
            default: break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home shows the exit confirmation when a recording exists; other items fall through to
        // the superclass.
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (hasRecorded) {
                    showExitDialog();
                } else {
                    finish();
                }
                handled = true;
                break;
            default:
                break;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Leaving with a recording needs confirmation; without one the activity finishes directly.
        if (hasRecorded) {
            showExitDialog();
        } else {
            super.onBackPressed();
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Backgrounding stops an active recording and pauses playback, so neither continues
        // unseen.
        if (recorder.getState() == 0) {
            stopRecording();
            setRecordState(recorder.getState());
        }

        if (player.getState() == 0) pausePlayback();
    }

    /**
     * The same dialog serves save and set-as-ringtone; only the failure toast, the extra analytics
     * event and the alarm update differ.
     */
    public void showSaveDialog(final boolean setRingtone) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        final View view = LayoutInflater.from(this).inflate(R.layout.edit_set_layout, null, false);
        TextView edit_set_title = (TextView) view.findViewById(R.id.edit_set_title);
        edit_set_title.setText(getString(R.string.clock_ring_rename_title));
        final EditText valueEdit = (EditText) view.findViewById(R.id.value_edit);

        valueEdit.setHint(getString(R.string.clock_ring_default_name));
        valueEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Names are capped through LengthLimitFilter with a limit of 20.
        valueEdit.setFilters(new InputFilter[]{new LengthLimitFilter(20, getBaseContext())});

        view.findViewById(R.id.delete_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.delete_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ringtoneName = valueEdit.getText().toString().trim();
                // A blank or whitespace-only name is rejected with a toast and the dialog stays
                // open.
                if (TextUtils.isEmpty(ringtoneName)) {
                    Toast.makeText(getBaseContext(), getString(R.string.clock_ring_name_null), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    File wavFile = new File(wavPath);
                    // If no WAV exists yet, the raw recording is converted, so the saved file
                    // carries no effect.
                    if (!wavFile.exists()) wavWriter.convertToWav(recordPath, wavPath);
                    // On copy failure the dialog closes, a toast is shown and nothing is stored.
                    if (CommonUtils.copyFile(wavPath, savePath) == false) {
                        dialog.dismiss();
                        if (setRingtone) {
                            Toast.makeText(getBaseContext(), getString(R.string.clock_set_ring_fail), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(getBaseContext(), getString(R.string.clock_save_ring_fail), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        return;
                    }
                    // Only after the copy succeeds is the ringtone record created and stored,
                    // pointing at savePath.
                    recordingDirty = false;
                    RingtoneMedia media = new RingtoneMedia();
                    media.setSourceTypeSystem(RingtoneMedia.SOURCE_TYPE_LOCAL);
                    media.setName(ringtoneName);
                    media.setRingtone_media_path(savePath);
                    media.save();
                    RingtoneHelper.setChanging(true);

                    String name = voiceName(selectedVoice);
                    // The save time goes with the media id into the alarm ringtone update.
                    saveTime = System.currentTimeMillis();
                    EventTracker.event("SCDIYRtVcSaveConfirmClk",
                            AnalyticsConstants.EventKey.CLICK).put("information", name).put("time", recordTimer.getText().toString()).
                            put("from", getString(R.string.times_setting_save)).report();
                    // Set-as-ringtone reports a second event and then points the alarm ringtone at
                    // the new media id.
                    if (setRingtone) {
                        EventTracker.event("SCDIYRtVcSaveConfirmClk",
                                AnalyticsConstants.EventKey.CLICK).put("information", name).put("time", recordTimer.getText().toString()).
                                put("from", getString(R.string.voice_set_ringtone)).report();
                        RingtoneHelper.updateRingtoneWithTime(media.get_id(), saveTime); //设置闹钟铃声
                    }
                    dialog.dismiss();
                    // The temporary WAV is removed after the copy; the raw PCM files remain in
                    // recordDir.
                    if (wavFile.exists()) wavFile.delete();
                    // Result code 1000 tells the caller that a ringtone was saved.
                    setResult(1000, null);
                    finish();
                }
            }
        });
        dialog.setView(view);
        dialog.show();
        if (setRingtone) {
            EventTracker.event("SCDIYRtVcSNameExp",
                    AnalyticsConstants.EventKey.EXPOSURE).put("from", getString(R.string.voice_set_ringtone)).report();
        } else {
            EventTracker.event("SCDIYRtVcSNameExp",
                    AnalyticsConstants.EventKey.EXPOSURE).put("from", getString(R.string.times_setting_save)).report();
        }
    }

    /**
     * Confirming leaves without saving; the temporary files stay in place.
     */
    public void showExitDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View view = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null, false);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.event("SCDIYRtVcSaveCancelClk",
                        AnalyticsConstants.EventKey.CLICK).put("from", getString(R.string.voice_set_ringtone)).report();
                dialog.dismiss();
                finish();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Reuses the exit dialog layout with a different title; confirming discards the take and
     * starts recording at once.
     */
    private void showRerecordDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View view = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.recording_rerecord_tips);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.event("SCDIYRtVcRerecordOkClk",
                        AnalyticsConstants.EventKey.CLICK).report();

                dialog.dismiss();
                recordTimer.setText("00:00");
                startContinueText.setText(getString(R.string.recording_starting_record_audio));
                // The recorder's output is reopened before recording starts again, so the new take
                // does not append to the old one.
                recorder.reopenOutput();
                waveformView.setPlayback(0);
                // Clearing the gain data and cursor keeps the old waveform from showing during the
                // new take.
                waveformView.setWaveData(null, false);
                resumePending = false;
                player.reset();
                resetRecording();
                voiceEdited = false;

                playStopTitle.setEnabled(true);
                resumePending = false;
                // Without permission, recording starts later from onRequestPermissionsResult.
                if (requestRecordPermission()) {
                    startRecording(false);
                    setRecordState(recorder.getState());
                }
            }
        });
        dialog.setView(view);
        dialog.show();
    }
    //重录
    public void resetRecording() {
        // Puts the record controls back to the first-recording look and disables saving and voice
        // choice.
        playStopTitle.setEnabled(false);
        startContinueTitle.setEnabled(true);
        startContinueIcon.setBackground(getApplicationContext().getDrawable(R.drawable.ic_voice_start_record));
        startContinueText.setText(getApplicationContext().getString(R.string.recording_starting_record_audio));
        setControlsEnabled(false);
    }

    /**
     * Returns the current status; when missing it requests permission with code 300 and returns
     * false, so callers start recording only when it is already granted.
     */
    private boolean requestRecordPermission() {
        boolean hasPermission = hasRecordPermission();
        if (!hasPermission) {
            String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            requestPermissions(permissions, 300);
        }
        return hasPermission;
    }

    private boolean hasRecordPermission() {
        int permission = ContextCompat.checkSelfPermission(StarClockApplication.sContext, Manifest.permission.RECORD_AUDIO);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 300:
                // A dismissed request can yield an empty result array, so the length is checked
                // before reading it.
                if (grantResults != null && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startRecording(false);
                        setRecordState(recorder.getState());
                        EventTracker.event("SCDIYRtVcRecordClk",
                                AnalyticsConstants.EventKey.CLICK).put("state", getString(R.string.recording_starting_record_audio)).report();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Playback is paused first so recording and playback never overlap; resetting
     * lastSelectedVoice to -1 forces the next play to render the new audio.
     */
    private void startRecording(boolean resume) {
        if (player.getState() == 0) {
            player.pause();
            setPlayState(player.getState());
        }
        // Set on every start, including resume and re-record.
        hasRecorded = true;
        lastSelectedVoice = -1;
        recorder.startRecording(resume);
        recordingDirty = true;
        setControlsEnabled(false);
        playStopTitle.setEnabled(false);
        rerecordTitle.setEnabled(false);
        playStopTitle.setAlpha((float) (0.5));
        rerecordTitle.setAlpha((float) (0.5));

    }

    /**
     * Stopping enables saving, voice choice, play and re-record.
     */
    private void stopRecording() {
        recorder.stopRecording();
        setControlsEnabled(true);
        playStopTitle.setEnabled(true);
        rerecordTitle.setEnabled(true);
        playStopTitle.setAlpha(1f);
        rerecordTitle.setAlpha(1f);
    }

    @Override
    public void onDestroy() {
        // The recorder is released only while recording, and a playing player is only paused; the
        // timer is cancelled so no message 6 arrives after destruction.
        super.onDestroy();
        if (recorder.getState() == 0) {
            recorder.release();
        }
        if (player.getState() == 0) player.pause();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * The effect render is queued on the shared executor; on completion the output PCM is
     * converted to WAV before message 1 asks the handler thread to play it.
     */
    private void applyVoiceChange(int actorID) {
        VoiceChangeRunnable task = new VoiceChangeRunnable(recordPath, resultPath, new AudioRunnable.OnAudioRunListener() {
            @Override
            public void onUpdateAudioParam(AudioParam param) {
            }

            @Override
            public void onUpdateDuration(int durationMS) {
            }

            @Override
            public void onRunProgress(int frameCount, int progress, int total) {
            }

            @Override
            public void onRunComplete(String resultFilePath, int code) {
                wavWriter.convertToWav(resultPath, wavPath);
                mHandler.sendEmptyMessage(1);

            }

            @Override
            public void onRunError(int frameCount, int code) {
                // A failed render plays nothing, so only the loading ring is hidden.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingIndicator.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAudioWaveBuffer(byte[] buffer) {
            }
        }, actorID);
        //调用
        VoiceExecutor.getInstance().addTask(task);
    }

    //按所选变声生成wav后弹出保存框
    private void saveWithVoice(int actorID, final boolean setRingtone) {
        // The original voice (id 0) needs no render, so the raw PCM is converted synchronously and
        // the dialog is requested at once through the handler.
        if (actorID == 0) {
            wavWriter.convertToWav(recordPath, wavPath);
            if (setRingtone) mHandler.sendEmptyMessage(2);
            else
                mHandler.sendEmptyMessage(3);
            return;
        }
        // Other voices render first; the dialog opens only after the WAV holds the effect output.
        VoiceChangeRunnable task = new VoiceChangeRunnable(recordPath, resultPath, new AudioRunnable.OnAudioRunListener() {
            @Override
            public void onUpdateAudioParam(AudioParam param) {
            }

            @Override
            public void onUpdateDuration(int durationMS) {
            }

            @Override
            public void onRunProgress(int frameCount, int progress, int total) {
            }

            @Override
            public void onRunComplete(String resultFilePath, int code) {
                wavWriter.convertToWav(resultPath, wavPath);
                if (setRingtone) mHandler.sendEmptyMessage(2);
                else
                    mHandler.sendEmptyMessage(3);
            }

            @Override
            public void onRunError(int frameCount, int code) {
                // A failed render opens no dialog; a toast matching the requested action is shown
                // instead.
                if (setRingtone) mHandler.sendEmptyMessage(4);
                else
                    mHandler.sendEmptyMessage(5);
            }

            @Override
            public void onAudioWaveBuffer(byte[] buffer) {
            }
        }, actorID);
        //调用
        VoiceExecutor.getInstance().addTask(task);
    }


    /**
     * Plays whatever WAV was last written, without rendering again.
     */
    private void startPlayback() {
        player.play(wavPath);
        setPlayState(player.getState());
        updatePlaybackPosition();
    }

    /**
     * After a continued recording the WAV is stale, so the selected voice is rendered again
     * instead of resuming the old audio.
     */
    private void resumePlayback() {
        if (resumePending == true) {
            onVoiceSelected(selectedVoice);
            resumePending = false;
        } else {
            player.continuePlay();
        }
        setPlayState(player.getState());
        updatePlaybackPosition();
    }

    /**
     * The play button state follows whatever state the player reports after the pause.
     */
    private void pausePlayback() {
        player.pause();
        setPlayState(player.getState());
    }

    /**
     * Cursor x in waveform coordinates; written by updatePlaybackPosition and by dragging.
     */
    private int playbackPos;
    /**
     * True only while a touch that started close to the cursor is in progress.
     */
    private boolean dragEngaged;
    /**
     * Cursor position at touch down; drag targets are this plus the finger's shift.
     */
    private int dragStartPlayback;
    private int touchSlop;

    @Override
    public void onDown(float touchX) {
        // Dragging is allowed only when the recorder is in state 4 or 1, and it engages when the
        // touch is within touchSlop of the cursor on either side.
        if (recorder.getState() == 4 || recorder.getState() == 1) {
            dragStartPlayback = playbackPos;
            touchStartX = touchX;
            if (touchStartX < playbackPos + touchSlop && touchStartX > (playbackPos - touchSlop) ) {
                dragEngaged = true;
            }
        }
    }

    @Override
    public void onMove(float touchX) {
        // Moves of 5 px or less are ignored; e.g. a start at 100 and a shift of 30 gives 130,
        // which is then clamped to the wave's extent.
        float shift = touchX - touchStartX;
        if (Math.abs(shift) > 5 && dragEngaged == true) {
            int newPlayback = (int) ((float) dragStartPlayback + shift);
            playbackPos = clampPlayback(newPlayback);
            waveformView.setPlayback(playbackPos);
            waveformView.invalidate();
        }
    }

    /**
     * Keeps the cursor between the wave's start and end; e.g. -20 becomes getWaveStart().
     */
    private int clampPlayback(int pos) {
        if (pos < waveformView.getWaveStart()) {
            pos = waveformView.getWaveStart();
        } else if (pos > waveformView.getWaveEnd()) {
            pos = waveformView.getWaveEnd();
        }
        return pos;
    }

    @Override
    public void onUp() {
        // Each touch ends by clearing the engaged flag, so the next drag needs a new down near the
        // cursor.
        if (recorder.getState() == 4 || recorder.getState() == 1) {
            if (dragEngaged == true) {}
        }
        dragEngaged = false;
    }

    @Override
    public void updatePlaybackPosition() {
        // The cursor moves only while playing; a paused or stopped player leaves it where it is.
        if (player.getState() == 0) {
            // Player time is scaled back to recording time: e.g. 8000 ms played of a 20 000 ms
            // effect output from a 10 000 ms recording at speed 1 gives 8000 × 0.5 × 1 = 4000 ms.
            int playedMs = (int) (player.getCurrentPosition() * ((float) recordedMs / totalMs) * recorder.getSpeed());
            playbackPos = waveformView.timeToPosition(playedMs);
            waveformView.setPlayback(playbackPos);
            waveformView.invalidate();
        }
    }

    @Override
    public void onGainsReady(ArrayList<Integer> waveforms, boolean fromFile) {
        // Each gain value is one frame, so the list length times the frame duration gives the
        // recorded length.
        waveformView.setWaveData(waveforms, fromFile);
        // E.g. with a frame duration of 40 ms, 1500 gains give 60 000 ms, which reaches the cap
        // below.
        int ms = (int) (recorder.getFrameDuration() * waveforms.size());
        recordedMs = ms;
        // totalMs is reset to the raw length until a conversion reports the real playback
        // duration.
        totalMs = recordedMs;
        // At the cap, recording stops here and the controls switch to the same state as a manual
        // stop, plus the finished look.
        if (recordedMs >= maxRecordMs) {
            recorder.stopRecording();
            setControlsEnabled(true);
            playStopTitle.setEnabled(true);
            rerecordTitle.setEnabled(true);
            playStopTitle.setAlpha(1f);
            rerecordTitle.setAlpha(1f);
            showFinishedState();
        }

        Logger.info("testSpeechChangeVolume", "times : " + ms + " " + totalMs);
        recordTimer.setText(DurationFormatter.formatDuration(ms));
        Logger.info("testSpeechChangeVolume", "texttimes : " + recordTimer.getText());
    }

    @Override
    public void onStatusChanged(int playState) {
        // On any player state change the counter is reset to zero and stopped before the buttons
        // follow the new state.
        elapsedMs = 0;
        stopTimer();
        setPlayState(playState);
    }
}
