/*
 * Lists the available voices, lets the user select one, and previews it. A preview plays a bundled
 * sound effect and then speaks a greeting in the chosen voice through the iFlytek
 * SpeechSynthesizer. The selection lives in voiceValue and the preview in playingValue, and both
 * are mirrored into VoiceAdapter, which is repainted after each change. initData creates the
 * synthesizer and starts loading, and the presenter answers with showVoices or showNoVoices. A
 * click goes onVoiceClicked → togglePreview → playPreviewAudio → speakGreeting once the effect
 * completes. Leaving the screen runs finishWithResult, which returns the selection to the caller
 * and tears down both audio sources.
 */
package com.alvonix.calendar.module.remind.voice;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.List;

public class VoicerSquareActivity extends ToolbarActivity {

    /**
     * Created on the first non-empty load and null until then.
     */
    VoiceAdapter adapter;
    @BindView(R.id.loading) AVLoadingIndicatorView loadingView;
    @BindView(R.id.empty_layout) EmptyView mEmptyView;
    @BindView(R.id.voicer_recyclerview) RecyclerView recyclerView;

    private SpeechSynthesizer speechSynthesizer;
    private MediaPlayer mediaPlayer;
    /**
     * Code of the selected voice. It starts from the launching intent and becomes "" when the user
     * deselects.
     */
    private String voiceValue;
    /**
     * Filled only in finishWithResult, from the adapter entry that matches voiceValue.
     */
    private String voiceIconUrl;
    /**
     * Code of the last preview started. It is set back to "" when the same preview is toggled off.
     */
    private String playingValue;
    /**
     * Comes from the intent. It is reported with the exposure event and inserted into the
     * greeting.
     */
    private String title;
    private String voicerName;


    private boolean showToast;

