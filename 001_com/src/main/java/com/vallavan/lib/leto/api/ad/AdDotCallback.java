package com.vallavan.lib.leto.api.ad;

// SKELETON
public interface AdDotCallback {
}
