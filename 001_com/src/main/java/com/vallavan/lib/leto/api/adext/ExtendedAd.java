package com.vallavan.lib.leto.api.adext;

// SKELETON
public class ExtendedAd {
    public static class AdInfo {  }
}
