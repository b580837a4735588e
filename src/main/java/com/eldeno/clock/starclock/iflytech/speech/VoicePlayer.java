/*
 * Plays audio files through a single `MediaPlayer` shared by all instances and tracks an integer
 * play status. `play` resets the player and prepares the file synchronously before starting.
 * `pause` and `continuePlay` only toggle playback and status. The completion listener marks the
 * status as 2 and reports it to the registered `PlayerListener`.
 */
package com.eldeno.clock.starclock.iflytech.speech;

import android.media.MediaPlayer;

import java.io.IOException;

public class VoicePlayer
{
	private PlayerListener playListener;

	public interface PlayerListener
	{
		void onStatusChanged(int status);
	}


	// 4: idle, 0: playing, 2: paused or completed, -1: error
	private int status = 4;
	/**
	 * Static, so building a new `VoicePlayer` releases the player created for the previous
	 * instance and replaces it. Older instances then drive the new player too.
	 */
	private static MediaPlayer player;
	private int mCurrentPosition = 0;

	public VoicePlayer()
	{
		if (player != null)
			player.release();
		player = new MediaPlayer();
	}

	public void setListener(PlayerListener listener)
	{
		this.playListener = listener;
	}

	public void play(String filePath)
	{
		duration = 0;
		mCurrentPosition = 0;
		if (player != null)
		{
			player.reset();
			try
			{
				player.setDataSource(filePath);
				player.prepare();
				duration = player.getDuration();
				// A zero duration skips starting the player, and the status is left unchanged
				// rather than set to playing.
				if (duration != 0)
				{
					player.start();
					player.setOnCompletionListener(completionListener);
					status = 0;
				}
			}
			catch (IOException e)
			{
				status = -1;
				e.printStackTrace();
			}
		}
	}

	public int getCurrentPosition()
	{
		return player != null ? player.getCurrentPosition() : 0;
	}

	private int duration = 0;

	public int getDuration()
	{
		return duration;
	}

	public void pause()
	{
		if (player != null)
		{
			player.pause();
			// `getCurrentPosition` reads the player directly, so this saved position is not what
			// callers receive.
			mCurrentPosition = player.getCurrentPosition();
		}
		status = 2;
	}

	public void continuePlay()
	{
		if (player != null)
			player.start();

		status = 0;
	}

	public int getState()
	{
		return status;
	}

	/**
	 * Only the status field changes here; the `MediaPlayer` itself is not touched.
	 */
	public void reset()
	{
		status = 4;
	}

	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
	{

		@Override
		public void onCompletion(MediaPlayer mp)
		{
			status = 2;
			if (player != null)
				mCurrentPosition = player.getDuration();
			if (playListener != null)
				playListener.onStatusChanged(status);
		}
	};
}
