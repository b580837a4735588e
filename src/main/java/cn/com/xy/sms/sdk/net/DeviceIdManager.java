/*
 * Returns the stored random device id, creating and saving a new one when none exists or renew is
 * true; synchronized so concurrent first calls produce a single id.
 */
package cn.com.xy.sms.sdk.net;

import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.dex.DexUtil;

import java.util.UUID;

/**
 * The SDK's device id: made once at random and kept in its settings.
 */
public class DeviceIdManager {
    public static synchronized String getDeviceId(boolean renew) {
        String id = renew ? null : DexUtil.getSysParamConfig("DEVICE_ID", null);
        if (id == null) {
            // A random UUID with the dashes removed: 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            SysParamEntityManager.setParam("DEVICE_ID", id);
        }
        return id;
    }
}
