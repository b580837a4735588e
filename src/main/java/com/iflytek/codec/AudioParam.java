/*
 * Holds audio format values as a serializable set of fields read and written through getters and
 * setters. Two setters derive a second code from their argument, so getFormat and getChannel
 * depend on setBitsPerSample and setChannel having been called. Until those calls, the format and
 * channel code are 0 and the channel count is 1.
 */
package com.iflytek.codec;

import java.io.Serializable;

public class AudioParam implements Serializable {
	private static final long serialVersionUID = 824177297005127783L;

	private long mBitRate;
	private int mBitsPerSample;
	private int mBitsFormat;
	private int mSampleBit;
	private int mChannelCount = 1;
	private int mFrameSize;
	private int mFrameCount = 0;
	private int mFileHeaderLength = 0;
	private int mChannel;

	/**
	 * 设置文件头长度
	 * @param headerLen
	 */
	public void setFileHeaderLength(int headerLen){
		mFileHeaderLength = headerLen;
	}

	/**
	 * 获取文件头长度
	 * @return
	 */
	public int getFileHeaderLength() {
		return mFileHeaderLength;
	}

	/**
	 * 设置比特率
	 * @param bitrate
	 */
	public void setBitrate(long bitrate) {
		mBitRate = bitrate;
	}

	/**
	 * 获取比特率
	 * @return
	 */
	public long getBitRate() {
		return mBitRate;
	}

	/**
	 * Whatever is passed, for example 8, getBitsPerSample then returns 16 and getFormat returns 2.
	 */
	public void setBitsPerSample(int bitsPerSample) {
		if (bitsPerSample >= 16) {
			mBitsFormat = 2;
		} else {
			mBitsFormat = 3;
		}
		// 始终按16位数据处理
		mBitsFormat = 2;
		bitsPerSample=16;
		mBitsPerSample =bitsPerSample;
		
	}

	public int getBitsPerSample() {
		return mBitsPerSample;
	}

	/**
	 * 获取数据格式
	 * @return
	 */
	public int getFormat() {
		return mBitsFormat;
	}

	public void setSampleBit(int sampleBit) {
		mSampleBit = sampleBit;
	}

	public int getSampleBit() {
		return mSampleBit;
	}

	/**
	 * 设置声道数
	 * @param channel
	 */
	public void setChannel(int channel) {
		// A channel count of 2 or more stores code 3, and 1 or 0 stores code 2; getChannelCount
		// still returns the raw argument.
		if (channel >= 2) {
			mChannel = 3;
		} else {
			mChannel = 2;
		}
		mChannelCount = channel;
	}

	public int getChannelCount() {
		return mChannelCount;
	}

	public int getChannel(){
		return mChannel;
	}
	
	public void setFrameSize(int frameSize) {
		mFrameSize = frameSize;
	}

	public int getFrameSize() {
		return mFrameSize;
	}

	public void setFrameCount(int frameCount) {
		mFrameCount = frameCount;
	}

	public int getFrameCount() {
		return mFrameCount;
	}

}
