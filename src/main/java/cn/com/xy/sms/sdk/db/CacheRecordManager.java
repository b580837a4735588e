package cn.com.xy.sms.sdk.db;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.CacheRecord;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;

/**
 * The record of the last cache download, kept in the SDK's settings; it is valid for a day.
 */
public class CacheRecordManager {
    private static final long VALID_TIME = 24 * 60 * 60 * 1000L;

    public static CacheRecord queryCacheRecord() {
        long time = SysParamEntityManager.getLongParam("CACHE_RECORD_DOWNLOAD_TIME", 0, Constant.getContext());
        if (time <= 0) {
            return null;
        }
        CacheRecord record = new CacheRecord();
        record.setDownloadTime(time);
        record.setExpireTime(SysParamEntityManager.getLongParam("CACHE_RECORD_EXPIRE_TIME", 0, Constant.getContext()));
        return record;
    }

    public static boolean isRecordValid(CacheRecord record) {
        return record != null && record.getExpireTime() > System.currentTimeMillis();
    }

    public static void updateRecord(CacheRecord record) {
        long now = System.currentTimeMillis();
        SysParamEntityManager.setParam("CACHE_RECORD_DOWNLOAD_TIME", String.valueOf(now));
        SysParamEntityManager.setParam("CACHE_RECORD_EXPIRE_TIME", String.valueOf(now + VALID_TIME));
        if (record != null) {
            record.setDownloadTime(now);
            record.setExpireTime(now + VALID_TIME);
        }
    }
}
