package com.vallavan.lib.leto.api.adext;

// SKELETON
public class FeedAd {
    public static class FeedAdParams {  }
}
