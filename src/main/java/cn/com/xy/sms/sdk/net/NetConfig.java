/*
 * Exposes the NET_PARAM setting, read through DexUtil's settings access.
 */
package cn.com.xy.sms.sdk.net;

import cn.com.xy.sms.sdk.dex.DexUtil;

public class NetConfig {
    /** The network parameters the app handed to the SDK at init (NET_PARAM), or null. */
    public static String getNetParam() {
        return DexUtil.getSysParamConfig("NET_PARAM", null);
    }
}
