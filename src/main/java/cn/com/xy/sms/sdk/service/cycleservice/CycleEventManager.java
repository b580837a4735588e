/*
 * Runs registered observers once per upload cycle through one shared instance spread over three
 * threads. Adding the first observer posts a start message to a lazily created handler thread,
 * which schedules a CycleScheduleTask on a single-thread executor and then stops itself. When the
 * task runs, observers are notified if NetUtil.isEnhance is true and checkAccessNetWork(2) passes.
 * If only the network check fails it waits for a connectivity broadcast; if isEnhance is false it
 * reschedules. Each observer reports back through onEventFinish; once all have, the current time
 * is stored and a full cycle is scheduled.
 */
package cn.com.xy.sms.sdk.service.cycleservice;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.net.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CycleEventManager implements  ICycleEventSubject {
	private final String tag = CycleEventManager.class.getSimpleName();
	private static CycleEventManager instance;
	private List<ICycleEventObserver> observers = new ArrayList<ICycleEventObserver>();
	/**
	 * Observers of the current round that have not yet called onEventFinish, keyed by their list
	 * index.
	 */
	private final Map<Integer, ICycleEventObserver> observerMap = new HashMap<Integer, ICycleEventObserver>();
	/**
	 * Set by the first add, so later adds do not post another start message.
	 */
	private boolean schedulerStarted = false;
	private ScheduledExecutorService scheduler;

	/**
	 * Pending cycle task; isScheduled reads it so no second task is scheduled while one waits.
	 */
	ScheduledFuture scheduledTask;
	static final int MSG_START_CYCLE = 2;
	static final int MSG_NOTIFY_OBSERVERS = 3;
	static final int MSG_CHECK_CYCLE = 4;
	private Handler handler;
	private HandlerThread handlerThread;
	boolean receiverRegistered;
	ConnectivityReceiver receiver;

	public static CycleEventManager getInstance() {
		synchronized (CycleEventManager.class) {
			if (instance == null) {
				instance = new CycleEventManager();
			}
		}
		return instance;
	}

	@Override
	public void add(ICycleEventObserver observer) {
		if (observer != null) {
			observers.add(observer);

			if (!schedulerStarted) {
				schedulerStarted = true;
				getHandler().sendEmptyMessage(MSG_START_CYCLE);
			}
		}
	}

	@Override
	public void remove(ICycleEventObserver observer) {
		if (observer != null) {
			observers.remove(observer);
		}
	}

	@Override
	public void notifyObserver() {
		// All non-null observers are recorded before any callback runs, so an observer that
		// finishes synchronously cannot empty the map and trigger a reschedule while others are
		// still uncalled.
		final int layerSize = observers.size();
		observerMap.clear();
		for (int i = 0; i < layerSize; i++) {
			ICycleEventObserver o = observers.get(i);
			if (o != null) {
				observerMap.put(i, o);
			}
		}

		for (int i = 0; i < layerSize; i++) {
			ICycleEventObserver o = observers.get(i);
			if (o != null) {
				o.onCycleEvent(i, null, this);
			}
		}
	}

	@Override
	public void onEventFinish(final int observerIndex, final ICycleEventObserver observer) {
		if (observerMap.containsKey(observerIndex)) {
			observerMap.remove(observerIndex);
		}
		// 所有观察者都执行完成后，重新安排下一周期
		if (observerMap.size() == 0) {
			// Dropping any queued check, such as the one-hour fallback posted in
			// processCycleEvent, leaves a single check for this round.
			getHandler().removeMessages(MSG_CHECK_CYCLE);
			getHandler().sendEmptyMessage(MSG_CHECK_CYCLE);
		}
	}

	final void scheduleCycle(long delayMs) {
		if (!isScheduled()) {
			if (scheduler == null || scheduler.isTerminated() || scheduler.isShutdown()) {
				scheduler = Executors.newSingleThreadScheduledExecutor();
			}

			try {
				// A negative delay means the cycle is overdue, e.g. a last upload 30 hours ago
				// with a 24-hour cycle gives -6 hours, so the task runs at once.
				if (delayMs <= 0)
					delayMs = 0;

				CycleScheduleTask cycleScheduleTask = new CycleScheduleTask(this);
				scheduledTask = scheduler.schedule(cycleScheduleTask, delayMs, TimeUnit.MILLISECONDS);

				// Once the task is queued the handler thread is stopped; getHandler builds a new
				// one the next time a message must be posted.
				releaseHandler();
			} catch (Throwable e) {
				// If scheduling throws, a check is retried after one hour (1000 * 60 * 60 ms).
				getHandler().sendEmptyMessageDelayed(MSG_CHECK_CYCLE, 1000 * 60 * 60);
			}
		}
	}

	final synchronized Handler getHandler() {
		if (handler == null) {
			if (handlerThread == null) {
				handlerThread = new HandlerThread(tag);
				handlerThread.start();
			}

			// HandlerThread.getLooper blocks until the new thread has prepared its looper, so the
			// handler is bound to a running queue.
			handler = new CycleEventHandler(this, handlerThread.getLooper());
		}
		return handler;
	}

	private synchronized void releaseHandler() {
		if (handlerThread != null) {
			// quitSafely still delivers messages already due but drops those posted for a later
			// time.
			handlerThread.quitSafely();
		}
		handler = null;
		handlerThread = null;
	}

	private void startScheduler() {

		if (!schedulerStarted) {
			schedulerStarted = true;
			getHandler().sendEmptyMessage(MSG_START_CYCLE);
		}

	}

	/**
	 * Returns the time left in the current cycle, or 0 when no upload time is stored. With a cycle
	 * of 86400000 ms (24 hours) and a last upload 10 hours ago, the result is 14 hours in ms.
	 */
	static long computeCycleDelay() {
		long delayMs = 0;
		long lastUploadTime = SysParamEntityManager.getLongParam("CYCLE_UPLOAD_LAST_UPDATE_TIME", 0,
				Constant.getContext());
		if (lastUploadTime > 0) {

			long currentTime = System.currentTimeMillis();
			long uploadCycle = DexUtil.getUpdateCycleByType(53,
					86400000L);
			delayMs = uploadCycle - (currentTime - lastUploadTime);

		}

		return delayMs;
	}

	void processCycleEvent() {
		try {
			{
				if (canUploadNow()) {

					notifyObserver();
					// This one-hour fallback check keeps the cycle going if not every observer
					// reports back through onEventFinish.
					getHandler().sendEmptyMessageDelayed(MSG_CHECK_CYCLE, 1000 * 60 * 60);

				} else {
					if (!NetUtil.isEnhance()) {
						// This task is itself still running, so cancelling it makes isScheduled
						// false and lets the check below schedule a new task.
						if (isScheduled()) {
							scheduledTask.cancel(true);
						}
						getHandler().sendEmptyMessage(MSG_CHECK_CYCLE);
						return;
					}
					// 等待网络变化后再通知观察者
					registerConnectivityReceiver();
				}
			}

		} catch (Exception e) {
		}
	}

	final boolean isScheduled() {
		return scheduledTask != null && !scheduledTask.isDone() && !scheduledTask.isCancelled();
	}

	/**
	 * Marks now as the last upload time and schedules a full cycle from it; scheduleCycle does
	 * nothing while a task is still pending.
	 */
	void rescheduleCycle() {

		long currentTime = System.currentTimeMillis();
		long uploadCycle = DexUtil.getUpdateCycleByType(53,
				86400000L);
		SysParamEntityManager.setParam("CYCLE_UPLOAD_LAST_UPDATE_TIME", String.valueOf(currentTime));
		scheduleCycle(uploadCycle);
	}

	static boolean canUploadNow() {
		// Both conditions must hold; the receiver and processCycleEvent branch on which of them
		// failed.
		return NetUtil.isEnhance() && NetUtil.checkAccessNetWork(2);
	}

	private void registerConnectivityReceiver() {
		// The flag keeps the same receiver from being registered twice while a round waits for the
		// network.
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
			if (receiver == null) {
				receiver = new ConnectivityReceiver(this);
			}
			Constant.getContext().registerReceiver(receiver, filter);
			receiverRegistered = true;
		}
	}

	public final void unregisterConnectivityReceiver() {
		// Errors from unregistering are swallowed so callers such as the receiver go on to post
		// their message.
		try {
			if (receiver != null && receiverRegistered) {
				Constant.getContext().unregisterReceiver(receiver);
				receiverRegistered = false;
			}
		} catch (Throwable e) {
		}
	}
}
