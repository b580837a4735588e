/*
 * Runs on the manager's scheduled executor when the cycle delay expires and calls
 * processCycleEvent, which decides whether observers run now.
 */
package cn.com.xy.sms.sdk.service.cycleservice;

/**
 * 定时任务计划。
 */
final class CycleScheduleTask implements Runnable {
	/**
	 * 周期事件管理类。
	 */
	private CycleEventManager manager;
	
	/**
	 * 构造{@link CycleScheduleTask}。
	 * @param manager 周期事件管理类。
	 */
	CycleScheduleTask(CycleEventManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.processCycleEvent();
	}
}
