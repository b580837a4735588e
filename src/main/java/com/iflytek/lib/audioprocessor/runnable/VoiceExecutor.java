/*
 * A lazily created singleton around a single-thread executor, so tasks added through addTask run
 * one at a time in submission order. clear() shuts the executor down and drops the instance, so
 * the next getInstance builds a fresh one.
 */
package com.iflytek.lib.audioprocessor.runnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceExecutor {
	private static VoiceExecutor mInstance = null;
	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public static VoiceExecutor getInstance() {
		if (mInstance == null) {
			mInstance = new VoiceExecutor();
		}
		return mInstance;
	}

	public static void clear() {
		if (mInstance != null) {
			mInstance.shutDown();
			mInstance = null;
		}
	}

	public void addTask(AudioRunnable runnable) {
		mExecutor.execute(runnable);
	}

	public void shutDown() {
		if (mExecutor != null) {
			// Queued tasks that have not started are discarded, and a running task is sent an
			// interrupt.
			mExecutor.shutdownNow();
		}
	}

}
