package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's ad image. */
public interface TTImage {
    boolean isValid();

    String getImageUrl();
}
