/*
 * Runs on the manager's handler thread and turns each message code into a manager call: start
 * computes the time left and schedules a task, notify runs the observers, and check records the
 * time and schedules a full cycle.
 */
package cn.com.xy.sms.sdk.service.cycleservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 消息队列处理类。
 */
final class CycleEventHandler extends Handler {
	/**
	 * 周期事件管理类。
	 */
	private CycleEventManager manager;
	
	/**
	 * 构造{@link CycleEventHandler}。
	 * @param manager 周期事件管理类。
	 * @param looper 安卓消息队列循环类。
	 */
	CycleEventHandler(CycleEventManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// Codes other than the three manager constants are ignored.
		switch (msg.what) {
			case CycleEventManager.MSG_START_CYCLE:
				long delayMs = CycleEventManager.computeCycleDelay();
				manager.scheduleCycle(delayMs);
				break;
			case CycleEventManager.MSG_NOTIFY_OBSERVERS:
				manager.notifyObserver();
				break;
			case CycleEventManager.MSG_CHECK_CYCLE:
				manager.rescheduleCycle();
				break;
		}
	}
}
