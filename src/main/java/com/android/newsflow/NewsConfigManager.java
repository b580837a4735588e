/*
 * Runs DataManager.getInstance().refresh() once, five seconds after start(), via a message sent to
 * a Handler. start() queues the delayed message; when it arrives, handleMessage triggers the
 * refresh. stop() removes anything still queued and drops the singleton.
 */
package com.android.newsflow;

import android.os.Handler;
import android.os.Message;

import com.android.newsflow.data.DataManager;
import com.android.newsflow.util.LogUtil;

/**
 * Schedules a delayed data refresh after start.
 */
public class NewsConfigManager {
	private static final String TAG = "StartManager";

	/**
	 * Created lazily by getInstance without synchronization.
	 */
	protected static NewsConfigManager instance = null;

	private static final int MSG_START_CHECK = 100;
	private static final long DELAY_MS = 5 * 1000;

	NewsConfigManager() {
	}

	public static NewsConfigManager getInstance() {
		if (instance == null) {
			instance = new NewsConfigManager();
		}
		return instance;
	}

	public void start() {
		// Every call queues another message, so calling start() twice gives two refreshes.
		scheduleCheck();
	}

	private void scheduleCheck() {
		handler.sendEmptyMessageDelayed(MSG_START_CHECK, DELAY_MS);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that first builds the instance in
	 * getInstance, so that thread needs a Looper and handleMessage runs on it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_CHECK:
				DataManager.getInstance().refresh();
				break;
			default:
				LogUtil.d.print(TAG, "Can not handle message "
						+ msg.what);
				break;
			}
		}
	};

	public void stop() {
		// A null token removes every pending message. Clearing instance makes the next getInstance
		// build a new manager with its own Handler.
		handler.removeCallbacksAndMessages(null);
		instance = null;
	}

}
