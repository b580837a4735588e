package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for Pangle's ad manager. There is no ad server here: the ad natives it makes answer
 * "no ad", so the callers take their fallback.
 */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
                // This fails inside the call, while Pangle answers after its network request.
                if (listener != null) {
                    listener.onError(TTAdNative.ERROR_NO_AD, "no ad");
                }
            }
        };
    }
}
