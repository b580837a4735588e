/*
 * Records 16-bit stereo PCM from the microphone into a temporary file on a background thread. It
 * also computes a peak level for each buffer and reports it to a listener on the thread that built
 * the recorder. The constructor opens the file and creates the `AudioRecord`. `startRecording`
 * launches the read loop, which runs while state is 0. `pauseRecording` and `stopRecording` change
 * the state and stop the `AudioRecord`, which ends the loop. The output file stays open, so a
 * later start appends to it. The Handler is created in the constructor, so construction needs a
 * thread with a Looper.
 */
package com.eldeno.clock.starclock.iflytech.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.eldeno.clock.starclock.utils.AudioConstants;
import com.eldeno.clock.starclock.utils.FormatUtils;
import com.eldeno.clock.starclock.utils.Logger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class VoiceRecorder
{

	private static String LOG_TAG = "RecordHelperUtils";
	private String tempRecordPath;
	private String resultPath;
	private String tempRecordName = "temp_record.pcm";
	private String resultName = "temp_result.pcm";
	private FileOutputStream outputStream = null;
	private AudioRecord audioRecord = null;
	private Handler mHandler;
	
	/**
	 * Grows by one peak value per buffer-sized chunk until `openOutputFile` replaces it. The same
	 * list instance is handed to the listener.
	 */
	private ArrayList<Integer> gains = new ArrayList<Integer>();

	public interface RecorderListener
	{
		public void onGainsReady(ArrayList<Integer> gains,
				boolean isFinished);
	}

    private RecorderListener gainListener;

	public void setGainListener(RecorderListener l)
	{
		this.gainListener = l;
	}

	private int samplesPerFrame;

	private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
	/**
	 * Computed once from `channelConfig` at field initialisation, giving 2. `initAudioRecord`
	 * passes `CHANNEL_IN_STEREO` directly rather than `channelConfig`.
	 */
	private int channelCount = channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1
			: 2;
	// 录音状态 (4: idle, 0: recording, 1: paused, 3: stopped)
	private int state = 4;
	private int bufferSize = 0;
	private float frameDuration; // duration of each frame in ms
	private float speed;
	

	public float getSpeed()
	{
		return speed;
	}

	public int getState()
	{
		return state;
	}

	public VoiceRecorder(String tempRecordPath, String resultPath)
	{
		// Gain callbacks are posted through this Handler, so they arrive on the constructing
		// thread.
		mHandler = new Handler();
		
		setTempRecordPath(tempRecordPath);
		setResultPath(resultPath);
		openOutputFile();
		
		initAudioRecord();
		// One frame is 20 ms of samples across all channels: for example, at 16000 Hz this gives
		// 16000/50*2 = 640.
		samplesPerFrame = AudioConstants.SAMPLE_RATES[3]/50 * channelCount;
		// java short to byte -> div 2
		frameDuration = 1000f
				* FormatUtils.ratio(bufferSize, (AudioConstants.SAMPLE_RATES[3]
						* channelCount * 2));
		speed = FormatUtils.ratio(7104,
				bufferSize);
		Logger.info(LOG_TAG, "recordBufSize=" + bufferSize + ", mSamplePerFrame="
				+ samplesPerFrame + ", mFrameDuration=" + frameDuration
				+ ", speed=" + speed);
	}

	public void initAudioRecord()
	{
		// The same size is used both as the `AudioRecord`'s internal buffer and as the chunk size
		// the read loop requests. Frame duration and the gain chunking both derive from it.
		bufferSize = AudioRecord.getMinBufferSize(
				AudioConstants.SAMPLE_RATES[3], AudioFormat.CHANNEL_IN_STEREO,
				AudioFormat.ENCODING_PCM_16BIT);

		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				AudioConstants.SAMPLE_RATES[3], AudioFormat.CHANNEL_IN_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
	}

	public int getSampleRate()
	{
		return AudioConstants.SAMPLE_RATES[3];
	}

	public long getSamplesPerFrame()
	{
		return samplesPerFrame;
	}

	public float getFrameDuration()
	{
		return frameDuration;
	}

	public void setTempRecordPath(String path)
	{
		this.tempRecordPath = path;
	}

	public void setResultPath(String path)
	{
		this.resultPath = path;
	}

	private void openOutputFile()
	{
		try
		{
			Logger.info(LOG_TAG, "FILE_TEMP_RECORD " + tempRecordPath);
			outputStream = new FileOutputStream(tempRecordPath);
			// A reopen truncates the same path and starts a fresh gains list, so peaks from
			// earlier takes are not reported again.
			this.gains = new ArrayList<Integer>();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	public void reopenOutput()
	{
		openOutputFile();
	}


	//开始录制.
    public void startRecording(boolean isFromPauseState) {
        // An uninitialized recorder is rebuilt before starting.
        if(audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
        	initAudioRecord();
        }
        audioRecord.startRecording();

        if (audioRecord != null&&audioRecord.getState()!=-1) {
            // State is set before the thread starts so the loop condition already holds when the
            // thread enters it.
            state = 0;
            new Thread(recordRunnable).start();
        } else {
            Logger.warn(LOG_TAG, audioRecord.getState() + "");
        }
    }
    
	private Runnable recordRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
			byte data[] = new byte[bufferSize];
			Logger.info(LOG_TAG, "audioRecord.getRecordingState() : " + audioRecord.getRecordingState());
			
			// Exits as soon as stop or pause changes `state`, or the recorder leaves the recording
			// state.
			while (state == 0 && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
			{
				int read = audioRecord.read(data, 0, bufferSize);
				writeAudio(data, read);
			}
		}
	};

	public void stopRecording()
	{
		// State is changed before stopping so the read loop sees a non-zero state and ends.
		state = 3;
		if (audioRecord != null)
			audioRecord.stop();
	}

	/**
	 * Frees the microphone; initAudioRecord must run before the next recording.
	 */
	public void release()
	{
		if (audioRecord != null)
			audioRecord.release();
		audioRecord = null;
	}

	public void pauseRecording()
	{
		// Differs from `stopRecording` only in the state value left behind (1 instead of 3). Both
		// stop the `AudioRecord` and end the read loop.
		state = 1;
		if (audioRecord != null)
			audioRecord.stop();
	}


	public void writeAudio(byte[] b, int readBytes)
	{
		if (outputStream != null)
		{
			try
			{
				// 写入数据
				outputStream.write(b, 0, readBytes);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				Logger.error("", "写入数据错误0");
		
			}catch (NullPointerException e){
				e.printStackTrace();
				Logger.error("", "写入数据错误1");
				
			}catch (Exception e){
				e.printStackTrace();
				Logger.error("", "写入数据错误2");
				
		       
			}catch (Throwable e){
				e.printStackTrace();
				Logger.error("", "写入数据错误3");
				
				
			}
		}
		// Peaks are computed even when no output stream is open, so the listener still receives
		// levels.
		computeGains(b, readBytes);
	}

	private void computeGains(byte[] buffer, int length)
	{
		int s, index, i;
		int count = 1;
		// For lengths above `bufferSize`, `count` is the ceiling of `length/bufferSize`: for
		// example, 5000 bytes with a 2048 buffer gives 2 plus 1, so 3 chunks. Otherwise `count` is
		// 1.
		if (length > bufferSize)
		{
			count = length / bufferSize;
			if (length % bufferSize != 0)
			{
				count++;
			}
		}

		s = gains.size();
		// `index` starts at the current list size, so each new peak is appended after the earlier
		// ones.
		for (index = s, i = 0; i < count; i++, index++)
		{
			int maxGain = 0;
			byte[] tmpBuf = new byte[bufferSize];
			System.arraycopy(buffer, i * bufferSize, tmpBuf, 0, bufferSize);

			// Starts at byte 1, the high byte of the first little-endian 16-bit left sample. The
			// step is 2*channelCount*2 = 8 bytes, so it samples one left-channel high byte every
			// two stereo frames. The peak therefore ranges 0..128, since `abs` of byte -128 is
			// 128.
			for (int k = 1; k < tmpBuf.length; k += 2 * channelCount * 2)
			{
				int gain = Math.abs((int) tmpBuf[k]);
				if (gain > maxGain)
				{
					maxGain = gain;
				}
			}
			gains.add(index, maxGain);
			Logger.debug(LOG_TAG, "maxGain" + maxGain);
		}
		
		// The listener receives the live list on the Handler's thread while the recording thread
		// may still be appending to it. `isFinished` is always false from here.
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if(gainListener != null)
				{
					gainListener.onGainsReady(gains, false);
				}
			}

		});
	}
}
