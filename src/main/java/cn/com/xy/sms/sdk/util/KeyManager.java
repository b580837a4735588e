/*
 * Caches the app key in a static field: it is loaded from the SDK settings on the first read, and
 * a set writes both the cache and the setting.
 */
package cn.com.xy.sms.sdk.util;

import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;

/**
 * The app's key with the SDK (its channel) and the key pair for login requests, as the app set
 * them in the SDK's settings.
 */
public class KeyManager {
    public static String channel = null;

    public static void setAppKey(String appKey) {
        channel = appKey;
        SysParamEntityManager.setParam("APP_KEY", appKey);
    }

    public static String getAppKey() {
        if (channel == null) {
            // If the setting is absent too, channel stays null, so every later read tries the
            // lookup again.
            initAppKey();
        }
        return channel;
    }

    public static void initAppKey() {
        // The current channel is the default when the setting is absent.
        channel = DexUtil.getSysParamConfig("APP_KEY", channel);
    }

    public static String getRsaPrvKey() {
        return DexUtil.getSysParamConfig("RSA_PRV_KEY", null);
    }
}
