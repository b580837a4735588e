/*
 * Uploads log data each time CycleEventManager fires a cycle event for this single registered
 * observer. onCycleEvent saves the event id and subject, queries a log batch and hands it to
 * SendQueue with this object as the callback. execute then keeps querying and enqueueing further
 * batches until the send reports -1 or no valid data remains. Only then does it tell the subject
 * the event is finished. execute reads the subject and id saved by onCycleEvent, so that call must
 * come first.
 */
package cn.com.xy.sms.sdk.service.logupload;

import android.text.TextUtils;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.queue.SendQueue;
import cn.com.xy.sms.sdk.service.cycleservice.CycleEventManager;
import cn.com.xy.sms.sdk.service.cycleservice.ICycleEventObserver;
import cn.com.xy.sms.sdk.service.cycleservice.ICycleEventSubject;
import cn.com.xy.sms.sdk.util.KeyManager;
import cn.com.xy.sms.sdk.util.StringUtils;

import java.util.Map;

public class LogUploadObserver implements XyCallBack, ICycleEventObserver {

	static private final String TAG = LogUploadObserver.class.getSimpleName();

	private int eventId;
	private static LogUploadObserver instance;
	/**
	 * Set after a successful add and cleared after a successful remove, so repeated register or
	 * unregister calls do nothing.
	 */
	private static boolean registered = false;
	private static ICycleEventSubject cycleSubject = null;
	private ICycleEventSubject subject;

	public static void registerUploadObserver() {
		try {
			if (!registered) {
				if (cycleSubject == null)
					cycleSubject = CycleEventManager.getInstance();
				cycleSubject.add(getInstance());
				registered = true;
			}
		} catch (Throwable e) {
			new StringBuilder("register error : ").append(e);
		}
	}

	private void startUpload(String datas) {

		SendQueue.enqueue(1, datas, this);
	}

	private static LogUploadObserver getInstance() {
		synchronized (LogUploadObserver.class) {
			if (instance == null)
				instance = new LogUploadObserver();
		}
		return instance;
	}

	/**
	 * 判断上传数据是否有效
	 */
	private static boolean isValidData(String datas) {
		// Rejects empty or null text and the empty JSON array "[]".
		if (TextUtils.isEmpty(datas) || datas == null || StringUtils.isNull(datas) || "[]".equals(datas)) {
			return false;
		}
		return true;
	}
	private static void unregisterUploadObserver() {

		try {
			if (registered) {
				if (cycleSubject == null)
					cycleSubject = CycleEventManager.getInstance();
				cycleSubject.remove(getInstance());
				registered = false;
			}

		} catch (Throwable e) {
			new StringBuilder("unRegister error : ").append(e);
		}
	}

	@Override
	public void execute(Object... objects) {
		if (objects != null && objects.length > 0) {
			int statusCode = (Integer) objects[0];
			// Any code other than -1 continues with the next batch. A -1, or a batch that fails
			// isValidData, ends the event.
			if (statusCode != -1) {
				String datas = DexUtil.queryLogNoWait(1,
						KeyManager.channel, NetUtil.APPVERSION);
				if (isValidData(datas)) {
					startUpload(datas);
					return;
				}
			}
		}
		// Reached on -1, on missing arguments, or when no valid batch remains.
		subject.onEventFinish(eventId, this);
	}
	@Override
	public void onCycleEvent(int observerIndex, Map extendParams,
			ICycleEventSubject sub) {
		this.eventId = observerIndex;
		this.subject = sub;
		try {
			String data = DexUtil.queryLogNoWait(Integer.valueOf(1),
					KeyManager.channel, NetUtil.APPVERSION);
			// Unlike execute, this first batch is enqueued without the validity check.
			SendQueue.enqueue(1, data, this);
			return;
		} catch (Throwable t) {
			new StringBuilder("startUploadData error:").append(t);
		}
		// Reached only when querying or enqueuing throws, so the event is still closed.
		subject.onEventFinish(eventId, this);
		return;
	}
}