    /**
     * Only logs the init result code and never blocks use of the synthesizer.
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            AppLog.logDebugWithTag("abcd", "InitListe ner init() code = " + code + " ErrorCode.SUCCESS = 0");
        }
    };
    /**
     * Resets the screen to its loading state and requests the list again.
     */
    EmptyView.RetryListener retryListener = new EmptyView.RetryListener() {
        @Override
        public void onRetry() {
            hideEmptyView();
            showLoading();
            loadVoices();
        }
    };
    private SynthesizerListener synthesizerListener = new SynthesizerListener() {

        // 会话结束回调接口
        @Override
        public void onCompleted(SpeechError error) {
           // Runs when a synthesis session ends, whatever the error argument. It only clears the
           // adapter's playing flag and leaves playingValue as it is.
           resetPlayingState();
        }

        // 缓冲进度回调
        // percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置，
        // info为附加信息。
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
        }

        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

    };
    @Override
    public Object newP() {
        // loadVoices casts getP() to VoiceSquarePresenter, so this must keep returning that type.
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.voicer_square_activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mEmptyView.setRetryListener(retryListener);
        voiceValue = getIntent().getStringExtra("seletedPerson");
        showToast = getIntent().getBooleanExtra("showToast", false);
        title = getIntent().getStringExtra("title");
        // Must be created before any click, because stopPlayback and speakGreeting use it. They
        // skip it only when it is null.
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, initListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        loadVoices();
        EventTracker.newEvent("VoicePlazaExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("from", title)
                .report();
    }

    public VoiceSquarePresenter createPresenter() {
        return new VoiceSquarePresenter();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.voice_square);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {mEmptyView.setVisibility(View.GONE);}

    private void loadVoices() {
        showLoading();
        ((VoiceSquarePresenter) getP()).loadVoiceSquare();
    }

    /**
     * Every load re-applies the current selection and clears the playing flag. The toast appears
     * on each non-empty load while showToast is set.
     */
    public void showVoices(List<VoiceSquareEntity.CloudBean> cloudBeans) {
        hideLoading();
        if (cloudBeans != null && cloudBeans.size() > 0) {
            if (adapter == null) {
                adapter = new VoiceAdapter(this);
                recyclerView.setAdapter(adapter);
            }
            adapter.setData(cloudBeans);
            adapter.setSelectedValue(voiceValue);
            adapter.setPlaying(false);
            adapter.notifyDataSetChanged();
            if (showToast) {
                ToastUtils.showToast(getString(R.string.voice_square_toast));
            }
        } else {
            showEmptyView();
        }
    }

    public void showNoVoices() {
        hideLoading();
        showEmptyView();
    }

    /**
     * Example: with voiceValue "A", clicking "A" clears the selection and stops audio, while
     * clicking "B" selects "B" and previews it. An empty code is ignored.
     */
    public void onVoiceClicked(String voiceCode, String showName) {
        if (!TextUtils.isEmpty(voiceCode)) {
            if (TextUtils.equals(voiceValue, voiceCode)) { // 如果已经是选中状态则取消选中
                voiceValue = "";
                voicerName = "";
                stopPlayback();
                adapter.setSelectedValue(voiceValue);
                adapter.setPlaying(false);
                adapter.notifyDataSetChanged();
            } else {
                voiceValue = voiceCode;
                adapter.setSelectedValue(voiceValue);
                togglePreview(voiceCode, showName);
            }
        }
    }


    /**
     * The deselect path never clears playingValue. So clicking A (select, play), then A
     * (deselect), then A again reselects A but reaches the first branch, which plays nothing and
     * sets playingValue to "". Stopping first means no two previews ever overlap.
     */
    public void togglePreview(String voiceCode, String showName) {
        stopPlayback();

        /**
         * 处理两种情况;
         * 1. 之前没有选中的音效,现在有东西选中，就播放。
         * 2. 之前有选中的音效，现在选中的也是它，就取消选中和播放。
         */
        if (TextUtils.equals(playingValue, voiceCode)) {
            adapter.setPlaying(false);
            adapter.setPlayingValue(voiceCode);
            adapter.notifyDataSetChanged();
            playingValue = "";
        } else {
            playingValue = voiceCode;
            adapter.setPlaying(true);
            adapter.setPlayingValue(voiceCode);
            adapter.notifyDataSetChanged();
            playPreviewAudio(voiceCode, showName);
        }
    }

    private void stopPlayback() {
        resetMediaPlayer();
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
        }
    }

    /**
     * All synthesizer parameters are cleared and then set again on every call, so the voice_name
     * from an earlier call cannot carry over. The synthesized audio is also written as a WAV file
     * under external storage.
     */
    private void speakGreeting(String voiceCode, String showName) {
        if (!TextUtils.isEmpty(voiceCode)) {
            String content = buildGreeting(showName);
            if (speechSynthesizer != null) {
                //清空参数
                speechSynthesizer.setParameter("params", null);
                //TTS引擎选择
                speechSynthesizer.setParameter("engine_type", "cloud");
                //设置发音人
                speechSynthesizer.setParameter("voice_name", voiceCode);

                speechSynthesizer.setParameter("request_audio_focus", "true");

                speechSynthesizer.setParameter("audio_format", "wav");

                //设置合成音频保存路径
                speechSynthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory()+"/msc/tts.wav");

                // The return code is only logged. If start fails, onCompleted may not fire, and
                // the playing flag then stays set.
                int code = speechSynthesizer.startSpeaking(content, synthesizerListener);
                AppLog.logDebugWithTag("abcd", "playXunfeiVoice() -->> " + "code = " + code + "  ErrorCode.SUCCESS = 0");
            }
        }
    }

    /**
     * resetMediaPlayer guarantees a non-null player in the idle state, which setDataSource
     * requires. prepare() is synchronous and loads the bundled raw resource. The greeting is
     * chained through the completion listener, so if loading throws IOException, nothing is spoken
     * and the playing flag stays set.
     */
    private void playPreviewAudio(final String voiceCode, final String showName) {

        resetMediaPlayer();
        stopSpeaking();
        try {
            mediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/raw/" + R.raw.app_sound_effects1));
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    speakGreeting(voiceCode, showName);
                }
            });
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the player lazily on first use. After that, stop() (when playing) followed by
     * reset() returns it to idle so it can be loaded again.
     */
    private void resetMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
    }

    private void stopSpeaking() {
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
        }
    }

    /**
     * A null title is replaced by "" for good, so the greeting never contains the text "null".
     */
    private String buildGreeting(String currentVoiceShowName) {
        if (title == null) {
            title = "";
        }
        return "您好，我是" + currentVoiceShowName + "，我是你的" + title + "提醒专属播音员，快来使用吧！";
    }

    /**
     * Assumes the adapter exists, which holds once a voice has been clicked because clicks come
     * from the adapter's list.
     */
    private void resetPlayingState() {
        adapter.setPlaying(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onNavigationClick() {
        // The result is set before super finishes the activity, so the caller receives it.
        finishWithResult();
        super.onNavigationClick();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * The display name and icon are looked up by matching voiceValue against the adapter's
     * entries. RESULT_OK is returned only when a voice is selected. Otherwise RESULT_CANCELED is
     * returned, carrying the empty or null values as they stand.
     */
    private void finishWithResult() {
        if (!TextUtils.isEmpty(voiceValue)) {
            if (adapter != null) {
                List<VoiceSquareEntity.CloudBean> bindVoiceData = adapter.getData();
                for (VoiceSquareEntity.CloudBean entity: bindVoiceData) {
                    if (TextUtils.equals(entity.getValue(), voiceValue)) {
                        voicerName = entity.getShow_name();
                        voiceIconUrl = entity.getIcon();
                        break;
                    }
                }
            }
            Intent intent = new Intent();
            intent.putExtra("voicer_name", voicerName);
            intent.putExtra("voicer_value", voiceValue);
            if (!TextUtils.isEmpty(voiceIconUrl)) {
                intent.putExtra("voicer_icon_url", voiceIconUrl);
            }
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("voicer_name", voicerName);
            intent.putExtra("voicer_value", voiceValue);
            setResult(RESULT_CANCELED, intent);
        }

        // The synthesizer is destroyed and set to null, so later calls to stopPlayback or
        // speakGreeting skip it.
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
            speechSynthesizer.destroy();
            speechSynthesizer = null;
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        // If anything uses the player afterwards, resetMediaPlayer creates a new one.
        mediaPlayer = null;
    }
}
