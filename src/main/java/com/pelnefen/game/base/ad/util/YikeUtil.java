/*
 * Builds the common parameters as a new map on every call, so callers may add their own keys
 * without affecting later calls.
 */
package com.pelnefen.game.base.ad.util;

import android.content.Context;

import com.pelnefen.game.base.http.SdkConstant;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.NetUtil;
import com.vallavan.lib.leto.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The common parameters of the coin reward requests of Yike video ads.
 */
public class YikeUtil {

    public static Map<String, Object> buildCommonParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", BaseAppUtil.getChannelID(context));
        params.put("packagename", context.getPackageName());
        params.put("sdk_version", SdkConstant.SDK_VERSION);
        params.put("device_id", DeviceInfo.getAndroidID(context));
        params.put("network", NetUtil.getNetworkType(context));
        // Seconds, not milliseconds as in AdViewRequestBuilder: integer division truncates, so
        // 12345678999 becomes 12345678.
        params.put("time", System.currentTimeMillis() / 1000);
        return params;
    }
}
