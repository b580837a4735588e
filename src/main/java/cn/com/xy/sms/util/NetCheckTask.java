/*
 * Runs a network-gated update check and reports a status string. The callback gets "-1" when
 * NetUtil refuses network access, and "2" when parse data is not initialised or neither a valid
 * cache record nor a ready update exists. When updates are not allowed, it gets "0" if the re-read
 * cache record is valid and "1" otherwise. In the remaining case UpdateThread.checkUpdateAvailable
 * answers through an SdkCallBackAdapter. The finally block clears ParseManager's net-check running
 * flag on every exit, exceptions included.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.db.CacheRecordManager;
import cn.com.xy.sms.sdk.db.ParseItemManager;
import cn.com.xy.sms.sdk.db.entity.CacheRecord;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.service.pubinfo.PubInfoSync;
import cn.com.xy.sms.sdk.util.UpdateThread;
import cn.com.xy.sms.sdk.util.XyUtil;

import java.util.Map;

final class NetCheckTask implements Runnable {
    private Map netParams;
    private SdkCallBack callBack;

    NetCheckTask(Map netParams, SdkCallBack sdkCallBack) {
        this.netParams = netParams;
        this.callBack = sdkCallBack;
    }

    @Override
    public final void run() {
        try {
            Thread.currentThread().setName("xiaoyuan_pool_netutil");
            android.os.Process.setThreadPriority(10);
            if (!NetUtil.checkAccessNetWork(this.netParams)) {
                XyUtil.doXycallBack(this.callBack, String.valueOf("-1"));
                return;
            }
            if (!ParseItemManager.isInitData()) {
                XyUtil.doXycallBack(this.callBack, String.valueOf("2"));
                return;
            }
            // Public info is synced whenever the network and init checks pass, before the cache
            // record is even read.
            PubInfoSync.syncPubInfo(this.netParams, null);
            CacheRecord cacheRecord = CacheRecordManager.queryCacheRecord();
            if (CacheRecordManager.isRecordValid(cacheRecord) || UpdateThread.checkUpdateReady(this.netParams, false, false)) {
                if (CacheRecordManager.isRecordValid(cacheRecord)) {
                    CacheRecordManager.updateRecord(cacheRecord);
                }
                if (!UpdateThread.canUpdate()) {
                    // Re-reads the record after any updateRecord call above instead of reusing the
                    // earlier cacheRecord.
                    if (CacheRecordManager.isRecordValid(CacheRecordManager.queryCacheRecord())) {
                        XyUtil.doXycallBack(this.callBack,
                                String.valueOf("0"));
                        return;
                    }
                    XyUtil.doXycallBack(this.callBack, String.valueOf("1"));
                    return;
                }
                UpdateThread.checkUpdateAvailable(this.netParams, new SdkCallBackAdapter(this.callBack));
                return;
            }
            XyUtil.doXycallBack(this.callBack, String.valueOf("2"));
            return;
        } catch (Throwable throwable) {
            return;
        } finally {
            ParseManager.setNetCheckRunning(false);
        }

    }
}
