/*
 * Base for audio tasks that run on a worker thread. A subclass sets mType to one of the type
 * constants, does its work in run(), and reports back through the notify and update helpers. Every
 * helper forwards to the listener only while a listener is set and cancel() has not been called.
 * After cancel, no callback fires even if the worker keeps running. Subclasses poll mCancel to
 * stop early.
 */
package com.iflytek.lib.audioprocessor.runnable;

import com.iflytek.codec.AudioParam;

import java.io.File;

public class AudioRunnable implements Runnable {
	/** 下载类型 **/
	public static final int DOWNLOAD = 0;
	/** 解码类型 **/
	public static final int DECODE = 1;
	/** 重采用类型 **/
	public static final int RESAMPLE = 2;
	/** 变声类型 **/
	public static final int VOICECHANGE = 3;
	/** 合并类型 **/
	public static final int MERGE = 4;
	/** 剪切类型 **/
	public static final int CUT = 5;
	/** 混音类型 **/
	public static final int MIX = 6;
	/** 混响类型 **/
	public static final int SAMPLE = 7;
	/** 编码类型 **/
	public static final int ENCODE = 8;
	/** 复制类型 **/
	public static final int COPY = 9;
	/** 淡入淡出类型 **/
	public static final int FADEANDEQ = 10;

	/**
	 * Chunk size of 4096 bytes, used by subclasses for streamed reads.
	 */
	protected final int BUF_SIZE = 1024 * 4;

	/** 正常错误 **/
	public static final int NORMAL_ERR = -1;
	/** 文件格式不支持 **/
	public static final int FORMAT_UNKNOWN = -2;
	/** 存储空间不够 **/
	public static final int SD_NO_SPACE = -3;
	/** 存储卡无效 **/
	public static final int SD_INVALID = -4;

	protected static final int STANDARD_RATE = 44100;

	protected boolean mCancel = false;

	protected String mInPath;
	protected String mOutPath;
	protected OnAudioRunListener mListener;
	/**
	 * Task-type constant passed back with every callback; it stays 0 (DOWNLOAD) unless a subclass
	 * constructor assigns it.
	 */
	protected int mType;

	protected AudioRunnable(String inPath, String outPath,
			OnAudioRunListener listener) {
		mInPath = inPath;
		mOutPath = outPath;
		mListener = listener;
	}

	/**
	 * Does nothing here; each concrete task overrides it with its own work.
	 */
	@Override
	public void run() {

	}

	/**
	 * Dropping the listener as well as setting the flag turns every later notify call into a
	 * no-op.
	 */
	public void cancel() {
		mCancel = true;
		mListener = null;
	}

	/**
	 * 设置输入路径
	 * 
	 * @param inPath
	 */
	public void setInPath(String inPath) {
		mInPath = inPath;
	}

	/**
	 * 设置输出路径
	 * 
	 * @param outPath
	 */
	public void setOutPath(String outPath) {
		mOutPath = outPath;
	}

	/**
	 * 进度通知
	 * 
	 * @param current
	 */
	protected void notifyProgress(int current) {
		if (mListener != null && !mCancel) {
			mListener.onRunProgress(current, 100, mType);
		}
	}

	protected void notifyError(int type) {
		if (mListener != null && !mCancel) {
			mListener.onRunError(type, mType);
		}
	}

	protected void notifyComplete() {
		if (!mCancel && mListener != null) {
			mListener.onRunComplete(mOutPath, mType);
		}
	}

	protected void updateAudioParam(AudioParam audioParam) {
		if (mListener != null && !mCancel) {
			mListener.onUpdateAudioParam(audioParam);
		}
	}

	protected void updateDuration(String path, int bit, int samplerate) {
		if (mListener != null && !mCancel) {
			mListener.onUpdateDuration(calcDuration(path, bit, samplerate));
		}
	}

	protected void updateResultBuffer(byte[] buffer) {
		if (mListener != null && !mCancel) {
			mListener.onAudioWaveBuffer(buffer);
		}
	}

	/**
	 * Duration in milliseconds is file bits times 1000 divided by (bit*16*samplerate), computed in
	 * float and truncated. For example, a 176400-byte file with bit 2 and samplerate 44100 gives
	 * 1411200000 / 1411200 = 1000 ms. A missing file has length 0 and yields 0.
	 */
	protected int calcDuration(String path, int bit, int samplerate) {
		File outFile = new File(path);
		int duration = (int) (outFile.length() * 1000f * 8 / ((bit * 16) * samplerate));
		return duration;
	}

	/**
	 * Every callback that carries a type receives the task's mType, so one listener can tell which
	 * kind of task reported.
	 */
	public interface OnAudioRunListener {
		public void onRunProgress(int current, int total, int type);

		public void onRunError(int error, int type);

		public void onRunComplete(String outPath, int type);

		public void onUpdateDuration(int duration);

		public void onUpdateAudioParam(AudioParam audioParam);

		public void onAudioWaveBuffer(byte[] data);
	}
}
