/*
 * Adds voice-reminder display and audition to a details fragment. The voice hooks isVoiceEnabled,
 * getVoiceItemView, getVoiceTagView and getRemindWayView return false or null here, so a subclass
 * must override them before any of this code acts. When voice is enabled, initData creates the
 * speech synthesizer and fills the voice row from the event. Tapping the tag view plays a bundled
 * sound effect on a reused MediaPlayer, and its completion callback speaks the event text through
 * cloud synthesis with the chosen voice. onDestroy stops and releases both players.
 */
package com.alvonix.calendar.module.remind;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.remind.details.DetailsFragment;
import com.alvonix.calendar.module.remind.voice.VoiceHelper;
import com.alvonix.calendar.module.remind.widget.EventItemView;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.NetworkUtil2;

import java.io.IOException;

/**
 * 语音详情
 */
public abstract class VoiceDetailFragment extends DetailsFragment {
    // 声音试听相关
    protected String voiceValue;
    /**
     * voiceShowName and voiceIconUrl are copied from the event by refreshVoiceView, and only when
     * the event has a voice.
     */
    protected String voiceShowName;
    protected String voiceIconUrl;
    private SynthesizerListener synthListener; // 语音合成监听
    private InitListener initListener; // 语音合成引擎初始化监听
    /**
     * This is set only when initData runs with voice enabled. While it is null, speakText does
     * nothing.
     */
    private SpeechSynthesizer synthesizer; // 语音合成会话
    /**
     * prepareMediaPlayer creates it lazily and reuses it. onDestroy releases it and sets it to
     * null.
     */
    protected MediaPlayer mediaPlayer;

    /**
     * The whole body is skipped unless isVoiceEnabled is true. initListener is created once and
     * reused, but createSynthesizer is called on every initData.
     */
    @Override
    public void initData(Bundle paramBundle) {
        // 试听声音初始化
        if (isVoiceEnabled()) {
            // 初始化合成对象
            if (initListener == null) {
                initListener = new InitListener() {
                    @Override
                    public void onInit(int code) {
                        // The init code is only logged. A failed init does not stop later calls to
                        // speakText.
                        Log.d("abcd", "InitListe ner init() code = " + code + " ErrorCode.SUCCESS = " + ErrorCode.SUCCESS);
                    }
                };
            }
            synthesizer = SpeechSynthesizer.createSynthesizer(context,
                    initListener);

            refreshVoiceView();
        }
    }

    /**
     * getEvent must be non-null here. An event without a voice hides the voice row and tag.
     * Otherwise the voice fields are copied, the tag gets its icon and a click handler, and the
     * name falls back to will_not_use when the show name is empty.
     */
    private void refreshVoiceView() {
        if (getVoiceItemView() != null) {
            if (!getEvent().isHasVoice()) {
                getVoiceItemView().setVisibility(View.GONE);
                if (getVoiceTagView() != null)
                    getVoiceTagView().setVisibility(View.GONE);
            } else {
                getVoiceItemView().setVisibility(View.VISIBLE);
                voiceValue = getEvent().getVoiceValue();
                voiceShowName = getEvent().getVoiceShowName();
                voiceIconUrl = getEvent().getVoiceIconUrl();
                if (getVoiceTagView() != null) {
                    VoiceHelper.setTryListenIcon(context, voiceValue,
                            getVoiceTagView());
                    getVoiceTagView().setVisibility(View.VISIBLE);
                    getVoiceTagView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The speech text is built from the event at tap time. The tracking
                            // event is submitted after playback starts.
                            playAudition(VoiceHelper.buildEventSpeech(getEvent()));

                            EventTracker.newEvent("BtnAudition",
                                    TrackingConstants.EventTypeNames.CLICK).submit();
                        }
                    });
                }

