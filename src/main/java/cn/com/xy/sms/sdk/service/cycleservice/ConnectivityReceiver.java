/*
 * Waits for a connectivity broadcast while a cycle round is held back, then hands control back to
 * the manager's handler thread, either to notify observers or to schedule the next check.
 */
package cn.com.xy.sms.sdk.service.cycleservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.xy.sms.sdk.net.NetUtil;

final class ConnectivityReceiver extends BroadcastReceiver {
	private CycleEventManager manager;

	ConnectivityReceiver(CycleEventManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		// If NetUtil.isEnhance is true but checkAccessNetWork(2) still fails, neither branch runs
		// and the receiver stays registered for the next broadcast.
		if (CycleEventManager.canUploadNow()) {
			// 取消注册，发送消息，执行实际操作
			manager.unregisterConnectivityReceiver();
			manager.getHandler().sendEmptyMessage(CycleEventManager.MSG_NOTIFY_OBSERVERS);
		}
		else if (!NetUtil.isEnhance()) {

			manager.unregisterConnectivityReceiver();
			// 取消注册,检查下次时间
			manager.getHandler().sendEmptyMessage(CycleEventManager.MSG_CHECK_CYCLE);

		}

	}
}
