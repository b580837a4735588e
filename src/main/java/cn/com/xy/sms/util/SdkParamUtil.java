/*
 * Reads and writes string system parameters through SysParamEntityManager. A write updates the
 * in-memory cache map only after the database reports success. It is then forwarded over AIDL when
 * that channel is supported.
 */
package cn.com.xy.sms.util;

import android.content.Context;

import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.util.DuoquUtils;

/**
 * SDK数据业务层 处理使用
 *
 */
public class SdkParamUtil {

	public static String getParamValue(Context context, String key){
		return SysParamEntityManager.getStringParam(context, key);
	}

    public static boolean setParamValue(Context context, String key, String value) {
        // Same as the four-argument form with a null comment.
        return setParamValue(context, key, value, null);
    }
	
	
	public static boolean setParamValue(Context context, String key, String value, String comment) {
		
		try {
			long result = SysParamEntityManager.insertOrUpdateKeyValue(context, key, value, comment);
            
            // The cache is refreshed only when the returned row id is positive, so a failed write
            // never puts an unsaved value into the cache.
            if (result > 0) {
                SysParamEntityManager.putToCacheMap(key, value);
            }

            // The AIDL update is sent whatever the database result was.
            if (DuoquUtils.getAidlAction().supportAidlAction()) {
                DuoquUtils.getAidlAction().updateSysParamEntity(key, value);
            }
            return result > 0;
		
		} catch (Throwable e1) {}
		// Reached only when any step throws, so callers cannot tell an exception from a failed
		// insert.
		return false;
	}
}
