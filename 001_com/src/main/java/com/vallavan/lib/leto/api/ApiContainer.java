package com.vallavan.lib.leto.api;

// SKELETON
public interface ApiContainer {
    public enum ApiName { LOAD_FEED_AD, SHOW_VIDEO, PRESENT_INTERSTITIAL_AD }
    public interface IApiResultListener {  }
}
