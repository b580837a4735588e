/*
 * Ends a sync step. A non-empty result whose first element is not "-1" makes it call retrySync for
 * the same ID, type and mode. Otherwise it clears the shared syncing flag under PubInfoSync.lock
 * so another sync can start.
 */
package cn.com.xy.sms.sdk.service.pubinfo;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;

final class PubInfoRetryCallback implements XyCallBack {

    private String pubInfoId;

    private String pubInfoType;

    private boolean isSync;

    PubInfoRetryCallback(String pubInfoId, String pubInfoType, boolean isSync) {
        this.pubInfoId = pubInfoId;
        this.pubInfoType = pubInfoType;
        this.isSync = isSync;
    }

    @Override
    public final void execute(Object... result) {

        try {

            if (result != null && result.length > 0 && !"-1".equals(result[0].toString())) {

                // Any exception from the retry is swallowed, and the flag then stays set.
                PubInfoSync.retrySync(pubInfoId, pubInfoType, isSync);
            } else {

                synchronized (PubInfoSync.lock) {

                    PubInfoSync.syncing = false;
                }

            }

        } catch (Throwable e) {
        }

    }

}
