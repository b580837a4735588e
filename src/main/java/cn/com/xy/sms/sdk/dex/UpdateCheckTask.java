/*
 * Runnable that limits update work by time. If this file's last check is older than
 * DexUtil.checkInterval, it records the current time for the file in Constant.checkUpdateFileMap
 * and saves the version. Separately, if the global DexUtil.lastCheckTime is that old, it stamps it
 * and starts UpdateThread. Exceptions go to DexUtil.saveExceptionLog.
 */
package cn.com.xy.sms.sdk.dex;

import android.os.Process;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.VersionInfoManager;
import cn.com.xy.sms.sdk.util.UpdateThread;

final class UpdateCheckTask implements java.lang.Runnable {
	private long lastFileCheckTime;
	private String fileName;
	private String version;

	UpdateCheckTask(long lastFileCheckTime, String fileName, String version) {
		this.lastFileCheckTime = lastFileCheckTime;
		this.fileName = fileName;
		this.version = version;
	}

	@Override
	public final void run() {
		try {
			// 10 is Android's background process-thread priority, and Java priority 1 is the
			// minimum.
			Process.setThreadPriority(10);
			Thread.currentThread().setPriority(1);
			Thread.currentThread().setName("xiaoyuan-ipool" + Thread.currentThread().hashCode());
			// This test is strictly greater while the one below is greater-or-equal, so exactly at
			// the boundary the file is not recorded but the global check passes.
			if (System.currentTimeMillis() > this.lastFileCheckTime + DexUtil.checkInterval) {
				Constant.checkUpdateFileMap.put(this.fileName, System.currentTimeMillis());
				VersionInfoManager.saveZipVersion(this.fileName, this.version);
			}

			if (System.currentTimeMillis() >= DexUtil.lastCheckTime + DexUtil.checkInterval) {
				// lastCheckTime is stamped before the thread starts, so any later task within the
				// interval skips starting it.
				DexUtil.lastCheckTime = System.currentTimeMillis();
				UpdateThread.startUpdateThread();
			}
		} catch (Exception e) {
			DexUtil.saveExceptionLog(e);
		}

	}
}
