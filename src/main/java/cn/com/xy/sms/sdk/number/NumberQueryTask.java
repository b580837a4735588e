/*
 * A single shared BaseRunnable instance whose execute starts a sync of all public accounts through
 * PubInfoSync, passing its extend params as the network params and no callback.
 */
package cn.com.xy.sms.sdk.number;

import cn.com.xy.sms.sdk.service.pubinfo.PubInfoSync;
import cn.com.xy.sms.sdk.util.BaseRunnable;

/**
 * Brings the public accounts of the numbers up to date (at most once a minute).
 */
public class NumberQueryTask extends BaseRunnable {
    private static final NumberQueryTask INSTANCE = new NumberQueryTask();

    public static NumberQueryTask getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute() {
        PubInfoSync.syncPubInfo(getExtendParams(), null);
    }
}
