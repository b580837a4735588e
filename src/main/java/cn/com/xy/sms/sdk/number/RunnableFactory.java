/*
 * Builds a new BaseRunnable on each call. Its execute runs one periodic job, chosen by the type
 * captured when it was built, and that type stays fixed for the instance's life.
 */
package cn.com.xy.sms.sdk.number;

import cn.com.xy.sms.sdk.db.entity.PubInfoDao;
import cn.com.xy.sms.sdk.db.entity.PubinfoUploadType;
import cn.com.xy.sms.sdk.db.entity.sign.SignCountStore;
import cn.com.xy.sms.sdk.util.BaseRunnable;
import cn.com.xy.sms.sdk.util.UpdateThread;

/**
 * The SDK's periodic jobs: 1 checks for updates, 2 sends the queued public-account uploads, 3
 * drops the expired sign counts.
 */
public class RunnableFactory {
    public static BaseRunnable create(final int type) {
        return new BaseRunnable() {
            @Override
            public void execute() {
                // Any type other than 1, 2 or 3 yields a runnable whose execute does nothing.
                if (type == 1) {
                    UpdateThread.updateFromServer(false, true);
                } else if (type == 2) {
                    PubInfoDao.requestUpdate(PubinfoUploadType.UPDATE_PUBINFO);
                } else if (type == 3) {
                    SignCountStore.cleanExpiredRecords();
                }
            }
        };
    }
}
