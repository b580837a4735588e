package cn.com.xy.sms.sdk.Iservice;

import android.content.Context;

import java.util.Map;

/**
 * A business module that is initialised together with the SDK.
 */
public interface IBizportSdkInit {
    void initSdkContext(Context context, String channel, Map params);
}
