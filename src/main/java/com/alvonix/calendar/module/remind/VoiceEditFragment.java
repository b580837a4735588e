/*
 * Adds voice selection, audition and remind-way choice to an event edit fragment. initData loads
 * the Event from the fragment_args argument before anything reads getEvent(). If a subclass
 * enables voice, it then creates the synthesizer and fills the voice row. Audition plays a bundled
 * sound effect on a reused MediaPlayer and then speaks the text through cloud synthesis. A voicer
 * is chosen in VoicerSquareActivity, returned through onActivityResult into the voice fields, and
 * written onto the event by saveVoiceToEvent. remindWayClick opens a bottom sheet with two
 * entries, and the chosen position becomes the event's remind way.
 */
package com.alvonix.calendar.module.remind;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.remind.edit.EditFragment;
import com.alvonix.calendar.module.remind.voice.VoiceHelper;
import com.alvonix.calendar.module.remind.voice.VoicerSquareActivity;
import com.alvonix.calendar.module.remind.widget.EventItemView;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.NetworkUtil2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音编辑
 */
public abstract class VoiceEditFragment extends EditFragment {
	// 声音试听相关
	protected String voiceValue;
	protected String voiceShowName;
	protected String voiceIconUrl;
	private SynthesizerListener synthListener; // 语音合成监听
	private InitListener initListener; // 语音合成引擎初始化监听
	/**
	 * This is set in initData when voice is enabled and set back to null by onReleaseResources.
	 */
	private SpeechSynthesizer synthesizer; // 语音合成会话
	protected MediaPlayer mediaPlayer;

	/**
	 * remindWayClick builds a new sheet each time, and this field holds the most recent one.
	 */
	private LeBottomSheet remindWaySheet;

	@Override
	public void initData(Bundle paramBundle) {
		// The argument must hold a Serializable Event under fragment_args. It is set first because
		// refreshVoiceView and the other voice code read getEvent().
		setEvent((Event) this.getArguments().getSerializable(
				"fragment_args"));
		// 试听声音初始化
		if (isVoiceEnabled()) {
			// 初始化合成对象
			if (initListener == null) {
				initListener = new InitListener() {
					@Override
					public void onInit(int code) {
						Log.d("abcd", "InitListe ner init() code = " + code + " ErrorCode.SUCCESS = " + ErrorCode.SUCCESS);
					}
				};
			}
			// initListener is reused, but createSynthesizer is called each time initData runs with
			// voice enabled.
			synthesizer = SpeechSynthesizer.createSynthesizer(context,
					initListener);
			refreshVoiceView();
		}
	}

