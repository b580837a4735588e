/*
 * Stores a data key's response body and its version as two settings rows, prefixed RESPONSE_DATA_
 * and RESPONSE_VERSION_, through SysParamEntityManager.
 */
package cn.com.xy.sms.sdk.db.entity;

/**
 * Keeps the last response of a data key with its version in the SDK's settings.
 */
public class RingtoneUtils {
    public static void save(String dataKey, String dataVersion, String data) {
        SysParamEntityManager.setParam("RESPONSE_DATA_" + dataKey, data);
        SysParamEntityManager.setParam("RESPONSE_VERSION_" + dataKey, dataVersion);
    }
}
