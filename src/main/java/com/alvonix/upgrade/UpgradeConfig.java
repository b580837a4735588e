/*
 * Holds a static debugMode switch, read by UpgradeRetrofitHelper when it first builds its
 * services, and passes device-id lookups on to UpgradeUtils.
 */
package com.alvonix.upgrade;

import android.content.Context;

/**
 * Switches of the upgrade client: debugMode picks the beta server, the test keys and full logs.
 */
public class UpgradeConfig {
    public static boolean debugMode = false;

    public static String getDeviceId(Context context) {
        return UpgradeUtils.getDeviceId(context);
    }
}