	/**
	 * Without a network, the user gets a toast and nothing plays. Otherwise the raw effect is
	 * prepared synchronously, and its completion callback calls speakText with the same text. An
	 * IOException is only printed, and no speech follows.
	 */
	protected void playAudition(final String contentStr) {
		if (isVoiceEnabled()) {
			if (!NetworkUtil2.isNetworkAvailable()) {
				ToastUtils.showToastRes(R.string.net_not_connected);
			} else {
				prepareMediaPlayer();
				try {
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
	 * Reusing the player needs reset(), because setDataSource is only allowed in the idle state.
	 * Stopping first ends an audition that is still playing.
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

	/**
	 * synthListener is created on first use, so startSpeaking always receives a listener.
	 */
	protected void speakText(String contentStr) {
		if (isVoiceEnabled() && !TextUtils.isEmpty(contentStr) && synthesizer != null) {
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
			// Synthesized audio is saved as wav to one fixed path under external storage.
			synthesizer.setParameter(SpeechConstant.TTS_AUDIO_PATH, Environment
					.getExternalStorageDirectory() + "/msc/tts.wav");

			// The result code is only logged and does not change any behaviour.
			int code = synthesizer.startSpeaking(contentStr, synthListener);
			Log.d("abcd", "playXunfeiVoice() -->> code = " + code
					+ "  ErrorCode.SUCCESS = " + ErrorCode.SUCCESS
					+ " contentStr = " + contentStr);
		}
	}

	private void initSpeechListener() {
		// All callbacks are empty, so the synthesizer's completion and error reports are ignored.
		synthListener = new SynthesizerListener() {
			// 会话结束回调
			@Override
			public void onCompleted(SpeechError error) {
			}

			// 缓冲进度回调
			@Override
			public void onBufferProgress(int percent, int beginPos,
					int endPos, String info) {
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

	/**
	 * The picker receives the current voiceValue under the key seletedPerson, the isActive flag
	 * under showToast, and a title taken from the event type. Its answer comes back through
	 * onActivityResult with requestCode.
	 */
	protected void startVoicerSquare(boolean isActive, int requestCode) {
		Intent intent = new Intent(context, VoicerSquareActivity.class);
		intent.putExtra("seletedPerson", voiceValue);
		intent.putExtra("showToast", isActive);
		intent.putExtra("title", getEventTypeTitle(context, getEvent().getEventType()));
		startActivityForResult(intent, requestCode);
	}

	/**
	 * This runs whether or not the event has a voice. It updates the new badge, copies the event's
	 * voice fields, and names the voicer will_not_use when the show name is empty. Each run
	 * submits one VoiceExp exposure event.
	 */
	protected void refreshVoiceView() {
		if (getVoiceItemView() != null) {
			refreshVoiceNewBadge();
			voiceValue = getEvent().getVoiceValue();
			voiceShowName = getEvent().getVoiceShowName();
			voiceIconUrl = getEvent().getVoiceIconUrl();

			if (getVoiceTagView() != null) {
				VoiceHelper.setTryListenIcon(context, voiceValue, getVoiceTagView());
			}

			if (TextUtils.isEmpty(voiceShowName)) {
				getVoiceItemView().setVoicerName(
						context.getString(R.string.will_not_use));
			} else {
				getVoiceItemView().setVoicerName(voiceShowName);
			}

			VoiceHelper.setVoiceAvatar(context, "", getVoiceItemView()
					.getVoicerImg(), voiceValue);

			EventTracker.newEvent("VoiceExp",
					TrackingConstants.EventTypeNames.EXPOSE)
					.addParam("type", getVoiceTypeText()).submit();
		}
	}

	/**
	 * An empty or null voiceValue is reported as voice_type_not_use.
	 */
	private String getVoiceTypeText(){
		return TextUtils.isEmpty(voiceValue) ? context
				.getString(R.string.voice_type_not_use) : context
				.getString(R.string.voice_type_use);
	}

	protected EventItemView getVoiceItemView() {
		return null;
	}

	protected TextView getVoiceTagView() {
		return null;
	}

	/**
	 * The show_voice_new preference defaults to true, so the badge shows until openVoicerSquare
	 * sets it to false.
	 */
	protected void refreshVoiceNewBadge() {
		if (getVoiceItemView() != null) {
			boolean showVoiceBadge = SharedPrefs.getBoolean("show_voice_new",
					true);
			if (showVoiceBadge) {
				getVoiceItemView().showVoiceMark();
			} else {
				getVoiceItemView().hideVoiceMark();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with the code from getRequestCode are handled, and a null Intent changes
		// nothing. The name and value are replaced even when the extras are missing.
		if (requestCode == getRequestCode()) {
			if (data != null) {
				if (getVoiceItemView() != null) {
					String name = data.getStringExtra("voicer_name");
					String value = data.getStringExtra("voicer_value");
					AppLog.logDebugWithTag("abcd", "onActivityResult() -->> voicerName = " + name + " voicerValue = " + value);
					getVoiceItemView().setVoicerName(name);
					voiceShowName = name;
					voiceValue = value;

					String tmpVoiceIconUrl = data.getStringExtra("voicer_icon_url");
					// A result without an icon URL keeps the previous voiceIconUrl, but
					// setVoiceAvatar still receives the new, empty value.
					if (!TextUtils.isEmpty(tmpVoiceIconUrl)) {
						voiceIconUrl = tmpVoiceIconUrl;
					}
					VoiceHelper.setVoiceAvatar(context, tmpVoiceIconUrl, getVoiceItemView().getVoicerImg(), voiceValue);
					VoiceHelper.setTryListenIcon(context, value, getVoiceTagView());
					EventTracker.newEvent("VoiceExp",
							TrackingConstants.EventTypeNames.EXPOSE)
							.addParam("type", getVoiceTypeText()).submit();
				}
			}
		}
	}

	protected void openVoicerSquare() {
		// The preference is cleared and the badge refreshed before the picker opens, so the badge
		// is already gone when the user comes back.
		SharedPrefs.putBoolean("show_voice_new", false);
		refreshVoiceNewBadge();
		startVoicerSquare(false, getRequestCode());
	}

	/**
	 * An empty voiceValue means no voice, and all three strings are cleared and hasVoice is set to
	 * false. With a voice set, an empty voiceIconUrl leaves the event's existing icon URL
	 * unchanged.
	 */
	protected void saveVoiceToEvent() {
		if (!TextUtils.isEmpty(voiceValue)) {
			getEvent().setVoiceValue(voiceValue);
			getEvent().setVoiceShowName(voiceShowName);
			if (!TextUtils.isEmpty(voiceIconUrl)) {
				getEvent().setVoiceIconUrl(voiceIconUrl);
			}
			getEvent().setHasVoice(true);
		} else {
			getEvent().setVoiceValue("");
			getEvent().setVoiceShowName("");
			getEvent().setVoiceIconUrl("");
			getEvent().setHasVoice(false);
		}
	}

	/**
	 * The default false skips initData's synthesizer setup, playAudition, prepareMediaPlayer and
	 * speakText.
	 */
	protected boolean isVoiceEnabled() {
		return false;
	}

	@Override
	protected void onReleaseResources() {
		// The synthesizer stops speaking before destroy releases its connection.
		if (synthesizer != null) {
			synthesizer.stopSpeaking();
			// 退出时释放连接
			synthesizer.destroy();
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Setting it to null makes a later speakText call do nothing instead of using a destroyed
		// synthesizer. super.onReleaseResources runs last.
		synthesizer = null;
		super.onReleaseResources();
	}

	/**
	 * openVoicerSquare and onActivityResult both call this, so the request code they use is always
	 * the same.
	 */
	protected int getRequestCode() {
		return 0;
	}

	/**
	 * Type 1 shows the notification label and hides the voice row. Any other value shows the
	 * fullscreen label and the voice row, without checking the event's hasVoice flag.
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
				getVoiceItemView().setVisibility(View.VISIBLE);
			}
		}
	}

	protected EventItemView getRemindWayView() {
		return null;
	}

	/**
	 * Each call builds and shows a new sheet.
	 */
	public void remindWayClick() {
		remindWaySheet = new LeBottomSheet(this.getContext());
		this.showRemindWaySheet(this.remindWaySheet);
		this.remindWaySheet.appear();
	}

	private void showRemindWaySheet(final LeBottomSheet sheet) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// The array order sets the positions: fullscreen is 0 and notification is 1. Position 1
		// therefore matches the type 1 check in onRemindWayChanged.
		String[] remindWays = {
				context.getString(R.string.remind_fullscreen),
				context.getString(R.string.remind_notification)
		};
		Map<String, Object> map;
		for (String item : remindWays) {
			map = new HashMap<String, Object>();
			map.put("tag", item);
			list.add(map);
		}

		sheet.setCancelable(true);
		sheet.setStyle(this.getContext(), list, new String[]{"tag"}, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The position goes unchanged to the view update and to setRemindWay. For example,
				// tapping the second entry gives 1: the notification label shows, the voice row
				// hides, and the remind way is stored as 1.
				onRemindWayChanged(position);
				getEvent().setRemindWay(position);
				sheet.disappear();
			}
		}, false, getString(R.string.setting_remind), getString(R.string.cancel), false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel button only closes the sheet and leaves the remind way unchanged.
				sheet.disappear();
			}
		});
	}
}