                if (TextUtils.isEmpty(voiceShowName)) {
                    getVoiceItemView().setVoicerName(
                            context.getString(R.string.will_not_use));
                } else {
                    getVoiceItemView().setVoicerName(voiceShowName);
                }
                // The avatar call gets an empty URL, so VoiceHelper receives only voiceValue to
                // work from.
                VoiceHelper.setVoiceAvatar(context, "", getVoiceItemView()
                        .getVoicerImg(), voiceValue);
            }
        }
    }

    /**
     * The network is checked first because speakText uses the cloud engine. The effect is prepared
     * synchronously. Speech starts only from the completion callback, so the effect always plays
     * before the text. An IOException is only printed, and then nothing is spoken.
     */
    protected void playAudition(final String contentStr) {
        if (isVoiceEnabled()) {
            if (!NetworkUtil2.isNetworkAvailable()) {
                ToastUtils.showToastRes(R.string.net_not_connected);
            } else {
                prepareMediaPlayer();
                try {
                    // The data source is an android.resource URI built from the package name and
                    // the raw resource id.
                    mediaPlayer.setDataSource(context, Uri.parse("android.resource://"
                            + context.getPackageName()
                            + "/" + "raw" + "/" + R.raw.app_sound_effects1));
                    mediaPlayer.setVolume(1.0F, 1.0F);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setLooping(false);
                    mediaPlayer.prepare();

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            speakText(contentStr);
                        }
                    });
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The first call creates the player. Later calls stop it if it is playing and then reset it to
     * the idle state, which setDataSource requires. A second tap therefore restarts from the sound
     * effect.
     */
    protected void prepareMediaPlayer() {
        if (isVoiceEnabled()) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            }
        }
    }

    protected void speakText(String contentStr) {
        if (isVoiceEnabled() && !TextUtils.isEmpty(contentStr)
                && synthesizer != null) {
            // synthListener is created on first use, so startSpeaking always receives a listener.
            if (synthListener == null) {
                initSpeechListener();
            }

            // 清空参数
            synthesizer.setParameter(SpeechConstant.PARAMS, null);
            // 根据合成引擎设置相应参数
            synthesizer.setParameter(SpeechConstant.ENGINE_TYPE,
                    SpeechConstant.TYPE_CLOUD);
            // 设置在线合成发音人
            synthesizer.setParameter(SpeechConstant.VOICE_NAME, voiceValue);
            // 请求音频焦点
            synthesizer.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");

            // 设置合成音频格式和保存路径
            synthesizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
            // Every call gives the synthesizer the same output path under external storage.
            synthesizer.setParameter(SpeechConstant.TTS_AUDIO_PATH,
                    Environment.getExternalStorageDirectory() + "/msc/tts.wav");
            // The return code is only logged. It is not compared with ErrorCode.SUCCESS and does
            // not change any behaviour.
            int code = synthesizer.startSpeaking(contentStr, synthListener);
            Log.d("abcd", "playXunfeiVoice() -->> code = " + code
                    + "  ErrorCode.SUCCESS = " + ErrorCode.SUCCESS
                    + " contentStr = " + contentStr);
        }
    }

    private void initSpeechListener() {
        // Every callback is empty, so completion, errors and progress from the synthesizer are
        // ignored. The object exists only to give startSpeaking a listener.
        synthListener = new SynthesizerListener() {
            // 会话结束回调
            @Override
            public void onCompleted(SpeechError error) {
            }

            // 缓冲进度回调
            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            }

            // 开始播放
            @Override
            public void onSpeakBegin() {
            }

            // 暂停播放
            @Override
            public void onSpeakPaused() {
            }

            // 播放进度回调
            @Override
            public void onSpeakProgress(int percent, int beginPos,
                    int endPos) {
            }

            // 恢复播放
            @Override
            public void onSpeakResumed() {
            }

            // 会话事件回调
            @Override
            public void onEvent(int eventType, int arg1, int arg2,
                    Bundle bundle) {
            }
        };
    }

    protected EventItemView getVoiceItemView() {
        return null;
    }

    /**
     * The default false turns off initData, playAudition, prepareMediaPlayer and speakText in this
     * class.
     */
    protected boolean isVoiceEnabled() {
        return false;
    }

    protected TextView getVoiceTagView() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (synthesizer != null) {
            // stopSpeaking runs before destroy, so any speech still playing is stopped.
            synthesizer.stopSpeaking();
            // 退出时释放连接
            synthesizer.destroy();
        }
        if (mediaPlayer != null) {
            // The player is stopped before it is released, then set to null so nothing uses the
            // released instance.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    protected EventItemView getRemindWayView() {
        return null;
    }

    /**
     * Type 1 shows the notification label and hides the voice row. Any other value, such as 0,
     * shows the fullscreen label and shows the voice row only if the event has a voice.
     */
    public void onRemindWayChanged(int type){
        if (type == 1) {
            if (getRemindWayView() != null) {
                getRemindWayView().setContent(
                        context.getString(R.string.remind_notification));
            }
            if (getVoiceItemView() != null) {
                getVoiceItemView().setVisibility(View.GONE);
            }
        } else {
            if (getRemindWayView() != null) {
                getRemindWayView().setContent(
                        context.getString(R.string.remind_fullscreen));
            }
            if (getVoiceItemView() != null) {
                if (getEvent().isHasVoice()) {
                    getVoiceItemView().setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
