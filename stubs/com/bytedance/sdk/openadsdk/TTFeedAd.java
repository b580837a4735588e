package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's feed ad; no instance exists here, since no ad is ever filled. */
public interface TTFeedAd extends TTNativeAd {
}
