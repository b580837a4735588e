/*
 * Runs on a worker thread, waits two seconds and then saves the upload record through PubInfoDao.
 */
package cn.com.xy.sms.sdk.service.pubinfo;

import cn.com.xy.sms.sdk.db.entity.PubInfoDao;
import cn.com.xy.sms.sdk.db.entity.PubinfoUploadType;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;

final class PubInfoUpdateTask implements Runnable {

    private PubinfoUploadType pubInfo;

    private String pubInfoKey;

    PubInfoUpdateTask(PubinfoUploadType pubInfo, String pubInfoKey) {
        this.pubInfo = pubInfo;
        this.pubInfoKey = pubInfoKey;
    }

    @Override
    public final void run() {
        try {
            ExecutorHolder.setThreadNameAndPriority("xy_update_pubinfo_1", 10);
            // 等两秒后保存到数据库
            Thread.sleep(2000L);
            PubInfoDao.save(pubInfo);
        } catch (Throwable ignored) {
        } finally {
            // The finally block still runs if the sleep is interrupted or the save throws, so this
            // key's updating flag is set back to false under the shared lock.
            synchronized (PubInfoSync.lock) {
                PubInfoNetHelper.pubInfoUpdating.put(pubInfoKey, false);
            }
        }
    }

}
