package com.bytedance.sdk.openadsdk;

import java.util.List;

/** Stand-in for Pangle's ad loader; see TTAdManager. */
public interface TTAdNative {
    /** Pangle's code for "no ad filled". */
    int ERROR_NO_AD = 20001;

    void loadFeedAd(AdSlot adSlot, FeedAdListener listener);

    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
