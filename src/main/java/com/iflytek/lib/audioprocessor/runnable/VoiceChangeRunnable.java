/*
 * Applies a voice effect to an audio file, chosen by an integer type. Type 8 streams the input in
 * 4 KB chunks through a robot effect and writes the result itself. Type 7 passes both paths to an
 * echo routine. Every other type fills pitch and rate and passes both paths to
 * VoiceChanger.voiceChangeOnFile. Types 1, 5 and 6 use fixed values, and the rest derive pitch
 * from the file's average frequency through buildSoundParam and getSteps. Results go out through
 * the base-class notify helpers, which cancel() silences.
 */
package com.iflytek.lib.audioprocessor.runnable;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.voicechange.SoundParamter;
import com.iflytek.voicechange.VoiceChanger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceChangeRunnable extends AudioRunnable {
	private int mVoiceType;
	private SoundParamter mParam = new SoundParamter();

	private static final int EFFECT_ROBOT = 1;

	public VoiceChangeRunnable(String inPath, String outPath,
			OnAudioRunListener listener, int type) {
		super(inPath, outPath, listener);
		mType = VOICECHANGE;
		mVoiceType = type;
	}

	@Override
	public void run() {
		File inFile = new File(mInPath);
		if (!inFile.exists()) {
			notifyError(AudioRunnable.NORMAL_ERR);
			return;
		}
		if (TextUtils.isEmpty(mOutPath)) {
			notifyError(AudioRunnable.NORMAL_ERR);
			return;
		}
		File outFile = new File(mOutPath);
		// Schedules the output file for deletion when the virtual machine terminates.
		outFile.deleteOnExit();
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(inFile);
			// Opening the stream creates or truncates the output file even for the types that
			// later write it by path.
			out = new FileOutputStream(outFile);
			if (mVoiceType == 8) {// 逐块添加机器人音效
				int count = 0;
				byte[] buffer = new byte[BUF_SIZE];
				// Stops at end of stream, where read returns -1, or once cancel is seen; only the
				// first count bytes of the buffer are valid on each pass.
				for (count = in.read(buffer); !mCancel && count > 0; count = in.read(buffer)) {
					VoiceChanger.addEffect(buffer, count, EFFECT_ROBOT);
					if (mCancel) {
						break;
					}
					out.write(buffer, 0, count);
					if (mCancel) {
						break;
					}
				}

			} else if (mVoiceType == 7) {// 单独处理回声
				if (!mCancel) {
					VoiceChanger.addEcho(mInPath, mOutPath);
				}

			} else {
				if (mVoiceType == 1) {
					mParam.mPitch = +7;
					mParam.mRate = +5;
					mParam.mTempo = 0;
				} else if (mVoiceType == 5) {
					mParam.mPitch = 0;
					mParam.mRate = +50;
					mParam.mTempo = 0;
				} else if (mVoiceType == 6) {
					mParam.mPitch = 0;
					mParam.mRate = -50;
					mParam.mTempo = 0;
				} else {
					// For these types the pitch is derived from the input's average frequency
					// rather than set to fixed values.
					float freq = VoiceChanger.getAvgFreqParamOnFile(mInPath);
					mParam = buildSoundParam(freq, mVoiceType);
					if (mCancel) {
						return;
					}
					if (in != null) {
						in.close();
					}
				}
				// voiceChangeOnFile works on the paths directly, not on the opened streams.
				if (!mCancel) {
					Log.e("变声线程", "原始文件长度" + inFile.length());
					int size = VoiceChanger.voiceChangeOnFile(mInPath,
							mOutPath, mParam.mPitch, mParam.mRate);
					Log.e("变声线程", "变声数据长度" + size);
					// A negative size reports an error and ends the run without completion.
					if (size < 0) {
						notifyError(AudioRunnable.NORMAL_ERR);
						return;
					}
				}
			}
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			notifyComplete();
		} catch (FileNotFoundException e) {
			notifyError(AudioRunnable.NORMAL_ERR);
			e.printStackTrace();
		} catch (IOException e) {
			// Only an IOException whose message equals this text, ignoring case, is reported as
			// SD_NO_SPACE; all other I/O failures report NORMAL_ERR.
			if ("No space left on device".equalsIgnoreCase(e.getMessage())) {
				notifyError(AudioRunnable.SD_NO_SPACE);
			} else {
				notifyError(AudioRunnable.NORMAL_ERR);
			}
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void cancel() {
		// The output path is cleared before the base cancel, so a run that has not yet passed the
		// empty-path check exits there.
		mOutPath = null;
		super.cancel();
	}

	/**
	 * Maps an effect type and average frequency to a semitone pitch shift and a rate, clamped per
	 * type, and always uses tempo 0. For example, with case 4 and freq 360, getSteps(360, 180)
	 * computes -12 + 0.5 = -11.5, which truncates to -11. With case 2 and freq 200, it computes
	 * 12.5, which gives 12. Any unlisted type yields no change.
	 */
	private SoundParamter buildSoundParam(float freq, int effectType) {
		SoundParamter param = new SoundParamter();
		param.mTempo = 0;
		int rate = 0;
		int pitch = 0;
		switch (effectType) {
		case 4:// 平均频率高于180hz时降到180hz左右
			if (freq > 180) {
				pitch = getSteps(freq, 180f);
				if (pitch < -15) {
					pitch = -15;
				}
			} else {
				pitch = 0;
			}
			rate = 0;
			break;
		case 3:// 将平均频率调到90hz左右，并放慢语速
			// A frequency of 0 skips getSteps and falls back to the fixed shift of -10.
			if (freq != 0) {
				pitch = getSteps(freq, 90f);
			} else {
				pitch = -10;
			}
			rate = -5;
			if (pitch < -10) {
				pitch = -10;
			}
			break;
		case 2:// 将平均频率升到400hz左右。
			rate = 0;
			if (freq != 0 && freq < 400) {
				pitch = getSteps(freq, 400f);
			} else {
				pitch = 15;
			}
			if (pitch > 15) {
				pitch = 15;
			}
			break;
		case 9:// 将平均频率升到350hz左右。
			rate = 0;
			if (freq < 350) {
				pitch = getSteps(freq, 350f);
				if (pitch > 15) {
					pitch = 15;
				}
			} else {
				pitch = 0;
			}
			break;
		case 10:// 将平均频率调到75hz左右。
			rate = 0;
			pitch = getSteps(freq, 70f + 5f);
			if (pitch < -15) {
				pitch = -15;
			}
			break;
		default:
			rate = 0;
			pitch = 0;
		}

		param.mPitch = pitch;
		param.mRate = rate;
		return param;
	}

	// 从freq1变到freq2所需的半音数（四舍五入）
	private int getSteps(float freq1, float freq2) {
		return (int) (12 * (Math.log((double) freq2 / freq1) / Math.log(2)) + 0.5);
	}
}
