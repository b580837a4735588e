/*
 * A single shared BaseRunnable instance whose execute asks PubInfoDao for an update with the
 * UPLOAD_PUBINFO_SIGN upload type; what gets sent is decided by PubInfoDao.
 */
package cn.com.xy.sms.sdk.number;

import cn.com.xy.sms.sdk.db.entity.PubInfoDao;
import cn.com.xy.sms.sdk.db.entity.PubinfoUploadType;
import cn.com.xy.sms.sdk.util.BaseRunnable;

/**
 * Sends the counts of the signs the parses found (at most once a minute).
 */
public class NumberParseTask extends BaseRunnable {
    private static final NumberParseTask INSTANCE = new NumberParseTask();

    public static NumberParseTask getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute() {
        PubInfoDao.requestUpdate(PubinfoUploadType.UPLOAD_PUBINFO_SIGN);
    }
}
